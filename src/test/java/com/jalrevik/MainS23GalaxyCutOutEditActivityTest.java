/*
 * Tests the cut-out edit screen, which takes its input from static fields rather than intent
 * extras. Before each test, sourceBitmap gets a white photo with a red square, backupBitmap gets
 * the same square on transparency, and rotation is set to 0. openAndSave starts the screen, waits
 * until manual erase is selected, checks that the cut-out is shown and presses save. The tests
 * then check where the result goes: a cropped cutout_temp.png in files plus the
 * is_exit_cutout_activity flag, or the DCIM folder when is_enter_from_sticker is set. The last
 * test checks how the zoom button toggles the view's selecting state.
 */
package com.jalrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.camera.iphone11.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainS23GalaxyCutOutEditActivityTest {


    /**
     * What a sticker screen hands over: the photo and its cut-out (a red 20x20 square on a
     * transparent 60x40 picture).
     */
    @Before
    public void handOverCutout() {
        // Both bitmaps are 60x40 with the square at x 20..39, y 10..29. A new ARGB_8888 bitmap
        // starts all zero, so in the cutout only the square has any alpha.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        Bitmap cutout = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int y = 10; y < 30; y++) {
            for (int x = 20; x < 40; x++) {
                photo.setPixel(x, y, Color.RED);
                cutout.setPixel(x, y, Color.RED);
            }
        }
        // Static fields outlive a single test, so they are set again before each one.
        MainS23GalaxyCutOutEditActivity.sourceBitmap = photo;
        MainS23GalaxyCutOutEditActivity.backupBitmap = cutout;
        MainS23GalaxyCutOutEditActivity.rotation = 0;
    }

    private static MainS23GalaxyCutOutEditActivity openAndSave() throws Exception {
        final MainS23GalaxyCutOutEditActivity activity = Robolectric.buildActivity(MainS23GalaxyCutOutEditActivity.class).setup().get();
        // The cut-out replaces the photo after half a second and manual erase is selected.
        MainS23GalaxyCutOutActivityTest.runUntil(() -> activity.manualButton.isActivated());
        // (1, 1) lies outside the square, and alpha 0 there shows the cut-out, not the white
        // photo, is on display.
        assertEquals(0, Color.alpha(activity.drawView.currentBitmap.getPixel(1, 1)));
        activity.findViewById(R.id.save_btn).performClick();
        MainS23GalaxyCutOutActivityTest.runUntil(activity::isFinishing);
        return activity;
    }

    @Test
    public void refinedCutoutIsCroppedToItsPixelsAndLeftForTheOtherEditors() throws Exception {
        MainS23GalaxyCutOutEditActivity activity = openAndSave();
        File temp = new File(activity.getFilesDir(), "cutout_temp.png");
        assertTrue(temp.exists());
        Bitmap saved = MainS23GalaxyCutOutActivityTest.decode(temp.getPath());
        // The sides must be within 2 px of each other, which the 20x20 square passes and the full
        // 60x40 frame would fail.
        assertEquals(saved.getWidth(), saved.getHeight(), 2);
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 8, saved.getHeight() / 8));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() * 7 / 8, saved.getHeight() * 7 / 8));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_exit_cutout_activity", false));
    }

    @Test
    public void fromAStickerTheCutoutGoesToTheGalleryAndItsPathIsKept() throws Exception {
        // The flag is applied before the screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_enter_from_sticker", true).apply();
        MainS23GalaxyCutOutEditActivity activity = openAndSave();
        assertFalse(new File(activity.getFilesDir(), "cutout_temp.png").exists());
        // This package is none of the named variants, so the picture lands in DCIM itself.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        // The name must be IMG_, eight digits, an underscore, six digits and .png.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
    }

    @Test
    public void zoomLooksChosenOnlyWhileTheFingerZooms() throws Exception {
        final MainS23GalaxyCutOutEditActivity activity = Robolectric.buildActivity(MainS23GalaxyCutOutEditActivity.class).setup().get();
        MainS23GalaxyCutOutActivityTest.runUntil(() -> activity.manualButton.isActivated());
        assertFalse(activity.zoomButton.isActivated());

        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.zoom_layout));
        assertTrue(activity.zoomButton.isActivated());
        // Choosing zoom clears the view's selecting flag, and choosing it again sets the flag
        // back, following the button's activated state.
        assertFalse(activity.drawView.selecting);

        MainS23GalaxyEditImageActivityTest.tap(activity.findViewById(R.id.zoom_layout));
        assertFalse(activity.zoomButton.isActivated());
        assertTrue(activity.drawView.selecting);
    }
}
