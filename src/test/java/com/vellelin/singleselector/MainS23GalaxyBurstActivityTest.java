/*
 * Robolectric test for the burst screen. It writes four coloured 30 x 20 JPEG frames into a folder
 * named after the saved photo's base name and opens the activity with that photo's path. It then
 * takes the GIF button and the normal-GIF option, waits for the GIF view, and checks two things.
 * First, a refresh_burst_path broadcast was sent. Second, temp.gif in the app's files directory is
 * a looping GIF89a with two frames, the first of them red. count finds the frames by their graphic
 * control extensions.
 */
package com.vellelin.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyBurstActivityTest {

    @Test
    public void theBurstFramesBecomeALoopingGifAndTheViewerIsTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera keeps a burst's frames in <external files>/<base name of the saved photo>/.
        File frames = new File(app.getExternalFilesDir(null), "IMG_burst_1");
        frames.mkdirs();
        // Frames 1 to 4 are white, green, blue and red, so the GIF's first frame shows which frame
        // was taken first.
        int[] colors = {Color.WHITE, Color.GREEN, Color.BLUE, Color.RED};
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(frames, (i + 1) + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        Intent intent = new Intent(app, MainS23GalaxyBurstActivity.class).putExtra("input_file_path", "/storage/DCIM/Camera/IMG_burst_1.jpg");
        MainS23GalaxyBurstActivity activity = Robolectric.buildActivity(MainS23GalaxyBurstActivity.class, intent).setup().get();
        // All four numbered frames in the folder were found.
        assertEquals(4, activity.imagePaths.size());

        activity.gifBtn.performClick();
        // The GIF button first shows a choice layout; the normal-GIF option then starts building
        // the file.
        assertEquals(View.VISIBLE, activity.chooseLayout.getVisibility());
        activity.normalGifBtn.performClick();
        // Polls for up to about three seconds while idling the main looper, until the GIF view is
        // visible.
        for (int i = 0; i < 300 && activity.showGifLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        Intent refresh = null;
        for (Intent each : shadowOf(app).getBroadcastIntents()) {
            // If several broadcasts carry the action, the last one is kept.
            if ("refresh_burst_path".equals(each.getAction())) {
                refresh = each;
            }
        }
        assertNotNull(refresh);
        // Frames run from the highest number down; every second one (4 red, 2 green) went into
        // the GIF, which loops forever.
        File gif = new File(app.getFilesDir(), "temp.gif");
        byte[] bytes = new byte[(int) gif.length()];
        try (FileInputStream in = new FileInputStream(gif)) {
            // Reads the file into a buffer sized from its length.
            in.read(bytes);
        }
        assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));
        // The NETSCAPE2.0 application extension is the standard GIF block that sets the loop
        // count.
        assertTrue(new String(bytes, "ISO-8859-1").contains("NETSCAPE2.0"));
        assertEquals(2, count(bytes, (byte) 0x2c));
        // BitmapFactory decodes only the first GIF frame. It keeps the 30 x 20 size and is red, so
        // frame 4 came first.
        Bitmap first = BitmapFactory.decodeFile(gif.getAbsolutePath());
        assertEquals(30, first.getWidth());
        assertEquals(20, first.getHeight());
        int pixel = first.getPixel(15, 10);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    /** Image descriptors (0x2c) that follow a graphic control block (0x21 0xf9 4 ... 0). */
    private static int count(byte[] bytes, byte marker) {
        int n = 0;
        for (int i = 8; i < bytes.length; i++) {
            if (bytes[i] == marker && bytes[i - 8] == 0x21 && bytes[i - 7] == (byte) 0xf9) {
                n++;
            }
        }
        return n;
    }
}
