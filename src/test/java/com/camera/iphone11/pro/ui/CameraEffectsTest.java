package com.camera.iphone11.pro.ui;

import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.idle;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.open;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.photos;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.pressShutter;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.common.rate.RateDialogHelper;
import app.effect.model.EffectPaths;

/**
 * The AR effect and sticker panel of the camera screen. Its button stops at BlurUtil's licence
 * check in a plain run, so the panel is shown as the code behind the check shows it and its own
 * tabs and items are tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraEffectsTest {

    @Before
    public void setUp() {
        MainMainS23GalaxyActivityTest.setUpCamera();
        // These rate counters are statics. Zeroing them makes the first effect tap always the one
        // that arms the dialog.
        RateDialogHelper.rateCounter = 0;
        RateDialogHelper.clickCount = 0;
        // Cleared so the later check that adsLoaded is true shows the frame tap set it.
        VelleLinApplication.adsLoaded = false;
    }

    /** The row at a position of a panel list, laid out as the panel shows it. */
    private static View row(RecyclerView list, int position) {
        // Exact width and bounded height make the list lay out rows. Without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the panel as StickerTabClickListener does after its check and taps a category tab. */
    private static void tapTab(MainMainS23GalaxyActivity activity, int tab) throws Exception {
        // Opens the panel as the tab listener would once past its check: the menu, then the two
        // panel views made visible.
        activity.openMoreMenu();
        activity.settingsScroll.setVisibility(View.VISIBLE);
        activity.historyRecycler.setVisibility(View.VISIBLE);
        // Scrolled before the layout in row, so the tab's holder exists when it is looked up.
        activity.historyRecycler.scrollToPosition(tab);
        row(activity.historyRecycler, tab).performClick();
        idle(100);
    }

    @Test
    public void downloadedFramePackIsAppliedOnTapAndItsSecondTapInTheDownloadedListRemovesIt() throws Exception {
        // The frame pack as its download leaves it: unpacked into the online effect folder.
        File pack = new File(EffectPaths.getOnlineEffectDir(), "frame_1");
        // The pack folder must exist before the screen opens, since the adapter lists the folders
        // present then.
        pack.mkdirs();
        // An empty config.txt is enough for the pack to be listed and applied.
        new FileOutputStream(new File(pack, "config.txt")).close();
        MainMainS23GalaxyActivity activity = open();

        // Tab 6 shows the online frame list.
        tapTab(activity, 6);
        assertTrue(activity.effectRecyclerView.getAdapter() == activity.onlineFrameAdapter);
        // A first tap arms the rate dialog (an unpaid user); the next one applies the frame.
        row(activity.effectRecyclerView, 0).performClick();
        assertNull(activity.selectedEffect);
        row(activity.effectRecyclerView, 0).performClick();

        assertEquals("frame_1", activity.glRender.effect.name);
        assertEquals(pack.getPath(), activity.glRender.effect.path);
        assertEquals("frame_1", activity.selectedEffect.name);
        assertEquals(0, activity.onlineFrameAdapter.selectedPosition);
        assertTrue(activity.isAutoFocus2);
        // A frame needs no face: detection is skipped.
        assertTrue(VelleLinApplication.adsLoaded);

        // The downloaded list finds the applied pack by name and marks it.
        tapTab(activity, 0);
        // Looked up by name, because the downloaded list's order is not fixed here.
        int index = activity.cachedNames.indexOf("frame_1");
        assertEquals(index, activity.downloadEffectAdapter.selectedPosition);
        row(activity.effectRecyclerView, index).performClick();

        // An effect index of -1 means no effect is applied.
        assertEquals(-1, activity.glRender.effect.index);
        assertNull(activity.selectedEffect);
        assertNull(activity.currentEffect);
        assertFalse(activity.isAutoFocus2);
    }

    /** A finger on a category tab, scrolled into the row. */
    private static void fingerOnTab(MainMainS23GalaxyActivity activity, int tab) throws Exception {
        // Scrolling and idling first puts the tab on screen. The finger tap then reaches it only
        // if no other view covers it.
        activity.historyRecycler.scrollToPosition(tab);
        idle(100);
        MainMainS23GalaxyActivityTest.tap(activity, activity.historyRecycler.findViewHolderForAdapterPosition(tab).itemView);
        idle(100);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void tabRowStaysOverAStickerSetSoAFingerTakesAnEffectTabAgain() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        activity.openMoreMenu();
        activity.settingsScroll.setVisibility(View.VISIBLE);
        activity.historyRecycler.setVisibility(View.VISIBLE);
        // The built-in sticker set shows the sticker list in place of the effect list.
        fingerOnTab(activity, 7);
        assertTrue(activity.recyclerView.isShown());
        assertFalse(activity.effectRecyclerView.isShown());

        // Tab 1 brings the effect list back, now fed by the online effect adapter.
        fingerOnTab(activity, 1);
        assertTrue(activity.effectRecyclerView.isShown());
        assertTrue(activity.effectRecyclerView.getAdapter() == activity.onlineEffectAdapter);
    }

    @Test
    @Config(shadows = CameraEffectsTest.ShadowGreyJpegCamera.class)
    public void tappedStickerShowsOnThePreviewAndIsDrawnIntoThePhoto() throws Exception {
        // The "other" sticker set as its download leaves it: one red sticker.
        File set = new File(EffectPaths.getStickerDir(), "other");
        set.mkdirs();
        // A solid 120 x 120 red sticker. Red at the photo's centre can then only come from the
        // sticker.
        Bitmap red = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(new File(set, "sticker_1.png"));
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final MainMainS23GalaxyActivity activity = open();

        tapTab(activity, 10);
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
        row(activity.recyclerView, 0).performClick();
        assertEquals(View.VISIBLE, activity.stickerView.getVisibility());
        assertEquals(1, activity.stickerView.getBank().size());

        pressShutter(activity.takePhotoButton);
        // The file can exist before it is written, so the wait also needs a nonzero length.
        runUntil(() -> photos(activity).length == 1 && photos(activity)[0].length() > 0);
        idle(200);
        Bitmap photo = BitmapFactory.decodeFile(photos(activity)[0].getAbsolutePath());
        int centre = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // The centre must be red, where the sticker is drawn.
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.green(centre) < 60);
        int corner = photo.getPixel(5, 5);
        // The corner stays the camera's grey 128, within 20, so the sticker is drawn only where it
        // was placed.
        assertTrue(Integer.toHexString(corner), Math.abs(Color.red(corner) - 128) < 20 && Math.abs(Color.green(corner) - 128) < 20);
    }

    /** A camera whose shutter hands over a grey 480x640 JPEG, as a device does. */
    @Implements(Camera.class)
    public static class ShadowGreyJpegCamera extends ShadowCamera {
        /**
         * Calls the shutter callback, then the JPEG callback; the raw callback is never called.
         * Either callback may be null.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            Bitmap grey = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            grey.eraseColor(Color.rgb(128, 128, 128));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            grey.compress(Bitmap.CompressFormat.JPEG, 95, bytes);
            if (jpeg != null) {
                jpeg.onPictureTaken(bytes.toByteArray(), null);
            }
        }
    }
}
