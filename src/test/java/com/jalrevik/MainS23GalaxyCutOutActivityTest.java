/*
 * Exercises the cut-out screen and its DrawView under Robolectric with real pixels. Each test
 * writes a small white photo with a red square, opens the screen on its path through
 * CUTOUT_EXTRA_SOURCE and waits until the view holds a bitmap. The tests then drive the tools with
 * clicks and synthetic touches: automatic cut-out, manual erase and repair with undo and redo,
 * zoom and lasso. They check pixels of the view's currentBitmap and the size of its undoList. The
 * decode and runUntil helpers are shared with the edit screen's tests, and the last test feeds a
 * hand-made mask straight to CutoutSuccessListener.
 */
package com.jalrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.camera.iphone11.pro.ui.CameraTouchTest;
import com.camera.iphone11.pro.R;
import com.google.mlkit.vision.segmentation.SegmentationMask;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.cutout.helper.CutoutSuccessListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyCutOutActivityTest {

    /**
     * Reads a written picture (through the bytes: decoding from a file descriptor needs JVM flags
     * under Robolectric's native graphics).
     */
    static Bitmap decode(String path) throws Exception {
        // A missing file throws from readAllBytes, while bytes that are not a picture make
        // decodeByteArray return null.
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }


    /**
     * A 60x40 white photo with a red 20x20 square in the middle, written where the opener's
     * CUTOUT_EXTRA_SOURCE points.
     */
    private static String writePhoto() throws Exception {
        // The result is a 60x40 picture with the red square at x 20..39, y 10..29, centred on (30,
        // 20). So (1, 1) is white and the centre is red, the two points most tests read.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        for (int y = 10; y < 30; y++) {
            for (int x = 20; x < 40; x++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        // Every call overwrites the same cache file, photo.png.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Lets the main looper (its clock 50 ms a step) and the screen's background tasks run until
     * the condition holds.
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        // The 15 s deadline is wall-clock time, separate from the looper's simulated clock, which
        // advances 50 ms each round whether or not any task is due.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * With crop set, CUTOUT_EXTRA_CROP is added, and the first test expects the saved result
     * trimmed to the kept pixels. The method returns once drawView.currentBitmap is set.
     */
    private static MainS23GalaxyCutOutActivity open(boolean crop) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyCutOutActivity.class);
        intent.putExtra("CUTOUT_EXTRA_SOURCE", writePhoto());
        if (crop) {
            intent.putExtra("CUTOUT_EXTRA_CROP", true);
        }
        final MainS23GalaxyCutOutActivity activity = Robolectric.buildActivity(MainS23GalaxyCutOutActivity.class, intent).setup().get();
        runUntil(() -> activity.drawView.currentBitmap != null);
        return activity;
    }

    /**
     * Sends one single-pointer event with zero meta state straight to the view; down time and
     * event time are the same instant, and recycling returns the event to the MotionEvent pool.
     */
    private static void touch(DrawView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void autoCutOutKeepsThePersonAndSavesItCroppedForTheOpener() throws Exception {
        final MainS23GalaxyCutOutActivity activity = open(true);
        Bitmap shown = activity.drawView.currentBitmap;
        // (1, 1) is checked white before the cut, so the transparent read afterwards shows the cut
        // changed that pixel.
        assertEquals(Color.WHITE, shown.getPixel(1, 1));

        activity.findViewById(R.id.auto_layout).performClick();
        // The automatic cut finishes asynchronously, and autoBtn becoming activated is taken as
        // its end.
        runUntil(() -> activity.autoBtn.isActivated());
        Bitmap cut = activity.drawView.currentBitmap;
        assertEquals(0, Color.alpha(cut.getPixel(1, 1)));
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        // A single undo entry means the whole automatic cut counts as one step.
        assertEquals(1, activity.drawView.undoList.size());

        activity.findViewById(R.id.save_btn).performClick();
        // Saving must finish the screen with RESULT_OK and a Uri in CUTOUT_EXTRA_RESULT; the test
        // reads uri.getPath() as a file path.
        runUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri uri = shadowOf(activity).getResultIntent().getParcelableExtra("CUTOUT_EXTRA_RESULT");
        Bitmap saved = decode(uri.getPath());
        // Cropped to the red square (give or take its smoothed edge): square, red towards its corners.
        assertEquals(saved.getWidth(), saved.getHeight(), 2);
        // Reading at 1/8 and 7/8 rather than at the corners skips edge pixels that may be partly
        // transparent.
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 8, saved.getHeight() / 8));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() * 7 / 8, saved.getHeight() * 7 / 8));
    }

    @Test
    public void autoCutOutOfAPhotoTakenSidewaysKeepsThePerson() throws Exception {
        // As a phone stores a portrait photo: the pixels lie sideways and the EXIF orientation says so.
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sideways.jpg");
        // writePhoto's PNG is re-encoded as JPEG, and try-with-resources closes the file before
        // ExifInterface rewrites it.
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            decode(writePhoto()).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(jpg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyCutOutActivity.class)
                .putExtra("CUTOUT_EXTRA_SOURCE", jpg.getAbsolutePath());
        final MainS23GalaxyCutOutActivity activity = Robolectric.buildActivity(MainS23GalaxyCutOutActivity.class, intent).setup().get();
        runUntil(() -> activity.drawView.currentBitmap != null);

        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.auto_layout));
        runUntil(() -> activity.autoBtn.isActivated());
        Bitmap cut = activity.drawView.currentBitmap;
        assertEquals(0, Color.alpha(cut.getPixel(1, 1)));
        // After the 90° turn, the 60x40 photo is shown at 40x60 and the square moves to x 10..29,
        // y 20..39, which covers the centre (20, 30).
        int middle = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2);
        // JPEG loss is why red and green are tested as ranges; alpha 255 shows the pixel was kept,
        // and the hex string names the pixel on failure.
        assertTrue(Integer.toHexString(middle), Color.alpha(middle) == 255 && Color.red(middle) > 200 && Color.green(middle) < 60);
    }

    @Test
    public void eraseRepairUndoAndRedoWorkOnTheCanvas() throws Exception {
        MainS23GalaxyCutOutActivity activity = open(false);
        DrawView view = activity.drawView;
        // The screen starts in manual erase; no finger offset keeps the stroke under the finger.
        assertEquals(DrawView.DrawViewAction.MANUAL_CLEAR, view.action);
        // Both the seek bar and the view's field are zeroed, so the stroke lands at the touch
        // point and the centre-pixel checks line up.
        activity.offsetSeekBar.setProgress(0);
        view.offset = 0;
        Bitmap before = view.currentBitmap;
        // The picture is taken as drawn centred and unscaled, so left and top are the margins and
        // (x, y) is the picture's centre (30, 20) in view coordinates.
        float left = (view.getWidth() - before.getWidth()) / 2f;
        float top = (view.getHeight() - before.getHeight()) / 2f;
        float x = left + before.getWidth() / 2f;
        float y = top + before.getHeight() / 2f;
        // A pinch begun on the photo takes back its stroke.
        int[] at = new int[2];
        // Window coordinates are needed because twoFingerTouch dispatches on the decor view rather
        // than on the drawing view.
        view.getLocationInWindow(at);
        CameraTouchTest.twoFingerTouch(activity.getWindow().getDecorView(), at[0] + x - 20, at[1] + y);
        assertEquals(Color.RED, view.currentBitmap.getPixel(before.getWidth() / 2 - 20, before.getHeight() / 2));
        assertEquals(0, view.undoList.size());

        // A down and an up at one point erase a dab at (30, 20). The old bitmap still holds red
        // there, so erasing produced a new bitmap instead of drawing into the old one.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        int cx = before.getWidth() / 2;
        int cy = before.getHeight() / 2;
        assertEquals(0, Color.alpha(view.currentBitmap.getPixel(cx, cy)));
        assertEquals(Color.RED, before.getPixel(cx, cy));
        assertEquals(1, view.undoList.size());
        assertTrue(activity.undoBtn.isEnabled());

        // Repair paints the original pixels back, so the same dab restores red and adds a second
        // undo step.
        activity.findViewById(R.id.repair_layout).performClick();
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertEquals(Color.RED, view.currentBitmap.getPixel(cx, cy));
        assertEquals(2, view.undoList.size());

        // Two undos walk back to originalBitmap itself, the same object, which leaves nothing to
        // undo; redo then reapplies the erase as a different bitmap.
        activity.findViewById(R.id.undo_layout).performClick();
        assertEquals(0, Color.alpha(view.currentBitmap.getPixel(cx, cy)));
        activity.findViewById(R.id.undo_layout).performClick();
        assertSame(view.originalBitmap, view.currentBitmap);
        assertFalse(activity.undoBtn.isEnabled());
        activity.findViewById(R.id.redo_layout).performClick();
        assertEquals(0, Color.alpha(view.currentBitmap.getPixel(cx, cy)));
        assertNotSame(view.originalBitmap, view.currentBitmap);
    }

    @Test
    public void eraseChosenAfterRepairErases() throws Exception {
        MainS23GalaxyCutOutActivity activity = open(false);
        DrawView view = activity.drawView;
        activity.offsetSeekBar.setProgress(0);
        view.offset = 0;
        Bitmap before = view.currentBitmap;
        // The view's centre is used directly here; it matches the picture's centre only while the
        // picture is drawn centred.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int cx = before.getWidth() / 2;
        int cy = before.getHeight() / 2;

        // Switching to repair and then back to manual must leave erase selected: the dab clears
        // the centre, and choosing repair again restores it.
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.repair_layout));
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.manual_layout));
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertEquals(0, Color.alpha(view.currentBitmap.getPixel(cx, cy)));

        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.repair_layout));
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertEquals(Color.RED, view.currentBitmap.getPixel(cx, cy));
    }

    @Test
    public void zoomLooksChosenOnlyWhileTheFingerZooms() throws Exception {
        MainS23GalaxyCutOutActivity activity = open(false);
        DrawView view = activity.drawView;
        view.offset = 0;
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int cx = view.currentBitmap.getWidth() / 2;
        int cy = view.currentBitmap.getHeight() / 2;
        // Erase is chosen at the start, Zoom is not.
        assertTrue(activity.manualBtn.isActivated());
        assertFalse(activity.zoomBtn.isActivated());

        // While zoom is chosen, a tap leaves the centre red, so the touch does not erase. Choosing
        // zoom again turns it off, and the same tap then erases.
        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.zoom_layout));
        assertTrue(activity.zoomBtn.isActivated());
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertEquals(Color.RED, view.currentBitmap.getPixel(cx, cy));

        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.zoom_layout));
        assertFalse(activity.zoomBtn.isActivated());
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        assertEquals(0, Color.alpha(view.currentBitmap.getPixel(cx, cy)));
    }

    @Test
    public void lassoClearsEverythingOutsideTheLoop() throws Exception {
        final MainS23GalaxyCutOutActivity activity = open(false);
        final DrawView view = activity.drawView;
        activity.findViewById(R.id.lasso_layout).performClick();
        assertEquals(DrawView.DrawViewAction.AUTO_CLEAR, view.action);
        view.offset = 0;
        Bitmap before = view.currentBitmap;
        float left = (view.getWidth() - before.getWidth()) / 2f;
        float top = (view.getHeight() - before.getHeight()) / 2f;
        float w = before.getWidth();
        float h = before.getHeight();
        // A loop around the middle third of the picture.
        touch(view, MotionEvent.ACTION_DOWN, left + w / 3, top + h / 3);
        // In picture pixels the corners are (20, 13.3), (40, 13.3), (40, 26.7) and (20, 26.7), on
        // or inside the red square. So the centre (30, 20) lies inside the loop and (2, 2) lies
        // outside it.
        touch(view, MotionEvent.ACTION_MOVE, left + 2 * w / 3, top + h / 3);
        touch(view, MotionEvent.ACTION_MOVE, left + 2 * w / 3, top + 2 * h / 3);
        touch(view, MotionEvent.ACTION_MOVE, left + w / 3, top + 2 * h / 3);
        touch(view, MotionEvent.ACTION_UP, left + w / 3, top + 2 * h / 3);

        activity.lassoGo.performClick();
        // The wait compares references, so it ends only when currentBitmap is replaced by a new
        // object.
        runUntil(() -> view.currentBitmap != before);
        Bitmap after = view.currentBitmap;
        assertEquals(0, Color.alpha(after.getPixel(2, 2)));
        assertEquals(Color.RED, after.getPixel(after.getWidth() / 2, after.getHeight() / 2));
        assertEquals(1, view.undoList.size());
    }

    @Test
    public void maskConfidenceAbovePointThreeKeepsThePixel() {
        // The activity is only constructed and onCreate does not run, so no layout or photo
        // loading happens; the test reaches the listener directly.
        MainS23GalaxyCutOutActivity activity = Robolectric.buildActivity(MainS23GalaxyCutOutActivity.class).get();
        // SegmentationTask and ResultHandler are inner classes, so they are created through the
        // activity and task instances; the overrides here do no work.
        MainS23GalaxyCutOutActivity.SegmentationTask task = activity.new SegmentationTask() {
            @Override
            public void onClick(android.view.View v) {
            }
        };
        MainS23GalaxyCutOutActivity.SegmentationTask.ResultHandler handler = task.new ResultHandler() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return null;
            }
        };
        int[] source = {Color.RED, Color.GREEN, Color.BLUE};
        int[] out = new int[3];
        // The 12 bytes hold three floats in native byte order, one confidence per pixel: 0.31,
        // 0.25 and 0.9. With a threshold of 0.3, pixels 0 and 2 keep their colour and pixel 1
        // becomes 0, fully transparent. rewind makes reading start from the first float.
        ByteBuffer mask = ByteBuffer.allocate(12).order(ByteOrder.nativeOrder());
        mask.putFloat(0.31f).putFloat(0.25f).putFloat(0.9f).rewind();
        new CutoutSuccessListener(handler, 1, 3, out, source).onSuccess(new SegmentationMask(mask, 3, 1));

        // onSuccess must mark segmentation done, turn on the static useAlternateBitmap and leave
        // the masked pixels in resultBitmap.
        assertTrue(activity.segmentationDone);
        assertTrue(MainS23GalaxyCutOutActivity.useAlternateBitmap);
        assertNotNull(activity.resultBitmap);
        assertEquals(Color.RED, activity.resultBitmap.getPixel(0, 0));
        assertEquals(0, activity.resultBitmap.getPixel(1, 0));
        assertEquals(Color.BLUE, activity.resultBitmap.getPixel(2, 0));
    }
}
