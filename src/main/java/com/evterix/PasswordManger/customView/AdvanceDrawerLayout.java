package com.evterix.PasswordManger.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A DrawerLayout that, while the drawer of a side opens, moves the main content aside, shrinks it
 * towards the scale set for that side, rounds its corners and raises it, and puts it back as the
 * drawer closes.
 */
public class AdvanceDrawerLayout extends DrawerLayout {
    private final SparseArray<Setting> settings = new SparseArray<>();
    private float contentRadius;
    private final ViewOutlineProvider roundedOutline = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), contentRadius);
        }
    };

    /**
     * The defaults leave the content unchanged: full scale, no radius and no elevation.
     */
    private static class Setting {
        float scale = 1f;
        float radius;
        float elevation;
    }

    public AdvanceDrawerLayout(Context context) {
        this(context, null);
    }

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvanceDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The raised content is drawn above the drawer, so a scrim over it would dim the drawer too.
        setScrimColor(Color.TRANSPARENT);
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                updateContent(drawerView, slideOffset);
            }
        });
    }

    /**
     * Keys keep the gravity as given. START and LEFT are matched to a side only when the drawer
     * slides.
     */
    public void setViewScale(int gravity, float scale) {
        getSetting(gravity).scale = scale;
    }

    public void setRadius(int gravity, float radiusDp) {
        // Converted to pixels using the display metrics current at the time of this call.
        getSetting(gravity).radius = dpToPx(radiusDp);
    }

    public void setViewElevation(int gravity, float elevationDp) {
        getSetting(gravity).elevation = dpToPx(elevationDp);
    }

    private Setting getSetting(int gravity) {
        Setting setting = settings.get(gravity);
        if (setting == null) {
            setting = new Setting();
            settings.put(gravity, setting);
        }
        return setting;
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int absoluteSide(int gravity) {
        // Resolves START and END by layout direction, then keeps only the horizontal bits. START
        // in a right-to-left layout gives RIGHT.
        return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this)) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private void updateContent(View drawerView, float slideOffset) {
        int side = absoluteSide(((LayoutParams) drawerView.getLayoutParams()).gravity);
        Setting setting = null;
        // If two keys resolve to the same side, the later one in key order wins.
        for (int i = 0; i < settings.size(); i++) {
            if (absoluteSide(settings.keyAt(i)) == side) {
                setting = settings.valueAt(i);
            }
        }
        View content = getContentView();
        // A side without settings, or a layout without a content child, leaves the content as it
        // is.
        if (setting == null || content == null) {
            return;
        }
        // The content moves away from the drawer by the drawer's width, so the drawer shows beside it.
        content.setTranslationX((side == Gravity.LEFT ? 1 : -1) * drawerView.getWidth() * slideOffset);
        // Moves linearly from 1 to the set scale. For example, scale 0.8 at offset 0.5 gives 1 -
        // 0.2 × 0.5 = 0.9.
        float scale = 1f - (1f - setting.scale) * slideOffset;
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setElevation(setting.elevation * slideOffset);
        contentRadius = setting.radius * slideOffset;
        content.setOutlineProvider(roundedOutline);
        // The outline reads contentRadius, which changes without any change in size, so the
        // outline must be rebuilt on each slide.
        content.invalidateOutline();
        // No clipping happens at rest, so a closed drawer leaves the content's drawing untouched.
        content.setClipToOutline(contentRadius > 0);
    }

    /** The main content is the child without a drawer gravity. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY) {
                return child;
            }
        }
        return null;
    }
}
