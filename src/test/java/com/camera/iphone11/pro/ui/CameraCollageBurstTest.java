/*
 * Drives the camera screen through collage and burst shooting under Robolectric with native
 * graphics, so bitmaps are really drawn, encoded and decoded. The collage tests open the collage
 * panel from the More menu and press the shutter several times. They then check the one composed
 * JPEG, the review screen and the state that cancelling resets. The burst tests hold the shutter
 * and feed NV21 preview frames by hand through the camera shadow. They follow the saved frames
 * into the burst screen and its GIF, and a YuvImage shadow makes the JPEG step work. Shared
 * helpers and camera setup come from MainMainS23GalaxyActivityTest.
 */
package com.camera.iphone11.pro.ui;

import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.clickMoreRow;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.idle;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.open;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.photos;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.pressShutter;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.runUntil;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.shows;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.module.TakePhotoButton;
import com.vellelin.singleselector.MainS23GalaxyBurstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

import app.data.ClickGuard;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCollageBurstTest {

    @Before
    public void setUp() {
        // This shared camera setup runs first in every test, so each test starts from the same
        // camera state.
        MainMainS23GalaxyActivityTest.setUpCamera();
        // Photo mode's long press is a burst; short video mode (5) sets this for hold-to-record.
        VelleLinApplication.networkConfigLoaded = false;
    }

    /** Opens the collage panel from the More menu and clicks one of its buttons. */
    static void clickCollageButton(MainMainS23GalaxyActivity activity, int button) throws Exception {
        // Row 9 of the More menu is the collage row. The panel is a fragment found by id, so its
        // buttons can be clicked directly once the row has opened it.
        clickMoreRow(activity, 9);
        activity.getFragmentManager().findFragmentById(R.id.fragment_collage).getView()
                .findViewById(button).performClick();
        // Gives the work posted by the click 100 ms to run before the caller checks state.
        idle(100);
    }

    @Test
    public void twoByTwoCollageComposesFourShotsIntoOneJpeg() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // The renderer stand-in draws nothing; each frame it hands out here has a colour of its own.
        final int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // captureFrame is replaced so each shutter press yields a solid 480 by 640 frame in the
        // next colour of the array. The counter shot advances once per capture, so a fifth capture
        // would run past the array and throw.
        activity.glRender = new GLRender(activity, activity.cameraController.camera) {
            int shot;

            @Override
            public Bitmap captureFrame() {
                Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
                frame.eraseColor(colours[shot++]);
                return frame;
            }
        };
        // With review on, a finished collage opens the review screen, which the end of the test
        // follows.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_review_pictures", true).commit();
        clickCollageButton(activity, R.id.ib_collage_2x2);
        assertTrue(activity.collageActive);

        for (int shot = 0; shot < 4; shot++) {
            // Nothing is saved until the fourth cell is filled.
            assertEquals(0, photos(activity).length);
            // Cleared before every press because the four presses are only 200 ms apart.
            ClickGuard.lastClickTime = 0L;
            pressShutter(activity.takePhotoButton);
            idle(200);
        }

        // The test waits for the file to appear rather than for a fixed delay.
        runUntil(() -> photos(activity).length == 1);
        Bitmap collage = BitmapFactory.decodeFile(photos(activity)[0].getAbsolutePath());
        // Four cells of 480 by 480 in a 2 by 2 grid give 960 by 960, though each frame was 480 by
        // 640.
        assertEquals(960, collage.getWidth());
        assertEquals(960, collage.getHeight());
        // These are the centres of the cells, row by row: top left, top right, bottom left, bottom
        // right. That is the order in which the shots were taken.
        int[][] centres = {{240, 240}, {720, 240}, {240, 720}, {720, 720}};
        for (int i = 0; i < 4; i++) {
            int pixel = collage.getPixel(centres[i][0], centres[i][1]);
            assertTrue("quadrant " + i, near(colours[i], pixel));
        }
        // A finished collage is shown on the review screen, once: the saved photo, which its
        // share button sends.
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShowPictureActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(photos(activity)[0].getAbsolutePath(), review.getStringExtra("saved_image_file"));
        // A second check after more idle time returns null, which shows the review screen was
        // started only once.
        idle(200);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The review screen is built from the very intent the camera sent, so it reads the same
        // saved_image_file path.
        MainS23GalaxyShowPictureActivity reviewScreen = Robolectric.buildActivity(MainS23GalaxyShowPictureActivity.class, review).setup().get();
        reviewScreen.findViewById(R.id.more_share).performClick();
        // The share click starts a chooser whose EXTRA_INTENT holds the send intent, and that
        // intent's stream must be the saved collage file.
        Intent send = shadowOf(reviewScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(photos(activity)[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gridShowsOverThePreviewAndTheOneToOneButtonCancelsTheCollage() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        clickCollageButton(activity, R.id.ib_collage_2x2);
        // 3 is the flag the 2x2 choice sets, and after cancelling it must be back to 0.
        assertEquals(3, activity.cameraController.collageMask.collageFlag);
        pressShutter(activity.takePhotoButton);
        // One shot puts one bitmap into the collage controller, so cancelling below has a partly
        // filled collage to discard.
        runUntil(() -> activity.collageController.bitmaps.size() == 1);

        // 1:1 sends cancel_collage_mode; the camera's receiver leaves collage mode.
        clickCollageButton(activity, R.id.ib_ratio_1x1);
        assertFalse(activity.collageActive);
        // Cancelling drops the bitmaps already taken, so the next press is a plain photo saved on
        // its own.
        assertEquals(0, activity.collageController.bitmaps.size());
        assertEquals(0, activity.cameraController.collageMask.collageFlag);
        assertEquals("collage_off", activity.settingValues.get(9));
        ClickGuard.lastClickTime = 0L;
        pressShutter(activity.takePhotoButton);
        // A single press now saves a file, where in collage mode four were needed.
        runUntil(() -> photos(activity).length == 1);
    }

    /**
     * A phone-sized screen gives a real layout, so tap lands on whichever view is on top at that
     * point, unlike performClick.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void noneTakenByFingerAfterAGridLeavesTheCollage() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // The panel view is fetched before the panel is first opened and is used for both
        // openings.
        View panel = activity.getFragmentManager().findFragmentById(R.id.fragment_collage).getView();
        clickMoreRow(activity, 9);
        // None, the form in use, is filled as a chosen one from the first opening.
        assertTrue(shows((ImageView) panel.findViewById(R.id.ib_ratio_1x1), R.drawable.collage_none_slt));
        tap(activity, panel.findViewById(R.id.ib_collage_1x2));
        idle(100);
        assertTrue(activity.collageActive);
        // The auto-collage button shows while a collage is active, and the test checks that it
        // goes again once None leaves the collage.
        assertTrue(activity.findViewById(R.id.ib_auto_collage).isShown());

        // Reopened, the panel's None takes the finger (the Manual button stands above the panel).
        clickMoreRow(activity, 9);
        tap(activity, panel.findViewById(R.id.ib_ratio_1x1));
        idle(100);
        assertFalse(activity.collageActive);
        assertEquals("collage_off", activity.settingValues.get(9));
        assertFalse(activity.findViewById(R.id.ib_auto_collage).isShown());
    }

    @Test
    @Config(shadows = CameraCollageBurstTest.ShadowLumaYuvImage.class)
    public void burstKeepsThePreviewFramesWhileHeldAndTheBurstScreenShowsThem() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // startPreview's licence check keeps the preview off; the preview is started from behind it.
        activity.cameraController.camera.restartPreview();
        Camera camera = activity.cameraController.camera.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        TakePhotoButton shutter = activity.takePhotoButton;
        long now = SystemClock.uptimeMillis();
        // The shutter receives the touch directly, in its own coordinates at its centre, without
        // passing through its parent views.
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                shutter.currentX, shutter.buttonCenterY, 0));
        // Holding for 400 ms before any frame arrives lets the long press start the burst first.
        idle(400);
        for (int frame = 0; frame < 3; frame++) {
            // NV21 holds the full-size luma plane, then half as many bytes of chroma. For a 640 by
            // 480 preview that is 307200 + 153600 = 460800 bytes.
            byte[] nv21 = new byte[size.width * size.height * 3 / 2];
            // Every byte of loop frame k is 60 + 60k, so frames 0, 1 and 2 come out grey 60, 120
            // and 180 once the shadow draws luma as grey.
            Arrays.fill(nv21, (byte) (60 + 60 * frame));
            shadowOf(camera).invokePreviewCallback(nv21);
        }
        // The counter shows how many preview frames the burst has kept.
        assertEquals("3", activity.frameCounterView.getText().toString());
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                shutter.currentX, shutter.buttonCenterY, 0));
        // Lifting the finger ends the burst and hides the counter.
        assertEquals(View.GONE, activity.frameCounterView.getVisibility());

        runUntil(() -> photos(activity).length == 1);
        File cover = photos(activity)[0];
        // A single file lands in the photo folder, and its name marks it as the burst cover.
        assertTrue(cover.getName(), cover.getName().contains("burst_"));
        // The gallery's burst button opens the burst screen with the cover photo.
        final MainS23GalaxyBurstActivity burst = Robolectric.buildActivity(MainS23GalaxyBurstActivity.class,
                new Intent(activity, MainS23GalaxyBurstActivity.class)
                        .putExtra("input_file_path", cover.getAbsolutePath())).setup().get();
        // The burst screen finds all three kept frames from the cover's path.
        assertEquals(3, burst.imagePaths.size());
        for (String path : burst.imagePaths) {
            // Frame n (1.jpg ...) is the n-th frame held, grey 60 * n.
            int n = Integer.parseInt(new File(path).getName().replace(".jpg", ""));
            Bitmap frame = BitmapFactory.decodeFile(path);
            // Saved frames are turned a quarter turn, so their width is the preview's height.
            assertEquals(size.height, frame.getWidth());
            assertTrue(path, near(Color.rgb(60 * n, 60 * n, 60 * n), frame.getPixel(10, 10)));
        }

        // GIF button, then the normal GIF of every second frame. (It is also copied into the
        // gallery; Robolectric's Environment makes a folder of the pre-Q path that
        // updateOutputPath builds, which a copy within the same second then meets.)
        burst.gifBtn.performClick();
        burst.normalGifBtn.performClick();
        runUntil(() -> burst.showGifLayout.getVisibility() == View.VISIBLE);
        // BitmapFactory decodes the GIF's first frame. Its size, swapped against the preview size,
        // shows the GIF keeps the frames' upright orientation.
        Bitmap gif = BitmapFactory.decodeFile(burst.tempGifPath);
        assertEquals(size.height, gif.getWidth());
        assertEquals(size.width, gif.getHeight());
    }

    @Test
    public void aDragOnTheShutterHeldPastTheLongPressStartsNoBurst() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // The preview is restarted as in the burst test, so a burst, had one started, would
        // receive the frame sent below.
        activity.cameraController.camera.restartPreview();
        Camera camera = activity.cameraController.camera.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        TakePhotoButton shutter = activity.takePhotoButton;
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        shutter.getLocationInWindow(at);
        // These are the window coordinates of the shutter centre: its offset in the window plus
        // its own centre. The events go through the decor view and must be routed down to the
        // shutter.
        float x = at[0] + shutter.currentX;
        float y = at[1] + shutter.buttonCenterY;
        // The finger slides the shutter along the zoom track at once, then rests there and lifts.
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving by one button radius 50 ms after the press is enough for the shutter to count the
        // gesture as a scroll.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + shutter.radius, y, 0));
        assertTrue(shutter.scrolling);
        // The finger is held for 400 ms, as long as in the burst test, but here the drag came
        // first.
        idle(400);
        window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + shutter.radius, y, 0));
        idle(100);
        // This frame gives a burst, had one started, something to collect.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse("no burst collects the frames after the drag", VelleLinApplication.flashAvailable);
        assertEquals(View.GONE, activity.frameCounterView.getVisibility());
    }

    /**
     * The platform codes a YuvImage to JPEG natively, which Robolectric lacks; this one draws the
     * luma plane as grey.
     */
    @Implements(YuvImage.class)
    public static class ShadowLumaYuvImage {
        /**
         * The YuvImage this shadow belongs to, whose data and size the shadowed method reads.
         */
        @RealObject
        YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            for (int i = 0; i < pixels.length; i++) {
                // The first width times height bytes are the luma plane. Masking with 0xff reads
                // each byte as 0 to 255, so byte 180, stored as -76, gives grey 180.
                int luma = image.getYuvData()[i] & 0xff;
                pixels[i] = Color.rgb(luma, luma, luma);
            }
            // The grey bitmap is encoded at the requested quality into the caller's stream, and
            // the result of that encoding is returned.
            return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    /** A JPEG keeps a flat colour to within a few steps per channel. */
    static boolean near(int expected, int actual) {
        // Each channel must be within 7 of the expected value, so an expected grey of 60 accepts
        // 53 to 67.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }
}
