package com.evterix.PasswordManger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Database.SQLiteHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Drives the app's screens as a user does: start one, type, click, follow the screen it opens. */
public final class Screens {
    private Screens() {
    }

    /**
     * Starts the screen with a plain intent and no extras.
     */
    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume. idle() then runs what those
        // posted to the main looper.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the given one opened last, after checking that it is the expected one. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This takes the intent off the queue, so each opened screen can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /**
     * Sets the text directly. Nothing is typed through a keyboard.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        // Idling after the click lets work the click posted finish before any assertion.
        view.performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        // Only the latest toast is seen. An earlier one is hidden by any toast shown after it.
        return ShadowToast.getTextOfLatestToast();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void answer(int button) {
        // Only the most recent dialog can be answered.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog was shown", dialog);
        dialog.getButton(button).performClick();
        idle();
    }

    public static SQLiteHandler db() {
        // Each call opens a new handler, so reads show what the screens have written so far.
        return new SQLiteHandler(RuntimeEnvironment.getApplication());
    }

    /** The view of the row at this position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        // Laying out at 1080 x 4000 px binds the visible rows. A row below that height has no
        // holder and fails the check.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row at " + position, holder);
        return holder.itemView;
    }

    /** Swipes the row at this position to the left through the list's ItemTouchHelper. */
    public static void swipeLeft(RecyclerView list, int position) throws Exception {
        View row = row(list, position);
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // Calls the private callback's onSwiped directly, skipping the drag gesture and
                // its animation. This relies on the field name "mCallback".
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
                idle();
                return;
            }
        }
        throw new AssertionError("the list has no swipe handler");
    }

    /** Swipes the row at this position to the left, answers CANCEL and checks that the adapter reports no removal. */
    public static void swipeLeftAndCancel(RecyclerView list, int position) throws Exception {
        // A one-element array lets the observer add to the count.
        int[] removed = {0};
        // Registered before the swipe, so any removal that Cancel reports is counted.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        swipeLeft(list, position);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("a cancelled swipe reported a removed row", 0, removed[0]);
    }
}
