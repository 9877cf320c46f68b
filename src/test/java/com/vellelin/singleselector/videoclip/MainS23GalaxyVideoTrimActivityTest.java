/*
 * Robolectric tests for the video trim screen, opened by intent with a path extra that points at a
 * 64-byte placeholder file. The open helper pumps the main looper until the total-time label has
 * text or the activity is finishing, so each test reads a settled screen. Durations come only from
 * metadata registered on ShadowMediaMetadataRetriever: the first test registers one for the copied
 * input and gets the whole clip as the range, and the second registers none and expects the screen
 * to close with a toast.
 */
package com.vellelin.singleselector.videoclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyVideoTrimActivityTest {

    /** Opens the trim screen as the viewer's edit button does for a video, and waits for its duration. */
    private MainS23GalaxyVideoTrimActivity open(String videoPath) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyVideoTrimActivity.class).putExtra("saved_media_file", videoPath);
        MainS23GalaxyVideoTrimActivity activity = Robolectric.buildActivity(MainS23GalaxyVideoTrimActivity.class, intent).setup().get();
        // Polls at most 100 times, each a 10 ms sleep followed by running the queued main-looper
        // tasks, and stops early once the screen is closing or the total time is shown; the helper
        // does not fail on timeout, so the test's own checks report it.
        for (int i = 0; i < 100 && !activity.isFinishing() && activity.trimTimeView.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static String video(Application app) throws Exception {
        File video = new File(app.getExternalFilesDir(null), "VID_1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // These bytes are no real video, so any duration the screen sees comes from shadow
            // metadata.
            out.write(new byte[64]);
        }
        return video.getAbsolutePath();
    }

    @Test
    public void theWholeVideoIsTheFirstTrimRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = video(app);
        // From Android Q the screen reads a copy of the video kept in its external files folder.
        String copy = app.getExternalFilesDir(null).getAbsolutePath() + File.separator + "input.mp4";
        // 65432 ms is 1 min 5.432 s, shown as 01:05.4 on the total and end labels and kept whole
        // as the range bar's end time.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(copy), MediaMetadataRetriever.METADATA_KEY_DURATION, "65432");

        MainS23GalaxyVideoTrimActivity activity = open(path);

        assertEquals("01:05.4", activity.trimTimeView.getText().toString());
        assertEquals("00:00.0", activity.trimStartTimeView.getText().toString());
        assertEquals("01:05.4", activity.trimEndTimeView.getText().toString());
        assertEquals(65432L, activity.trimRangeBar.trimEndTime);
        assertEquals(path, activity.trimInfo.videoPath);
    }

    @Test
    public void aVideoWithoutADurationClosesTheScreen() throws Exception {
        // No duration is registered for the copy here, so the lookup yields nothing and
        // initialisation fails.
        MainS23GalaxyVideoTrimActivity activity = open(video(RuntimeEnvironment.getApplication()));

        assertTrue(activity.isFinishing());
        assertEquals("Initialization failed", ShadowToast.getTextOfLatestToast());
    }
}
