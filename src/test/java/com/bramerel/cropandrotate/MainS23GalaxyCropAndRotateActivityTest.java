/*
 * Robolectric tests cover the crop-and-rotate screen. The editor hands it a 200x100 photo, red on
 * the left and blue on the right, through a static field. Each flow test waits until the skew view
 * holds its bitmap, presses mirror, ratio, rotate or commit, then waits for the activity to
 * finish. It then decodes the file whose path is stored under croprotate_result_file_path and
 * checks its size and the colour at known pixels. Other tests tap through the custom size dialog
 * with real touch events through the window's decor view. Two tests call CropImageView's ratio
 * fitting and corner dragging directly, with no activity.
 */
package com.bramerel.cropandrotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyCropAndRotateActivityTest {

    static void runUntil(Callable<Boolean> condition) throws Exception {
        // Same polling as in the blur test, but with a 15 second wall-clock limit.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The editor hands a 200x100 photo, red on the left half and blue on the right. */
    private static MainS23GalaxyCropAndRotateActivity open() throws Exception {
        // Red fills x 0 to 99 and blue x 100 to 199, so any crop, mirror or turn shows up as a
        // colour moved to a known place.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < 100; y++) {
            for (int x = 100; x < 200; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        MainS23GalaxyCropAndRotateActivity.sourceBitmap = photo;
        final MainS23GalaxyCropAndRotateActivity activity = Robolectric.buildActivity(MainS23GalaxyCropAndRotateActivity.class).setup().get();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The skew view's bitmap arrives after setup returns, and every action below needs
                // it.
                return activity.skewView.bitmap != null;
            }
        });
        return activity;
    }

    @Test
    public void mirroredSquareCropIsSavedAndItsPathStored() throws Exception {
        final MainS23GalaxyCropAndRotateActivity activity = open();
        activity.findViewById(R.id.horizontal_mirror).performClick();
        // Mirror first, then a 1:1 ratio, so the crop is taken from the mirrored picture.
        activity.findViewById(R.id.crop_1_1).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_commit).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("croprotate_result_file_path", null);
        // The result is written as croprotate.jpg in the app's files dir.
        assertEquals(new File(activity.getFilesDir(), "croprotate.jpg").getAbsolutePath(), path);
        Bitmap result = BitmapFactory.decodeFile(path);
        // 1:1 keeps the shorter side of the 200x100 source.
        assertEquals(100, result.getWidth());
        assertEquals(100, result.getHeight());
        // The centre square spans both halves; mirrored, blue now lies on the left.
        int left = result.getPixel(10, 50);
        int right = result.getPixel(90, 50);
        assertTrue(Color.blue(left) > 200 && Color.red(left) < 60);
        assertTrue(Color.red(right) > 200 && Color.blue(right) < 60);
    }

    @Test
    public void quarterTurnSavesTheTurnedPhotoUnstretched() throws Exception {
        final MainS23GalaxyCropAndRotateActivity activity = open();
        activity.findViewById(R.id.rotate_ccw).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the turned bitmap, now 100 wide, and the view's relayout to a
                // taller than wide shape.
                return activity.skewView.bitmap.getWidth() == 100 && activity.skewView.getHeight() > activity.skewView.getWidth();
            }
        });
        assertEquals("100", activity.widthText.getText().toString());
        assertEquals("200", activity.heightText.getText().toString());
        // A height-to-width ratio of 2 within 0.05 shows the 100x200 picture is shown without
        // stretching.
        assertEquals(2.0f, (float) activity.skewView.getHeight() / activity.skewView.getWidth(), 0.05f);

        activity.findViewById(R.id.btn_commit).performClick();
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Bitmap result = BitmapFactory.decodeFile(PreferenceManager.getDefaultSharedPreferences(activity).getString("croprotate_result_file_path", null));
        assertEquals(100, result.getWidth());
        assertEquals(200, result.getHeight());
        // Turned left, the blue right half lies on top.
        int top = result.getPixel(50, 20);
        int bottom = result.getPixel(50, 180);
        assertTrue(Color.blue(top) > 200 && Color.red(top) < 60);
        assertTrue(Color.red(bottom) > 200 && Color.blue(bottom) < 60);
    }

    /** A finger's tap at the centre of the view, through its window's decor view. */
    private static void tap(View decor, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        decor.getLocationOnScreen(origin);
        // Converts the view's screen position into decor-view coordinates and aims at its centre.
        // For example, a view 80 wide starting 100 pixels into the decor gets x = 140.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Going through dispatchTouchEvent runs hit-testing and the views' touch handling, as a
        // finger would, instead of calling performClick.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customSizeWithAnEmptyFieldKeepsTheScreenAndItsSize() throws Exception {
        MainS23GalaxyCropAndRotateActivity activity = open();
        tap(activity.getWindow().getDecorView(), activity.findViewById(R.id.custom_size));
        // The tap on custom_size opens a dialog, which is taken as the latest one shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.width_text)).setText("");
        // Confirming with an empty width must neither close the screen nor change the shown 200 by
        // 100 size.
        tap(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.yes_text));
        assertFalse(activity.isFinishing());
        assertEquals("200", activity.widthText.getText().toString());
        assertEquals("100", activity.heightText.getText().toString());
    }

    @Test
    public void cropRatioFitsTheLargestCentredRectangle() {
        RectF image = new RectF(0, 0, 200, 100);
        // Ratio 1 on 200x100 is limited by the height: a 100x100 square centred at x 50 to 150.
        // Ratio 4 is limited by the width: 200x50, centred at y 25 to 75.
        RectF square = CropImageView.fitRatio(image, 1.0f);
        assertEquals(new RectF(50, 0, 150, 100), square);
        RectF wide = CropImageView.fitRatio(image, 4.0f);
        assertEquals(new RectF(0, 25, 200, 75), wide);
        // -1 is the free ratio: the whole image.
        assertEquals(image, CropImageView.fitRatio(image, -1));
    }

    @Test
    public void cornerDragKeepsTheRatioInsideTheImage() {
        // Built directly with no layout; setCropRatio alone gives it the image bounds and the
        // ratio.
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setCropRatio(new RectF(0, 0, 200, 100), 1.0f);
        // Drag the bottom-right corner far out: it stops at the image edge, still square.
        view.dragTarget = 3;
        // Target 3 is the bottom-right corner. Starting from the 50,0,150,100 square, a drag to
        // 500,400 can't grow past the image, so the rect stays the same.
        view.dragCorner(500, 400);
        assertEquals(new RectF(50, 0, 150, 100), view.getCropRect());
        // A drag to 120,90 gives 70 wide and 90 high. The smaller side wins, so the square is 70
        // and the rect ends at 120,70.
        view.dragCorner(120, 90);
        assertEquals(new RectF(50, 0, 120, 70), view.getCropRect());
    }
}
