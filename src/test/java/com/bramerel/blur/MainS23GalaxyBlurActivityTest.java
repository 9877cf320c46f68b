/*
 * Robolectric tests drive the blur screen the way the editor hands it a photo: a 60x60 grey
 * picture with a red 20x20 centre goes into the activity's static input, the activity is built,
 * and its buttons and sliders are pressed directly. The results are then read back from three
 * places: the file whose path the commit stores under blur_result_file_path in the default shared
 * preferences, the broadcasts sent to the application, and fields on the activity. Background work
 * is waited out by runUntil. The is_remove_ad preference separates an unpaid AI blur, which asks
 * for the purchase screen, from a paid one, which saves.
 */
package com.bramerel.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyBlurActivityTest {

    /**
     * Polls the condition and, between calls, advances the main looper by 50 ms and sleeps 10 ms
     * of real time, so that work finished on other threads can post back. The 20 second limit is
     * wall-clock time, so a condition that never holds fails with "timed out" instead of hanging.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A 60x60 grey photo with a red 20x20 square in the middle, as the editor hands it over. */
    private static MainS23GalaxyBlurActivity open() {
        // ARGB_8888 keeps exact colours for setPixel and getPixel. The square covers x and y from
        // 20 to 39, so (30, 30) is inside it and x 17 or x 20 is at its edge.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        for (int y = 20; y < 40; y++) {
            for (int x = 20; x < 40; x++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        // Set before the build so the photo is in place when setup() runs the activity through
        // create, start and resume.
        MainS23GalaxyBlurActivity.inputBitmap = photo;
        return Robolectric.buildActivity(MainS23GalaxyBlurActivity.class).setup().get();
    }

    private static String resultPath(MainS23GalaxyBlurActivity activity) {
        // Null until a commit has stored a path; the unpaid test checks for exactly that.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("blur_result_file_path", null);
    }

    private static void commitAndWait(final MainS23GalaxyBlurActivity activity) throws Exception {
        // A successful commit finishes the activity, so isFinishing is the signal that the save is
        // done.
        activity.findViewById(R.id.btn_commit).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private static void pickAiBlur(final MainS23GalaxyBlurActivity activity) throws Exception {
        // The AI blur's slider layout turns visible only after the blur is ready, so tests wait
        // for it before committing.
        activity.findViewById(R.id.blur_ai).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.autoSeekbarLayout.getVisibility() == android.view.View.VISIBLE;
            }
        });
    }

    @Test
    public void unpaidAiBlurShowsItsBadgeAndCommitAsksForThePrimeScreen() throws Exception {
        MainS23GalaxyBlurActivity activity = open();
        assertEquals(android.view.View.VISIBLE, activity.autoPrimeIcon.getVisibility());
        pickAiBlur(activity);
        // Unpaid, a single idle is enough: the activity stays open, stores no path and only sends
        // show_prime_view.
        activity.findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertNull(resultPath(activity));
        assertBroadcast("show_prime_view");
    }

    @Test
    public void aiBlurKeepsThePersonSharpAndBlursTheRest() throws Exception {
        // A paid user: no badge, and commit saves.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).apply();
        final MainS23GalaxyBlurActivity activity = open();
        assertEquals(android.view.View.GONE, activity.autoPrimeIcon.getVisibility());
        pickAiBlur(activity);
        commitAndWait(activity);
        String path = resultPath(activity);
        // The AI result is stored as blur.jpg, while the classic one below is blur.png, both in
        // the app's files dir.
        assertEquals(new File(activity.getFilesDir(), "blur.jpg").getAbsolutePath(), path);
        Bitmap result = BitmapFactory.decodeFile(path);
        // Inside the square the person mask keeps the sharp red.
        int inside = result.getPixel(30, 30);
        // Loose thresholds leave room for JPEG loss.
        assertTrue(Color.red(inside) > 200 && Color.green(inside) < 60);
        // Just outside it, red has bled into the grey background.
        int outside = result.getPixel(17, 30);
        // x 17 lies three pixels left of the square, so red there can only come from the blur.
        assertTrue(Color.red(outside) > Color.green(outside) + 15);
        assertBroadcast("finish_blur_view");
    }

    @Test
    public void classicBlurSavesTheBlurredPhoto() throws Exception {
        final MainS23GalaxyBlurActivity activity = open();
        activity.findViewById(R.id.blur_classic).performClick();
        // No is_remove_ad is set here, yet the commit still finishes, so the classic blur saves
        // for an unpaid user too.
        commitAndWait(activity);
        String path = resultPath(activity);
        assertEquals(new File(activity.getFilesDir(), "blur.png").getAbsolutePath(), path);
        Bitmap result = BitmapFactory.decodeFile(path);
        // The saved result keeps the 60 pixel width of the input.
        assertEquals(60, result.getWidth());
        // The square's first column, sharp red before, now mixes with the grey around it.
        int edge = result.getPixel(20, 30);
        assertTrue(Color.red(edge) < 230 && Color.green(edge) > 40);
    }

    @Test
    public void autoSliderRadiusStaysWithinItsBounds() {
        MainS23GalaxyBlurActivity activity = open();
        // Position 0 gives an unblurred copy.
        activity.autoSeekBar.setProgress(0);
        // sameAs compares pixels, so progress 0 must leave the image untouched.
        assertTrue(activity.blurredBitmap.sameAs(activity.sourceBitmap));
        // Position 100 is held to radius 24 rather than 25.
        activity.autoSeekBar.setProgress(100);
        // The reference is built from the same source with the same call, so the two bitmaps match
        // pixel for pixel.
        Bitmap expected = lib.image.core.util.BitmapUtil.blurFast(activity.sourceBitmap, 24.0f);
        assertTrue(activity.blurredBitmap.sameAs(expected));
        assertFalse(activity.blurredBitmap.sameAs(activity.sourceBitmap));
        // The circle slider maps progress to radius progress x 0.24 on a drag only.
        SeekBar circle = activity.circleSeekBar;
        circle.setProgress(100);
        // setProgress from code arrives with fromUser false and leaves the radius at its earlier
        // value of 12. Only the call below, with fromUser true, applies 100 x 0.24 = 24.
        assertEquals(12, activity.blurPanelView.blurRadius);
        shadowOf(circle).getOnSeekBarChangeListener().onProgressChanged(circle, 100, true);
        assertEquals(24, activity.blurPanelView.blurRadius);
    }

    private static void assertBroadcast(String action) {
        // Scans every broadcast the application has sent during the test, and fails only if none
        // carries the action.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                return;
            }
        }
        throw new AssertionError("no broadcast " + action);
    }
}
