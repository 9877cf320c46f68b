/*
 * Robolectric tests, with native graphics and a fixed 400 x 1000 dp screen, run the doodle screen
 * on a 100 x 50 grey photo passed through a static field. drag() turns photo coordinates into view
 * coordinates with the view's offset and scale, so strokes land on known photo pixels whatever the
 * layout. Tests cover brush and stamp actions, the eraser, grouped undo and redo, the prime lock
 * and the saved layer. A confirm either writes doodle.png and stores its path in default
 * preferences, or, when locked, broadcasts show_prime_view instead. The is_remove_ad preference
 * decides the lock, so the tests that save set it before opening.
 */
package com.example.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class MainS23GalaxyMappingActivityTest {

    /**
     * Polls for up to 15 s of real time, advancing the main looper 50 ms and sleeping 10 ms per
     * pass so work off the looper can finish.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The editor hands a 100x50 grey photo in the static sourceBitmap. */
    private static MainS23GalaxyMappingActivity open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF808080);
        MainS23GalaxyMappingActivity.sourceBitmap = photo;
        // The wait ends once drawView is laid out and its scale has moved away from 1.0. After
        // that point, offsetX, offsetY and scale map photo pixels to the view.
        final MainS23GalaxyMappingActivity activity = Robolectric.buildActivity(MainS23GalaxyMappingActivity.class).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.drawView.getWidth() > 0 && activity.drawView.scale != 1.0f;
            }
        });
        return activity;
    }

    /** Drags one finger along a line given in photo coordinates. */
    private static void drag(MyView view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        int steps = 10;
        // Twelve events are sent. DOWN comes at the start point, ten MOVEs reach the end at step
        // 10, and UP at i = 11 has step capped at 10, so it lifts at the end point. For a drag
        // from (10, 25) to (90, 25), step 5 is x 50.
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int step = Math.min(i, steps);
            float x = fromX + (toX - fromX) * step / steps;
            float y = fromY + (toY - fromY) * step / steps;
            // A photo point becomes a view point as offset plus coordinate times scale. Events go
            // to the view directly, so no window offset is added.
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action,
                    view.offsetX + x * view.scale, view.offsetY + y * view.scale, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void unpaidPatternBrushIsLockedAndConfirmAsksForThePrimeScreen() throws Exception {
        final MainS23GalaxyMappingActivity activity = open();
        // Without a purchase flag, the P5 pattern brush shows its prime icon.
        assertEquals(View.VISIBLE, activity.brush5PrimeIcon.getVisibility());
        activity.findViewById(R.id.P5Btn).performClick();
        drag(activity.drawView, 10, 25, 90, 25);
        activity.findViewById(R.id.ic_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // get(0) expects show_prime_view to be the first broadcast of this test, and no result
        // path may be stored.
        assertEquals("show_prime_view",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("doodle_result_file_path", null));
    }

    @Test
    public void colourPatternAndStampStrokesAreSavedAsTheDoodleLayer() throws Exception {
        // A paid user: the pattern brush carries no lock and confirm saves.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).apply();
        final MainS23GalaxyMappingActivity activity = open();
        assertEquals(View.GONE, activity.brush5PrimeIcon.getVisibility());
        MyView view = activity.drawView;
        // Plain brush, white by default.
        drag(view, 10, 10, 90, 10);
        // Pattern brush P5 paints pattern_1.
        activity.findViewById(R.id.P5Btn).performClick();
        drag(view, 10, 25, 90, 25);
        // Stamp tab: stamps along the drag.
        activity.findViewById(R.id.SCPaint).performClick();
        drag(view, 10, 40, 90, 40);
        // Each of these strokes adds one action, and the stamp drag is type 7.
        assertEquals(3, view.actions.size());
        assertEquals(7, view.actions.get(2).type);

        activity.findViewById(R.id.ic_confirm).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("doodle_result_file_path", null);
        // The layer is saved as doodle.png in the files dir at the photo's 100 x 50 size, not at
        // the view size.
        assertEquals(new File(activity.getFilesDir(), "doodle.png").getAbsolutePath(), path);
        Bitmap result = BitmapFactory.decodeFile(path);
        assertEquals(100, result.getWidth());
        assertEquals(50, result.getHeight());
        assertEquals(Color.WHITE, result.getPixel(50, 10));
        Bitmap pattern = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pattern_1);
        // The pattern stroke's pixel at (50, 25) matches the top-left pixel of pattern_1.
        assertEquals(pattern.getPixel(0, 0), result.getPixel(50, 25));
        assertTrue(Color.alpha(result.getPixel(50, 40)) > 0);
        // Away from the strokes the layer stays clear.
        assertEquals(0, Color.alpha(result.getPixel(50, 18)));
        assertEquals("finish_doodle_view",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void eraserClearsInkFromTheLayer() throws Exception {
        MainS23GalaxyMappingActivity activity = open();
        MyView view = activity.drawView;
        drag(view, 10, 25, 90, 25);
        // The plain brush draws white into strokeBitmap, which is addressed in photo pixels.
        assertEquals(Color.WHITE, view.strokeBitmap.getPixel(50, 25));
        activity.findViewById(R.id.IvEraser).performClick();
        // drawMode 2 is the eraser. Erasing x 40 to 60 clears (50, 25), while (20, 25) keeps its
        // ink.
        assertEquals(2, view.drawMode);
        drag(view, 40, 25, 60, 25);
        assertEquals(0, Color.alpha(view.strokeBitmap.getPixel(50, 25)));
        assertEquals(Color.WHITE, view.strokeBitmap.getPixel(20, 25));
    }

    @Test
    public void undoAndRedoMoveGlowAndOutlineStrokesAsOneStep() throws Exception {
        MainS23GalaxyMappingActivity activity = open();
        MyView view = activity.drawView;
        // The glow brush keeps three layers (63, 62, 6), the outline brush two (4, 1).
        activity.findViewById(R.id.P6Btn).performClick();
        drag(view, 10, 5, 90, 5);
        activity.findViewById(R.id.P4Btn).performClick();
        drag(view, 10, 45, 90, 45);
        // Glow adds three actions and outline adds two, five in all. Each undo or redo moves one
        // brush's whole group.
        assertEquals(5, view.actions.size());

        activity.findViewById(R.id.IvUndo).performClick();
        // The first undo removes the outline's two actions and clears row 45. The second removes
        // all three glow actions, leaving five on the redo stack.
        assertEquals(3, view.actions.size());
        assertEquals(0, Color.alpha(view.strokeBitmap.getPixel(50, 45)));
        activity.findViewById(R.id.IvUndo).performClick();
        assertEquals(0, view.actions.size());
        assertEquals(5, view.redoActions.size());

        // Redo brings the groups back in drawing order. Glow returns first, with types 63, 62 and
        // 6 at indices 0 to 2, then outline with 4 and 1 at indices 3 and 4.
        activity.findViewById(R.id.IvRedo).performClick();
        assertEquals(3, view.actions.size());
        assertEquals(63, view.actions.get(0).type);
        assertEquals(6, view.actions.get(2).type);
        activity.findViewById(R.id.IvRedo).performClick();
        assertEquals(5, view.actions.size());
        assertEquals(4, view.actions.get(3).type);
        assertEquals(1, view.actions.get(4).type);
        assertTrue(Color.alpha(view.strokeBitmap.getPixel(50, 45)) > 0);

        // A new stroke empties redo.
        activity.findViewById(R.id.IvUndo).performClick();
        // After one undo, the redo stack holds the outline pair, and a fresh stroke must empty it.
        drag(view, 10, 25, 90, 25);
        assertEquals(0, view.redoActions.size());
    }

    @Test
    public void byFingerAStrokeStaysUnderTheFingerWhileTheToolRowHides() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_remove_ad", true).apply();
        final MainS23GalaxyMappingActivity activity = open();
        MyView view = activity.drawView;
        // Photo row 25 from x 10 to 90, through the window, a frame passing after each event.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates add the view's window location to the photo-to-view mapping. Here
        // they give photo column 10 on photo row 25.
        float y = at[1] + view.offsetY + 25 * view.scale;
        float x = at[0] + view.offsetX + 10 * view.scale;
        View window = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        // Ten events are sent 16 ms apart, with the looper idled 16 ms after each like a frame.
        // The moves stop at i = 8, which is photo x 90, and the UP repeats that point.
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, action, x + Math.min(i, 8) * 10 * view.scale, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Confirm, then wait for the screen to finish before reading the saved file.
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.ic_confirm));
        runUntil(activity::isFinishing);
        Bitmap result = BitmapFactory.decodeFile(PreferenceManager.getDefaultSharedPreferences(activity).getString("doodle_result_file_path", null));
        // The line lies on row 25 from its start to its end, with no hook.
        for (int column : new int[]{12, 50, 88}) {
            assertEquals(Color.WHITE, result.getPixel(column, 25));
            assertEquals(0, Color.alpha(result.getPixel(column, 15)));
        }
    }
}
