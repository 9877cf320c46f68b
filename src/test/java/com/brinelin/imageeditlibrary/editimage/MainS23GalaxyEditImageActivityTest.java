package com.brinelin.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.bramerel.blur.MainS23GalaxyBlurActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainS23GalaxyEditImageActivityTest {

    /** A photo file of the given colour, as the camera's review screen hands it over. */
    public static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static ActivityController<MainS23GalaxyEditImageActivity> controller;

    /** The Intent startEditActivity sends, then the editor started with it and its load finished. */
    public static MainS23GalaxyEditImageActivity openEditor(String path) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        MainS23GalaxyEditImageActivity.startEditActivity(opener, path, null, 2, "single_image_to_edit");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainS23GalaxyEditImageActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void editorOpensWithThePhoto() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("red.png", Color.RED));
        assertNotNull(editor.originalBitmap);
        assertEquals(Color.RED, editor.originalBitmap.getPixel(5, 5));
    }

    @Test
    public void menuOpensTheBlurScreenWithThePhoto() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("green.png", Color.GREEN));
        editor.mainMenuFragment.tiltShiftButton.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainS23GalaxyBlurActivity.class.getName(), next.getComponent().getClassName());
        assertSame(editor.originalBitmap, MainS23GalaxyBlurActivity.inputBitmap);
    }

    @Test
    public void blurResultReplacesThePhotoOnce() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("white.png", Color.WHITE));
        // What the blur screen leaves behind when it finishes: its image file, the pref naming it,
        // and its finish broadcast.
        String result = photo("blur.png", Color.BLUE);
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putString("blur_result_file_path", result).apply();
        Intent finished = new Intent("finish_blur_view");
        finished.setPackage(editor.getPackageName());
        editor.sendBroadcast(finished);
        controller.pause().resume();
        for (int i = 0; i < 200 && editor.originalBitmap.getPixel(5, 5) != Color.BLUE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Color.BLUE, editor.originalBitmap.getPixel(5, 5));
        assertNull(PreferenceManager.getDefaultSharedPreferences(editor).getString("blur_result_file_path", null));
    }

    @Test
    public void noPhotoPathOpensNothing() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        MainS23GalaxyEditImageActivity.startEditActivity(opener, "", null, 2, "single_image_to_edit");
        assertNull(shadowOf(opener).getNextStartedActivity());
    }

    @Test
    public void saveOpensTheShareScreenWithTheSavedPicture() throws Exception {
        MainS23GalaxyEditImageActivity editor = openEditor(photo("yellow.png", Color.YELLOW));
        // The save-size dialog is skipped when the user chose so; the default size is used.
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putBoolean("edit_save_dialog_need_show", false).apply();
        editor.titleText.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(com.base.common.MainS23GalaxyShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(editor.outputPath, share.getStringExtra("extra_output"));
    }
}
