package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.camera.iphone11.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CameraShowMainS23GalaxyVideoActivityTest {

    private File video;

    /** A recorded clip, handed over as OpenVideoResultRunnable does after a recording. */
    @Before
    public void recordVideo() throws Exception {
        video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "VID_20240101_120000.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
    }

    private CameraShowMainS23GalaxyVideoActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShowMainS23GalaxyVideoActivity.class);
        intent.putExtra("saved_media_file", video.getAbsolutePath());
        intent.putExtra("video_time", 2);
        CameraShowMainS23GalaxyVideoActivity activity =
                Robolectric.buildActivity(CameraShowMainS23GalaxyVideoActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void discardDeletesTheVideo() throws Exception {
        final CameraShowMainS23GalaxyVideoActivity activity = launch();

        activity.findViewById(R.id.cancel_layout).performClick();
        waitUntil(activity::isFinishing);

        assertFalse(video.exists());
    }

    @Test
    public void theGifIsNamedAfterTheVideoInTheCameraFolder() {
        CameraShowMainS23GalaxyVideoActivity activity = launch();

        File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertEquals(new File(cameraDir, "VID_20240101_120000.gif").getAbsolutePath(), activity.gifPath);
        assertTrue(cameraDir.isDirectory());
    }

    @Test
    public void aSavedVideoIsKeptWhenTheScreenCloses() {
        CameraShowMainS23GalaxyVideoActivity activity = launch();

        activity.findViewById(R.id.save_layout).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.cancel_layout).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(video.exists());
    }
}
