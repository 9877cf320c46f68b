/*
 * Robolectric tests of the mosaic screen. Each test opens the activity on a 120x90 photo of thin
 * black and white stripes and waits until the view holds its source bitmap. Strokes are sent in
 * one of two ways: straight into the MosaicView in view coordinates, or through the window's decor
 * view in window coordinates with the main looper idled between events. The checks read the alpha
 * of the view's result bitmap, the sizes of the undo and redo lists, and the mosaic.jpg file
 * written on commit along with the preference that names it.
 */
package com.bramerel.mosaic;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyMosaicActivityTest {

    /**
     * Polls the condition and advances the main looper between checks: each round idles 50 ms of
     * looper time and sleeps 10 ms of real time so background threads can progress. The condition
     * is tested before any idling, so one that already holds returns at once. After 15000 ms of
     * wall-clock time the assert fails with "timed out".
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The editor hands over a striped photo in the static field; the view gets its scaled copy. */
    private static MainS23GalaxyMosaicActivity open() throws Exception {
        // Columns come in runs of three, black then white: x=4 gives 4/3=1, odd, so white, while
        // x=6 gives 2, even, so black.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                photo.setPixel(x, y, (x / 3) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // Set before the activity is built so the bitmap is already in the static field when setup
        // runs.
        MainS23GalaxyMosaicActivity.pendingBitmap = photo;
        final MainS23GalaxyMosaicActivity activity = Robolectric.buildActivity(MainS23GalaxyMosaicActivity.class).setup().get();
        // The view's source may be filled after setup returns, so the looper is run until it is
        // not null.
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mosaicView.sourceBitmap != null;
            }
        });
        return activity;
    }

    private static void stroke(MosaicView view, float fromX, float toX, float y) {
        // Every event shares one down time and event time, and the looper is not idled between
        // them, so the whole stroke is handled in a single pass.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Moves step 10 px from fromX+10 up to and including toX. For example, 5 to 60 gives moves
        // at 15, 25, …, 55 and an UP at 60.
        for (float x = fromX + 10; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** A finger's stroke through the window in window coordinates, frames running between events. */
    private static void swipe(MainS23GalaxyMosaicActivity activity, float fromX, float toX, float y) {
        // Dispatching at the decor view sends the events through the window's full dispatch, so
        // anything above the MosaicView that reacts to a finger being down sees them too.
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // The bound is strictly less than toX, so the last point arrives only as the UP. The 20 ms
        // idle before each move lets frames and animations run between events, as they would on a
        // device.
        for (float x = fromX + 10; x < toX; x += 10) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
        // Drains whatever the UP posted before the test reads the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aStrokeByFingerPaintsUnderTheFingerFromItsFirstPoint() throws Exception {
        // The tool bar hides while the finger is down; the photo must not move under it.
        MainS23GalaxyMosaicActivity activity = open();
        // Lets layout finish so the view's size and position in the window are final before they
        // are read.
        ShadowLooper.idleMainLooper();
        MosaicView view = activity.mosaicView;
        int[] at = new int[2];
        // The window offset turns view coordinates into the window coordinates that swipe needs.
        view.getLocationInWindow(at);
        int y = view.getHeight() / 2;
        swipe(activity, at[0] + 20, at[0] + 200, at[1] + y);
        // Samples x = 20, 50, …, 170, starting at the stroke's first point. The result bitmap is
        // read at the same x and y used in view coordinates.
        for (int x = 20; x < 200; x += 30) {
            assertTrue("no mosaic under the finger at " + x, Color.alpha(view.resultBitmap.getPixel(x, y)) > 0);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void theSavedPhotoHoldsNoLoadingSpinner() throws Exception {
        final MainS23GalaxyMosaicActivity activity = open();
        ShadowLooper.idleMainLooper();
        MosaicView view = activity.mosaicView;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The stroke runs 20 px below the view's top, away from the centre area checked later.
        swipe(activity, at[0] + 20, at[0] + 200, at[1] + 20);
        // Uses the shared tap helper from the editor test, not performClick, so the commit goes
        // through a real touch.
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.btn_commit));
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Bitmap result = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "mosaic.jpg").getAbsolutePath());
        // Round the centre, where the spinner shows while saving, the file holds the photo: no white
        // on its black stripes.
        int whiteOnBlack = 0;
        // Scans an 80x80 square round the centre. A pixel counts when the source is black there
        // (red below 50) but the saved file is white (red above 200). The source bitmap is read at
        // the file's coordinates, so both must be the same size.
        for (int y = result.getHeight() / 2 - 40; y < result.getHeight() / 2 + 40; y++) {
            for (int x = result.getWidth() / 2 - 40; x < result.getWidth() / 2 + 40; x++) {
                if (Color.red(view.sourceBitmap.getPixel(x, y)) < 50 && Color.red(result.getPixel(x, y)) > 200) {
                    whiteOnBlack++;
                }
            }
        }
        assertEquals(0, whiteOnBlack);
    }

    @Test
    public void paintedMosaicIsCommittedToTheResultFile() throws Exception {
        final MainS23GalaxyMosaicActivity activity = open();
        MosaicView view = activity.mosaicView;
        // The stroke runs along the middle row of the source bitmap, from x=5 to width-5, with
        // view and bitmap coordinates taken as equal.
        int y = view.sourceBitmap.getHeight() / 2;
        stroke(view, 5, view.sourceBitmap.getWidth() - 5, y);
        // One DOWN-to-UP stroke adds exactly one undo entry.
        assertEquals(1, view.undoList.size());
        activity.findViewById(R.id.btn_commit).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The commit stores the result's absolute path under this preference key; the test expects
        // mosaic.jpg in the files dir.
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("mosaic_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "mosaic.jpg").getAbsolutePath(), path);
        Bitmap result = BitmapFactory.decodeFile(path);
        // Away from the stroke the thin stripes are still there; under it they became big blocks.
        int row = result.getHeight() / 2;
        int topMin = 255;
        int topMax = 0;
        int rowMin = 255;
        int rowMax = 0;
        // The first 18 columns span six 3-pixel stripes. At row 2 the red channel must still swing
        // from below 60 to above 200. On the stroke's row it must stay within 40, meaning the
        // stripes were merged into blocks.
        for (int x = 0; x < 18; x++) {
            topMin = Math.min(topMin, Color.red(result.getPixel(x, 2)));
            topMax = Math.max(topMax, Color.red(result.getPixel(x, 2)));
            rowMin = Math.min(rowMin, Color.red(result.getPixel(x, row)));
            rowMax = Math.max(rowMax, Color.red(result.getPixel(x, row)));
        }
        assertTrue(topMin < 60 && topMax > 200);
        assertTrue(rowMax - rowMin < 40);
    }

    @Test
    public void undoAndRedoMoveStrokesAndANewStrokeClearsRedo() throws Exception {
        MainS23GalaxyMosaicActivity activity = open();
        MosaicView view = activity.mosaicView;
        int y = view.sourceBitmap.getHeight() / 2;
        stroke(view, 5, 60, y);
        assertTrue(Color.alpha(view.resultBitmap.getPixel(30, y)) > 0);

        // Undo moves the stroke to the redo list and clears its pixels, leaving alpha 0 at x=30.
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(0, view.undoList.size());
        assertEquals(1, view.redoList.size());
        assertEquals(0, Color.alpha(view.resultBitmap.getPixel(30, y)));

        // A second tap within 500 ms is ignored.
        activity.findViewById(R.id.btn_redo).performClick();
        assertEquals(0, view.undoList.size());
        // 520 ms is past the 500 ms window, so this redo counts.
        Thread.sleep(520);
        activity.findViewById(R.id.btn_redo).performClick();
        assertEquals(1, view.undoList.size());
        assertTrue(Color.alpha(view.resultBitmap.getPixel(30, y)) > 0);

        // The eraser clears the stroke's pixels, and a new stroke drops the redo history.
        Thread.sleep(520);
        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(1, view.redoList.size());
        // With the eraser chosen, the same stroke clears alpha instead of painting, and any new
        // stroke empties the redo list.
        activity.findViewById(R.id.btn_earser).performClick();
        stroke(view, 5, 60, y);
        assertEquals(0, view.redoList.size());
        assertEquals(1, view.undoList.size());
        assertEquals(0, Color.alpha(view.resultBitmap.getPixel(30, y)));
    }
}
