package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyShareActivityTest {

    /** A saved 40x30 green JPEG, opened the way the editors open the share screen. */
    private static MainS23GalaxyShareActivity open(File saved) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyShareActivity.class);
        intent.putExtra("enter_from_camera", false);
        intent.putExtra("extra_output", saved.getAbsolutePath());
        return Robolectric.buildActivity(MainS23GalaxyShareActivity.class, intent).setup().get();
    }

    private static File savedImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // A fixed name in filesDir, so each call rewrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Test
    public void showsTheSavedImageAndSharesItThroughTheChooser() throws Exception {
        File saved = savedImage();
        MainS23GalaxyShareActivity activity = open(saved);

        // The preview must hold a BitmapDrawable at the file's full 40x30 size.
        Bitmap shown = ((BitmapDrawable) activity.preview.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());

        activity.findViewById(R.id.common_share_send).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's path must match the saved file's absolute path.
        assertEquals(saved.getAbsolutePath(), stream.getPath());
    }

    @Test
    public void shareDoesNothingWhenTheFileIsGone() throws Exception {
        File saved = savedImage();
        MainS23GalaxyShareActivity activity = open(saved);
        // Deleted after the screen is open, so only the click can notice the missing file.
        assertTrue(saved.delete());

        activity.findViewById(R.id.common_share_send).performClick();
        // Neither a chooser nor any other activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeClosesTheEditorsAndOpensTheHomePage() throws Exception {
        MainS23GalaxyShareActivity activity = open(savedImage());

        activity.findViewById(R.id.common_share_home).performClick();

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // receiver_finish must be the latest broadcast; it is the signal that closes the editor
        // screens.
        assertEquals("receiver_finish", broadcasts.get(broadcasts.size() - 1).getAction());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertNotNull(home);
        assertEquals("com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity", home.getComponent().getClassName());
        // CLEAR_TOP brings an existing home page forward and drops the screens above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        MainS23GalaxyShareActivity activity = open(savedImage());
        activity.findViewById(R.id.common_share_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
