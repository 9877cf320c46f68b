package com.bramerel.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.base.common.MainS23GalaxyShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyClipboardActivityTest {

    @After
    public void clearStatics() {
        MainS23GalaxyClipboardActivity.fromEditor = false;
        MainS23GalaxyClipboardActivity.sourceBitmap = null;
    }

    static Bitmap photo() {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        return bitmap;
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    @Test
    public void aPhotoOpenedFromAFileIsSavedAndHandedToTheShareScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The stored choice "do not ask again" saves with the stored quality and format.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("clipboard_save_dialog_need_show", false).apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyClipboardActivity.class);
        intent.setAction("null");
        intent.putExtra("file_path", file.getAbsolutePath());
        ActivityController<MainS23GalaxyClipboardActivity> controller =
                Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class, intent).setup();
        final MainS23GalaxyClipboardActivity activity = controller.get();
        waitFor(() -> activity.processedBitmap != null && activity.stickerView.getStickerCount() == 1);

        activity.saveButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShareActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("extra_output"));
    }

    static MainS23GalaxyClipboardActivity openHalfRedHalfBlue() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
        new android.graphics.Canvas(bitmap).drawColor(Color.RED);
        for (int x = 80; x < 160; x++) {
            for (int y = 0; y < 80; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        MainS23GalaxyClipboardActivity.fromEditor = true;
        MainS23GalaxyClipboardActivity.sourceBitmap = bitmap;
        MainS23GalaxyClipboardActivity activity = Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theBackgroundBlurFollowsTheSliderEachTime() throws Exception {
        for (int round = 0; round < 2; round++) {
            MainS23GalaxyClipboardActivity activity = openHalfRedHalfBlue();
            activity.seekBar.setProgress(0);
            new app.clipboard.listeners.OpacitySeekBarListener(activity).onStopTrackingTouch(activity.seekBar);
            assertEquals(Color.RED, activity.processedBitmap.getPixel(78, 40));

            activity.seekBar.setProgress(60);
            new app.clipboard.listeners.OpacitySeekBarListener(activity).onStopTrackingTouch(activity.seekBar);
            int mixed = activity.processedBitmap.getPixel(78, 40);
            // Next to the edge the blurred background mixes red and blue, on every screen opened.
            assertTrue("round " + round, Color.red(mixed) < 250 && Color.blue(mixed) > 5);
        }
    }

    @Test
    public void aBlendModeButtonBlendsTheSelectedPhotoSticker() throws Exception {
        MainS23GalaxyClipboardActivity activity = openHalfRedHalfBlue();
        app.clipboard.listeners.StickerDrawable drawable =
                (app.clipboard.listeners.StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable();

        activity.mixMultiplyFrame.performClick();
        assertEquals(4, drawable.filterMode);
        activity.mixNormalFrame.performClick();
        assertEquals(0, drawable.filterMode);
    }

    @Test
    public void aPhotoFromTheEditorIsWrittenBackForTheEditor() throws Exception {
        MainS23GalaxyClipboardActivity.fromEditor = true;
        MainS23GalaxyClipboardActivity.sourceBitmap = photo();
        final MainS23GalaxyClipboardActivity activity =
                Robolectric.buildActivity(MainS23GalaxyClipboardActivity.class).setup().get();

        activity.doneButton.performClick();
        waitFor(activity::isFinishing);

        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("clipboard_result_file_path", null);
        assertEquals(new File(activity.getFilesDir(), "clipboard.png").getAbsolutePath(), path);
        Bitmap written = BitmapFactory.decodeFile(path);
        assertTrue(written.getWidth() > 0);
    }
}
