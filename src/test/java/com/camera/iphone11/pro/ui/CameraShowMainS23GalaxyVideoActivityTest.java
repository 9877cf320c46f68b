/*
 * Exercises the recorded-video preview screen under Robolectric. Before each test a 1 KB
 * placeholder clip is written into the app's external files folder, and launch() opens the screen
 * with that path and a duration of 2 as extras. The tests then click buttons and check the clip
 * file, the started share intents and the GIF the screen produces. The share test writes a file at
 * the screen's gifPath, which turns sharing from a direct video send into a video-or-GIF choice
 * dialog. waitUntil pumps the main looper for work that finishes after the click has returned.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.camera.iphone11.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CameraShowMainS23GalaxyVideoActivityTest {

    /**
     * The clip handed to the screen; it is recreated before each test, so a deletion in one test
     * cannot leak into another.
     */
    private File video;

    /** A recorded clip, handed over as OpenVideoResultRunnable does after a recording. */
    @Before
    public void recordVideo() throws Exception {
        // The name keeps the recording's "VID_" form, so the naming test can expect the same base
        // name with ".gif" in the camera folder.
        video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "VID_20240101_120000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The content is 1024 zero bytes, which is enough for discarding and sharing; the GIF
            // test gets its frames from the shadow retriever instead.
            out.write(new byte[1024]);
        }
    }

    private CameraShowMainS23GalaxyVideoActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShowMainS23GalaxyVideoActivity.class);
        intent.putExtra("saved_media_file", video.getAbsolutePath());
        // The duration extra of 2 matches the two seconds of frames that the GIF test registers
        // for this clip.
        intent.putExtra("video_time", 2);
        CameraShowMainS23GalaxyVideoActivity activity =
                Robolectric.buildActivity(CameraShowMainS23GalaxyVideoActivity.class, intent).setup().get();
        // Every test assumes the screen is still open after setup; the discard and save tests rely
        // on this when they check that it finishes.
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // The ten-second deadline makes a condition that is never met fail the test with "timed
        // out" instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the main-thread tasks posted by the work; the short sleep gives the
            // other threads time to make progress between checks.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void discardDeletesTheVideo() throws Exception {
        final CameraShowMainS23GalaxyVideoActivity activity = launch();

        activity.findViewById(R.id.cancel_layout).performClick();
        // The clip is checked only once the screen is finishing, which the discard path reaches
        // after its deletion work.
        waitUntil(activity::isFinishing);

        assertFalse(video.exists());
    }

    @Test
    public void shareOffersTheVideoOrItsGifOnceTheGifIsMade() throws Exception {
        CameraShowMainS23GalaxyVideoActivity activity = launch();
        // Without a GIF the video goes straight to the app.
        activity.findViewById(R.id.facebook).performClick();
        // The started intent is a chooser that carries the real send intent in EXTRA_INTENT. While
        // no file exists at gifPath, that intent sends the video type straight to the share
        // button's app package.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("com.facebook.katana", send.getPackage());

        // Any bytes at gifPath are enough for the screen to treat the GIF as made. The next share
        // click therefore shows a dialog instead of sending.
        try (FileOutputStream out = new FileOutputStream(activity.gifPath)) {
            out.write(new byte[64]);
        }
        activity.findViewById(R.id.facebook).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_gif).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM));
        // Picking the GIF in the dialog sends an image type with the file attached as
        // EXTRA_STREAM, and it also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theGifIsNamedAfterTheVideoInTheCameraFolder() {
        CameraShowMainS23GalaxyVideoActivity activity = launch();

        File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The GIF path is the clip's base name with ".gif" in DCIM/Camera. Opening the screen is
        // also expected to create that folder.
        assertEquals(new File(cameraDir, "VID_20240101_120000.gif").getAbsolutePath(), activity.gifPath);
        assertTrue(cameraDir.isDirectory());
    }

    /** A busy picture, so the GIF's compression has to grow its codes and start over. */
    private static int pattern(int x, int y) {
        // Each channel uses a different multiplier, so neighbouring pixels nearly all differ. For
        // example, (1, 0) gives rgb(37, 0, 11) and (0, 1) gives rgb(0, 53, 11).
        return Color.rgb((x * 37) % 256, (y * 53) % 256, ((x + y) * 11) % 256);
    }

    @Test
    public void theGifIsMadeFromTheVideoFrames() throws Exception {
        // Two seconds of 80x60 frames, as the retriever would read them from the clip.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(video));
        // Timestamps run from 0 to below 2000000 in steps of 100000, which registers 20 identical
        // frames. The times are in microseconds, the unit the retriever's getFrameAtTime uses.
        for (long time = 0; time < 2000000L; time += 100000L) {
            Bitmap frame = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 60; y++) {
                for (int x = 0; x < 80; x++) {
                    frame.setPixel(x, y, pattern(x, y));
                }
            }
            ShadowMediaMetadataRetriever.addFrame(source, time, frame);
        }
        final CameraShowMainS23GalaxyVideoActivity activity = launch();

        activity.findViewById(R.id.gif_layout).performClick();
        // The converting flag drops once encoding ends. The pixels are then read from gifTempPath,
        // not from gifPath.
        waitUntil(() -> !activity.converting);

        // No preview frame gave the video size, so the GIF keeps the frames' own size. Its colours
        // are the frame's, brought down to 3 bits of red and green and 2 of blue.
        Bitmap gif = BitmapFactory.decodeFile(activity.gifTempPath);
        assertEquals(80, gif.getWidth());
        assertEquals(60, gif.getHeight());
        // Sampling covers every 7th row and every 9th column. Each expected channel takes the top
        // bits of the source and scales them back to 0..255. For example, red 37 gives 37 >> 5 =
        // 1, and 1 * 255 / 7 = 36.
        for (int y = 0; y < 60; y += 7) {
            for (int x = 0; x < 80; x += 9) {
                int color = pattern(x, y);
                int pixel = gif.getPixel(x, y);
                assertEquals((Color.red(color) >> 5) * 255 / 7, Color.red(pixel));
                assertEquals((Color.green(color) >> 5) * 255 / 7, Color.green(pixel));
                assertEquals((Color.blue(color) >> 6) * 255 / 3, Color.blue(pixel));
            }
        }
        // The sampling grid stops at x = 72 and y = 56, so the far corner is checked on its own to
        // cover the last row and column.
        assertEquals((Color.red(pattern(79, 59)) >> 5) * 255 / 7, Color.red(gif.getPixel(79, 59)));
    }

    @Test
    public void aSavedVideoIsKeptWhenTheScreenCloses() {
        CameraShowMainS23GalaxyVideoActivity activity = launch();

        activity.findViewById(R.id.save_layout).performClick();
        // Saving is followed by 400 ms of main-looper time before cancel. After that, cancel
        // closes the screen and the saved clip stays on disk.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.cancel_layout).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(video.exists());
    }
}
