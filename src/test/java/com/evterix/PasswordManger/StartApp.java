/*
 * main runs the nested Launch test through JUnit, prints the trace of any failure and exits with 0
 * on success or 1 otherwise. Launch walks a chain of intents, starting from the package's launch
 * intent. For each intent it loads the named activity class, builds and sets it up, gives it a
 * second of main-looper time and captures it if it is still open. The intent that activity started
 * then becomes the next link.
 */
package com.evterix.PasswordManger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the manifest's launcher activity under Robolectric, the
 * Android host here, follows the screens it opens, and saves what each one that stays open shows
 * as target/screen-NAME.png.
 */
public class StartApp {
    public static void main(String[] args) {
        // Running through JUnitCore, not calling launch directly, is what lets the runner and the
        // @Config and @GraphicsMode settings set up the Android host.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Robolectric's looper threads never end by themselves, so the JVM is ended here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // The idle second lets posted and delayed work run, so a screen that finishes or
                // starts another after a delay is seen doing so before the check.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                if (!activity.isFinishing()) {
                    save(activity.getWindow().getDecorView(), "target/screen-" + screen.getSimpleName() + ".png");
                }
                // A null intent means this screen started nothing, and the walk ends.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }

        private static void save(View view, String path) throws Exception {
            // The bitmap takes the laid-out size of the view; at xhdpi, 2 pixels per dp, the 360
            // dp wide window is 720 pixels wide.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(path)) {
                // PNG is lossless, and Android ignores the quality argument for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + path);
        }
    }
}
