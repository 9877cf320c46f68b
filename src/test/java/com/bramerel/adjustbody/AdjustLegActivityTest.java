/*
 * Drives the body-shape screen under Robolectric with native graphics, starting it on a 100x200
 * photo that is red above row 100 and blue below. The photo's surface view gets its surface
 * callbacks by hand. The tests then pick a tool (slim waist, chest, longer legs or tattoo), drag
 * its slider and check the deformation mesh, undo and redo, compare and cancel, and the merged
 * bitmapResult. Leaving writes bodyshape.jpg and records its path in preferences. The tattoo tests
 * download a zipped picture pack from a loopback server and save to DCIM. A final test checks
 * slimHorizontally on a bare PhotoSurfaceView.
 */
package com.bramerel.adjustbody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.R;

import com.base.common.MainS23GalaxyShareActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.common.base.save.SaveDialog;
import app.photo.adjust.FeatureUnlockChecker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustLegActivityTest {

    /**
     * Loops up to 15 seconds, running 50 ms of main-looper work and sleeping 20 ms each round, and
     * fails with "timed out" past the deadline.
     */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * A 100x200 photo, red above the middle and blue below, in the shared pictures folder (a file
     * in the app's own folder is decoded from its descriptor, which Robolectric's native graphics
     * only reads with --add-opens java.base/java.io).
     */
    private static String writePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 100, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(0, 100, 100, 200, paint);
        // Creates the folder if it is missing, since FileOutputStream does not create parent
        // folders.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "beauty.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * Drags a slider from its middle to its right end.
     */
    private static void slideToEnd(View bar) {
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // All three events share one timestamp; the down, move and up sequence lets the bar's own
        // touch handling treat it as a drag to the far end.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0);
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth(), y, 0);
        bar.dispatchTouchEvent(down);
        bar.dispatchTouchEvent(move);
        bar.dispatchTouchEvent(up);
    }

    /**
     * Opens the screen as the beauty screen does: the photo's path and an empty output path.
     */
    private static AdjustLegActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustLegActivity.class);
        intent.putExtra("input_path", writePhoto());
        intent.putExtra("output_path", "");
        final AdjustLegActivity activity = Robolectric.buildActivity(AdjustLegActivity.class, intent).setup().get();
        // Waits until the photo has been decoded into the surface view.
        runUntil(() -> activity.photoSurface.bitmap != null);
        // Robolectric makes no window surface: deliver the calls the platform makes once the
        // surface view's surface exists.
        PhotoSurfaceView surface = activity.photoSurface;
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
        // A non-zero legRect height shows the leg frame has been laid out over the photo.
        runUntil(() -> activity.adjustLegView.legRect.height() > 0);
        return activity;
    }

    @Test
    public void longerLegsAreKeptAndHandedBackToTheBeautyScreen() throws Exception {
        final AdjustLegActivity activity = open();

        activity.findViewById(R.id.longerLeg_ll).performClick();
        // Step 3 is the longer-legs tool.
        assertEquals(3, activity.editStep);
        // The slider must be laid out before touches at its width can land on it.
        runUntil(() -> activity.changeStrengthSeekBar.getWidth() > 0);
        // A copy, so the mesh can be compared after the slider moves.
        float[] before = activity.photoSurface.mesh.clone();
        slideToEnd(activity.changeStrengthSeekBar);
        // Mesh point k keeps x at 2k and y at 2k + 1, so this reads one point's y coordinate,
        // which must have moved.
        assertNotEquals(before[1 + 2 * 32 * 16], activity.photoSurface.mesh[1 + 2 * 32 * 16], 0.01f);
        // Two recorded states, before and after the stretch, give undo and redo something to move
        // between.
        assertEquals(2, activity.photoSurface.getLastListSize());

        // Undo brings the unstretched mesh back, redo the stretch.
        float[] stretched = activity.photoSurface.mesh.clone();
        activity.lastButton.performClick();
        assertArrayEquals(before, activity.photoSurface.mesh, 0.001f);
        activity.nextButton.performClick();
        assertArrayEquals(stretched, activity.photoSurface.mesh, 0.001f);

        activity.doneButton.performClick();
        // Done returns to step 0, the tool choice.
        assertEquals(0, activity.editStep);
        // The band around the legs is stretched: the red/blue edge moved up from row 100.
        assertEquals(Color.BLUE, activity.bitmapResult.getPixel(50, 90));

        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("body_shape_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "bodyshape.jpg").getAbsolutePath(), path);
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The file is a JPEG, so the check is loose: blue above 200 at row 90 and red above 200 at
        // row 20.
        assertTrue(Color.blue(saved.getPixel(50, 90)) > 200);
        assertTrue(Color.red(saved.getPixel(50, 20)) > 200);
    }

    @Test
    public void smallerWaistIsKeptWhenDone() throws Exception {
        final AdjustLegActivity activity = open();
        activity.findViewById(R.id.slim_body_ll).performClick();
        assertEquals(1, activity.editStep);
        assertEquals(View.VISIBLE, activity.bodySmallWaistView.getVisibility());
        runUntil(() -> activity.slimBodySeekBar.getWidth() > 0);
        // Renders the current picture so it can be compared with the merged result.
        Bitmap before = activity.photoSurface.getSaveBitmap();
        slideToEnd(activity.slimBodySeekBar);
        activity.doneButton.performClick();
        assertEquals(0, activity.editStep);
        // Any changed pixel shows the slimming was merged into bitmapResult.
        assertTrue(countDifferent(before, activity.bitmapResult) > 0);
    }

    @Test
    public void chestBulgeCanBeComparedAndCancelled() throws Exception {
        final AdjustLegActivity activity = open();
        activity.findViewById(R.id.plumper_ll).performClick();
        assertEquals(2, activity.editStep);
        runUntil(() -> activity.plumperSeekBar.getWidth() > 0);
        PhotoSurfaceView surface = activity.photoSurface;
        float[] base = surface.mesh.clone();
        slideToEnd(activity.plumperSeekBar);
        float[] bulged = surface.mesh.clone();
        assertNotEquals(0, countMoved(base, bulged));

        // Holding compare shows the picture without the bulge.
        long now = SystemClock.uptimeMillis();
        // While compare is held down the base mesh is shown; lifting restores the bulge.
        activity.compareButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0, countMoved(base, surface.mesh));
        activity.compareButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(0, countMoved(bulged, surface.mesh));

        // Cancel drops the bulge and leaves the tool.
        activity.cancelButton.performClick();
        assertEquals(0, activity.editStep);
        assertEquals(0, countMoved(base, surface.mesh));
    }

    /**
     * Counts entries that differ by more than 0.001; only a's length is walked, so b must be at
     * least as long.
     */
    private static int countMoved(float[] a, float[] b) {
        int count = 0;
        for (int i = 0; i < a.length; i++) {
            if (Math.abs(a[i] - b[i]) > 0.001f) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void downloadedTattooIsMergedAndTheResultSavedToTheGallery() throws Exception {
        // The constellation pack (24 pictures) comes from a server on this machine.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        // Twenty-four entries, star_00 to star_23, each the same 40x40 green PNG.
        for (int i = 0; i < 24; i++) {
            zip.putNextEntry(new ZipEntry(String.format("star_%02d.png", i)));
            picture.compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
        zip.close();
        final byte[] body = zipBytes.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path returns the zip, so the file name in the rewritten URL does not matter.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The array is static, so its first URL is swapped for the local server and put back in
        // finally to keep other tests unaffected.
        String packageUrl = FeatureUnlockChecker.packageUrls[0];
        FeatureUnlockChecker.packageUrls[0] = "http://127.0.0.1:" + server.getAddress().getPort() + "/constellation.zip";
        try {
            final AdjustLegActivity activity = open();
            activity.findViewById(R.id.tattoo_ll).performClick();
            assertEquals(4, activity.editStep);
            assertEquals(View.VISIBLE, activity.downloadConstellation.getVisibility());
            activity.tattoosConstellationView.performClick();
            // Kind 1 is the adapter listing the downloaded pack.
            runUntil(() -> activity.muscleAdapter.kind == 1);
            assertEquals(View.GONE, activity.downloadConstellation.getVisibility());
            assertEquals(24, activity.muscleAdapter.getItemCount());

            Bitmap before = activity.photoSurface.getSaveBitmap();
            // Places the first pack picture as a child of shapeLayout.
            activity.muscleAdapter.addPicture(0);
            assertEquals(1, activity.shapeLayout.getChildCount());
            // The placed picture must be laid out before it can be merged.
            runUntil(() -> activity.shapeLayout.getChildAt(0).getWidth() > 0);
            activity.doneButton.performClick();
            // Done merges the placed picture and removes it from the layout.
            assertEquals(0, activity.shapeLayout.getChildCount());
            assertTrue(countDifferent(before, activity.bitmapResult) > 0);

            activity.saveButton.performClick();
            // The save button opens a SaveDialog, and the dialog's own save button starts the
            // save.
            SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
            dialog.saveButton.performClick();
            // Saving ends by starting the share screen, which is checked by class name.
            runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(MainS23GalaxyShareActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The save dialog's default is a PNG in the gallery's DCIM tree.
            long saved = 0;
            // Both roots are searched, and only IMG_*.png files on a path containing DCIM count;
            // exactly one is expected.
            for (File root : new File[]{Environment.getExternalStorageDirectory(),
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}) {
                if (root.exists()) {
                    saved += java.nio.file.Files.walk(root.toPath()).filter(file -> file.toString().contains("DCIM")
                            && file.getFileName().toString().matches("IMG_.*\\.png")).count();
                }
            }
            assertEquals(1, saved);
        } finally {
            FeatureUnlockChecker.packageUrls[0] = packageUrl;
            server.stop(0);
        }
    }

    @Test
    public void tattooIsMergedWithoutItsFrameAndHandles() throws Exception {
        final AdjustLegActivity activity = open();
        activity.findViewById(R.id.tattoo_ll).performClick();
        // The grey-blue skeleton picture, placed and selected as a tap in the list does.
        activity.muscleAdapter.addPicture(1);
        runUntil(() -> activity.doneButton.getWidth() > 0);
        MainS23GalaxyEditImageActivityTest.tap(activity.doneButton);
        assertEquals(0, activity.shapeLayout.getChildCount());
        // Red, blue and grey-blue only: no white frame or handle came into the picture.
        Bitmap result = activity.bitmapResult;
        int white = 0;
        for (int y = 0; y < result.getHeight(); y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                // A pixel counts as white when red and green are both over 230; the photo's red
                // (green 0) and blue (red 0) never qualify.
                white += Color.red(result.getPixel(x, y)) > 230 && Color.green(result.getPixel(x, y)) > 230 ? 1 : 0;
            }
        }
        assertEquals(0, white);
    }

    /**
     * Walks a's size, so b must be at least as large.
     */
    private static int countDifferent(Bitmap a, Bitmap b) {
        int count = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void slimmingMovesOnlyTheMeshInsideTheFrameTowardsItsCentre() {
        PhotoSurfaceView surface = new PhotoSurfaceView(RuntimeEnvironment.getApplication());
        surface.layout(0, 0, 310, 310);
        surface.setBitmap(Bitmap.createBitmap(310, 310, Bitmap.Config.ARGB_8888), true);
        float[] base = surface.mesh.clone();
        // A frame over rows 100..200 and the whole width; the grid step is 10 pixels.
        surface.slimHorizontally(new Rect(0, 100, 310, 200), 0.2f);
        for (int i = 0; i < surface.pointCount; i++) {
            float x = base[2 * i];
            float y = base[2 * i + 1];
            // No mesh point may move vertically.
            assertEquals(y, surface.mesh[2 * i + 1], 0.001f);
            // Points above row 100 or below row 200 stay put, as do those on the centre column x =
            // 155, half of 310; all others must end up closer to 155.
            if (y < 100 || y > 200 || x == 155) {
                assertEquals(x, surface.mesh[2 * i], 0.001f);
            } else {
                assertTrue(Math.abs(surface.mesh[2 * i] - 155) < Math.abs(x - 155));
            }
        }
    }
}
