package com.camera.iphone11.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app: launches the manifest's LAUNCHER activity under the Application, lets its
 * handlers and timers run, follows each screen it opens (tapping the screen's own continue button
 * where it waits for the user) and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    /** The buttons a user taps to go on, in the order the screens show them. */
    private static final String[] CONTINUE_IDS = {"mainS23Galaxy_request_schedule_exact_alarm",
            "mainS23Galaxy_request_schedule_exact_alarm_later", "mainS23Galaxy_tv_next_intro", "mainS23Galaxy_iv_start"};

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File("target/screens");
        dir.mkdirs();
        // Null when the manifest has no LAUNCHER activity, which ends the walk at once.
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cap of 12 stops the walk if screens open each other in a cycle.
        for (int screen = 1; next != null && screen <= 12; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Runs work posted during setup so the PNG shows the settled screen.
            ShadowLooper.idleMainLooper();
            // Screen 3 of a class named Foo is saved as "03-Foo.png"; the two-digit prefix keeps
            // the files in visit order.
            save(activity, new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName())));
            System.out.println("screen " + screen + ": " + type.getName());
            next = waitForNext(activity);
        }
    }

    /** Runs the screen's timers, then taps its continue buttons one by one until it opens a screen of the app. */
    private static Intent waitForNext(Activity activity) {
        // Advances the looper clock 10 s so splash delays and timers fire before any button is
        // tried.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent next = nextOfApp(activity);
        for (int i = 0; next == null && i < CONTINUE_IDS.length; i++) {
            // getIdentifier gives 0 for a name not in this build's resources; those buttons are
            // skipped.
            int id = activity.getResources().getIdentifier(CONTINUE_IDS[i], "id", activity.getPackageName());
            View button = id == 0 ? null : activity.findViewById(id);
            // Only a visible button is tapped, so a screen whose button is hidden waits for the
            // next id.
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                next = nextOfApp(activity);
            }
        }
        return next;
    }

    /** The next started Intent that names one of the app's own screens (system pages are skipped). */
    private static Intent nextOfApp(Activity activity) {
        Intent intent;
        // Drains the queue: intents with no component or for another package are dropped for good.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Before layout the decor can measure 0, and createBitmap rejects 0 width or height, hence
        // at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
