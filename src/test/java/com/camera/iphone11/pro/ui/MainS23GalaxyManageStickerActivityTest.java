/*
 * Exercises the sticker management screen, which lists the packs found in the online effect
 * folder; a folder holding a config.json counts as a downloaded pack here. One test deletes a pack
 * through an item's dialog and checks the folders, the adapter count and the
 * "update_sticker_state" broadcast. Another renders the screen to check the back label's tint, and
 * a third checks the empty view when nothing is downloaded. waitUntil pumps the main looper until
 * the asynchronous list load is done.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import app.effect.model.EffectPaths;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyManageStickerActivityTest {

    private static File downloadedPack(String name) throws Exception {
        File pack = new File(EffectPaths.getOnlineEffectDir(), name);
        // Asserting mkdirs() guarantees the pack folder is new rather than left over.
        assertTrue(pack.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(pack, "config.json"))) {
            // The file content is a minimal empty JSON object.
            out.write("{}".getBytes("UTF-8"));
        }
        return pack;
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
    public void deletingAStickerRemovesItsFolder() throws Exception {
        File first = downloadedPack("local_3");
        File second = downloadedPack("local_7");
        final MainS23GalaxyManageStickerActivity activity =
                Robolectric.buildActivity(MainS23GalaxyManageStickerActivity.class).setup().get();
        // The adapter only exists after loading finishes, so the test waits for it before counting
        // items.
        waitUntil(() -> activity.adapter != null);
        assertEquals(2, activity.adapter.getItemCount());
        // An explicit 1080x1920 measure and layout makes the list create its item views. Without
        // it, getChildAt(0) would have nothing to click.
        activity.stickerList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.stickerList.layout(0, 0, 1080, 1920);
        // The test does not fix the list order, so it records the first shown pack and derives
        // which folder should be deleted and which kept.
        String shown = activity.adapter.stickers.get(0);

        activity.stickerList.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();

        File deleted = shown.equals("local_3") ? first : second;
        File kept = shown.equals("local_3") ? second : first;
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertEquals(1, activity.adapter.getItemCount());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked. It must announce the sticker change after the
        // deletion.
        assertEquals("update_sticker_state", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp")
    public void backReadsBackInTheAccentTint() throws Exception {
        // Native graphics mode and the fixed 360x760 dp screen make window.draw produce real
        // pixels at a known size.
        MainS23GalaxyManageStickerActivity activity =
                Robolectric.buildActivity(MainS23GalaxyManageStickerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        activity.back.getLocationInWindow(at);
        // Across the word's middle the tinted letters stand on the page's white.
        int accent = 0;
        int white = 0;
        // The scan covers the middle half of the back view's width along its vertical centre. It
        // counts exact accent-colour and white pixels, and both counts must be non-zero.
        for (int x = at[0] + activity.back.getWidth() / 4; x < at[0] + activity.back.getWidth() * 3 / 4; x++) {
            int pixel = screen.getPixel(x, at[1] + activity.back.getHeight() / 2);
            accent += pixel == activity.getResources().getColor(R.color.s10_accent_color) ? 1 : 0;
            white += pixel == Color.WHITE ? 1 : 0;
        }
        assertTrue(accent > 0 && white > 0);
    }

    @Test
    public void withNoDownloadsTheEmptyViewShows() throws Exception {
        final MainS23GalaxyManageStickerActivity activity =
                Robolectric.buildActivity(MainS23GalaxyManageStickerActivity.class).setup().get();
        // The empty view turns visible once loading finds no packs, and at that point the list is
        // expected to be gone.
        waitUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.stickerList.getVisibility());
    }
}
