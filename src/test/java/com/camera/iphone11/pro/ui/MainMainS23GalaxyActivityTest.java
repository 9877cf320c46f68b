/*
 * Robolectric tests of the camera screen, each starting from `setUpCamera`'s fake rear and front
 * cameras, granted permissions and reset statics, then building the activity with `open`. Tests
 * drive the screen with clicks, touch events dispatched through the window, or direct calls, then
 * wait on the main looper through `idle` or `runUntil` before asserting. The assertions cover
 * files in the save folder, started intents, shared preferences, view visibility and layout,
 * camera parameters, and pixels drawn to bitmaps. The helpers share no state except the app's
 * statics, so `setUp` must run before every test.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.module.TakePhotoButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.data.ClickGuard;
import app.state.ModeState;
import app.ui.listeners.MoreMenuRevealRunnable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMainS23GalaxyActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so fake cameras and static flags are in place before `open` builds
        // the activity and it reads them on resume.
        setUpCamera();
    }

    /** Permissions, a rear and a front camera, and the statics a first run starts with. */
    static void setUpCamera() {
        Application app = RuntimeEnvironment.getApplication();
        // The activity would otherwise find these permissions denied under Robolectric; storage is
        // included because photos are written to the shared DCIM folder.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera id 0 is the rear camera and id 1 the front one, which is why the camera-switch
        // test expects `cameraId` to become 1.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // The app's statics outlive a test: every test starts in photo mode, as a first run does.
        ModeState.mode = 3;
        // Each flag is put back to the state the later tests expect to start from: capture
        // allowed, 4:3 rather than full screen, not recording, and no recent click for
        // `ClickGuard` to swallow.
        MainMainS23GalaxyActivity.canCapture = true;
        MainMainS23GalaxyActivity.fullScreenRatio = false;
        MainMainS23GalaxyActivity.isRecording = false;
        ClickGuard.lastClickTime = 0L;
    }

    /** Opens the camera the way the language screen does: a plain Intent. */
    static MainMainS23GalaxyActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // `setup()` runs create, start, post-create, resume and visible, so the rear camera has
        // been opened before the activity is returned.
        MainMainS23GalaxyActivity activity = Robolectric.buildActivity(MainMainS23GalaxyActivity.class,
                new Intent(app, MainMainS23GalaxyActivity.class)).setup().get();
        // Gives tasks posted during resume 300 ms of wall time to run, so callers see the camera
        // and layout settled.
        idle(300);
        return activity;
    }

    static void idle(long millis) throws Exception {
        // A wall-clock deadline; the do-while runs at least one pass even for 0 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each pass moves the paused main looper's clock forward 50 ms and runs what falls
            // due, so simulated time moves faster than the 10 ms real sleep. The sleep lets
            // background threads, such as the one saving a photo, make progress.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    static void runUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 s of wall time; the condition is checked before any idling, so one
        // that already holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Fails the test with "timed out" rather than looping forever when the condition never
            // holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** A finger down and up on the shutter disc. */
    static void pressShutter(TakePhotoButton shutter) {
        long now = SystemClock.uptimeMillis();
        // `currentX` and `buttonCenterY` are the shutter's own idea of where its disc is drawn, so
        // the touch lands on the disc whatever the layout.
        float x = shutter.currentX;
        float y = shutter.buttonCenterY;
        // Dispatched straight to the shutter, skipping the window's hit-testing that `tap` goes
        // through. Both events share the same down time, so they form one gesture lasting 50 ms.
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger down and up at a view's centre (or at x, y), dispatched to the window: the real hit-testing decides who takes it. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the centre in window coordinates; for example, a 48 px button at window x 100 is
        // tapped at x 124.
        tap(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    static void tap(Activity activity, float x, float y) {
        // Going through the decor view means whichever view is on top at that point receives the
        // touch, as a real finger would.
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The view posts its click.
        ShadowLooper.idleMainLooper();
    }

    static File[] photos(MainMainS23GalaxyActivity activity) {
        // Lists the folder the activity saves into.
        File[] files = activity.adViewHolder.getDirectory().listFiles();
        // When the folder does not exist, `listFiles` returns null; an empty array keeps `length`
        // checks working before the first shot.
        return files != null ? files : new File[0];
    }

    /**
     * The More button's listener stops at BlurUtil's licence check in a plain run; the menu it
     * guards is opened by the code behind the check, MoreMenuRevealRunnable, and a row is tapped.
     */
    static void clickMoreRow(MainMainS23GalaxyActivity activity, int row) throws Exception {
        // Runs the reveal on the test thread; the 100 ms idle afterwards lets the menu's posted
        // work finish.
        new MoreMenuRevealRunnable(activity).run();
        idle(100);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.more_list);
        // Robolectric does not lay the list out by itself, and without a layout no view holders
        // are bound, so `findViewHolderForAdapterPosition` would return null. The width is fixed
        // at 1080 px exactly and the height may grow up to 1920 px, so every row fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // Rows are addressed by adapter position: the tests use 2 for the grid, 4 for the timer
        // and 7 for tilt-shift.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle(100);
    }

    @Test
    public void previewStaysOffBehindTheLicenceCheckAndStartsFromTheCodeItGuards() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // The test reaches through the controller and wrapper to the `android.hardware.Camera`
        // itself, so the shadow can report whether the preview is running.
        Camera camera = activity.cameraController.camera.camera;
        assertNotNull("the rear camera is opened on resume", camera);
        assertFalse("startPreview's licence check keeps the preview off", shadowOf(camera).isPreviewing());

        // Calling `restartPreview` directly shows that the path past the check does start the
        // preview on the same camera object.
        activity.cameraController.camera.restartPreview();

        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void shutterSavesAPhotoNamedByDateInTheSaveFolderAndReviewsIt() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        assertEquals(0, photos(activity).length);
        // With review on, a saved photo should lead to the picture-review screen, which the second
        // half of the test checks.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("preference_review_pictures", true).commit();

        // The file is written off the main thread, so the test polls `photos` rather than
        // asserting straight after the press.
        pressShutter(activity.takePhotoButton);

        runUntil(() -> photos(activity).length == 1);
        File photo = photos(activity)[0];
        // The pattern is eight digits for the date, an underscore and six for the time, for
        // example `IMG_20240101_120000.jpg` in shape.
        assertTrue(photo.getName(), photo.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "Camera"), photo.getParentFile());
        // The review screen is started only after saving, so the test waits for the intent before
        // taking it.
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyShowPictureActivity.class.getName(), review.getComponent().getClassName());
        // The review screen receives the saved file's absolute path under the `saved_image_file`
        // extra.
        assertEquals(photo.getAbsolutePath(), review.getStringExtra("saved_image_file"));
    }

    @Test
    public void tiltShiftPhotoIsTakenFromTheRenderedFrame() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // Row 7 of the More menu toggles tilt-shift; `settingValues` mirrors each row's current
        // value, by position.
        clickMoreRow(activity, 7);
        assertEquals("tilt_shift_on", activity.settingValues.get(7));

        pressShutter(activity.takePhotoButton);

        runUntil(() -> photos(activity).length == 1);
        // The camera's own JPEG (empty under the shadow) is dropped: the saved file is a picture
        // of the frame.
        assertNotNull(BitmapFactory.decodeFile(photos(activity)[0].getAbsolutePath()));
    }

    @Test
    public void switchButtonTurnsToTheFrontCameraWhosePhotoComesFromTheRenderedFrame() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        activity.switchCameraButton.performClick();
        // Waits for both the renderer to flip to the front camera and capture to be allowed again,
        // since the switch turns capture off while it runs.
        runUntil(() -> activity.glRender.frontCamera && MainMainS23GalaxyActivity.canCapture);
        assertEquals(1, activity.cameraController.camera.cameraId);
        // Only the front zoom strip shows for the front camera; the rear strip is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.front_zoom_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rear_zoom_layout).getVisibility());

        // Waits more than a second, so the shutter press is not taken as a repeat of the switch
        // click within the `ClickGuard` window.
        idle(1100);
        pressShutter(activity.takePhotoButton);

        runUntil(() -> photos(activity).length == 1);
        assertNotNull(BitmapFactory.decodeFile(photos(activity)[0].getAbsolutePath()));
    }

    @Test
    public void indicatorSwitchesAllSixModes() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // The index in this array is the mode number, with foodie 0, manual 1, square 2, photo 3,
        // video 4 and short video 5, and the loop asserts `ModeState.mode` equals it.
        int[] labels = {R.id.foodie, R.id.manual, R.id.square, R.id.photo, R.id.video, R.id.short_video};
        for (int mode = 0; mode < labels.length; mode++) {
            activity.findViewById(labels[mode]).performClick();
            final int expected = mode;
            // The switch shows the blurred last frame while CameraModeHandler applies the mode.
            runUntil(() -> ModeState.mode == expected
                    && activity.findViewById(R.id.mask_view).getVisibility() == View.VISIBLE);
            idle(300);
            // The video modes turn the shutter into a record button; the photo modes turn it back.
            assertEquals("mode " + mode, mode >= 4, activity.autoFocusEnabled);
            // The pro controls are visible only in manual mode, index 1.
            assertEquals("mode " + mode, mode == 1, activity.findViewById(R.id.pro_mode).getVisibility() == View.VISIBLE);
            // The mask is hidden by hand, so the next pass's wait sees the mask that its own
            // switch shows and not the one left from this pass.
            activity.findViewById(R.id.mask_view).setVisibility(View.GONE);
        }
    }

    @Test
    public void panelButtonsStayShutWhileTheirLicenceChecksFail() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // Flash (AdPolicy.isLocked), filter panel (AdPolicy.isBlocked), beauty panel
        // (ScreenMetrics.isRestricted) and the More menu (BlurUtil.isNotReversedKey) check a key
        // that no plain run has.
        activity.flashButton.performClick();
        activity.findViewById(R.id.ib_filter).performClick();
        activity.findViewById(R.id.ib_beauty).performClick();
        activity.moreButton.performClick();
        // Gives any posted reaction 800 ms to happen before asserting that none did.
        idle(800);
        assertEquals("flash_off", activity.flashMode);
        // Flash stays off both in the activity field and in the preferences, where no
        // `preference_flash` key is written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("preference_flash"));
        // `galleryEnabled` staying false stands for the filter panel not opening.
        assertFalse(activity.galleryEnabled);
        assertEquals(View.GONE, activity.findViewById(R.id.effect_panel_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_more).getVisibility());
    }

    @Test
    public void zoomButtonsSetTheZoomStep() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // A device whose camera zooms in 30 steps.
        Camera camera = activity.cameraController.camera.camera;
        // The Parameters object is a copy, so the changes only reach the shadow camera through
        // `setParameters`.
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        // With 30 steps, the buttons set steps in proportion: 2x sets 15, half of the maximum; 3x
        // sets 30, the maximum; and 1x sets 0.
        parameters.set("max-zoom", "30");
        camera.setParameters(parameters);

        activity.findViewById(R.id.rear_zoom_2x).performClick();
        assertEquals(15, camera.getParameters().getZoom());
        activity.findViewById(R.id.rear_zoom_3x).performClick();
        assertEquals(30, camera.getParameters().getZoom());
        activity.findViewById(R.id.rear_zoom_1x).performClick();
        assertEquals(0, camera.getParameters().getZoom());
    }

    @Test
    public void timerFromTheMoreMenuDelaysThePhotoAndASecondPressCancelsIt() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // Row 4 of the More menu sets a 3-second timer, stored as the string "3" and shown as
        // `timer_3s`.
        clickMoreRow(activity, 4);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_timer", null));
        assertEquals("timer_3s", activity.settingValues.get(4));

        pressShutter(activity.takePhotoButton);
        // The press starts a countdown instead of taking the photo at once.
        assertTrue(activity.isTimerRunning());
        // A press within a second counts as the same click (ClickGuard); the next one cancels.
        idle(1100);
        pressShutter(activity.takePhotoButton);
        // The second press, more than a second after the first, cancels the countdown.
        assertFalse(activity.isTimerRunning());
        // By now 3.6 s have passed since the first press, which is past its 3 s count, so an empty
        // folder shows that the cancel held.
        idle(2500);
        assertEquals(0, photos(activity).length);

        // This press comes 2.5 s after the last one, which is outside the `ClickGuard` second, so
        // it starts a fresh countdown.
        pressShutter(activity.takePhotoButton);
        idle(1500);
        // The count has only reached 1.5 s of its 3 s here, so no file may exist yet.
        assertEquals("no photo before the count ends", 0, photos(activity).length);
        runUntil(() -> photos(activity).length == 1);
    }

    @Test
    public void gridRowOfTheMoreMenuTurnsTheGridOnAndOff() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // The first click on row 2 turns on the 3x3 grid and stores `preference_grid_3x3` in
        // preferences.
        clickMoreRow(activity, 2);
        assertEquals("preference_grid_3x3", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_grid", null));
        assertEquals("grid_3x3", activity.settingValues.get(2));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.more_list);
        // The list has already been laid out by `clickMoreRow`, so the row's holder is still bound
        // and a second click turns the grid back off.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("grid_none", activity.settingValues.get(2));
    }

    @Test
    public void dateAndTimeStampsTakeTheFormatsChosenInSettings() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // Picks day/month/year and 12-hour time; the stamp must follow these two preferences.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("preference_stamp_dateformat", "preference_stamp_dateformat_ddmmyyyy")
                .putString("preference_stamp_timeformat", "preference_stamp_timeformat_12hour").commit();
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // The fixed time has an afternoon hour, so the 12-hour format is visible in the result: 15
        // is written as 03, followed by the locale's afternoon marker.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2026-12-17 15:04:05");

        // Only the bitmap and the date are given; the other two arguments are null.
        Bitmap stamped = activity.glRender.stampDateTime(null, photo, null, date);

        String text = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.getDefault()).format(date);
        // The expected stamp is built by drawing the formatted text with the renderer's own
        // `drawText`. A pixel-for-pixel `sameAs` match then proves the chosen formats were used.
        assertTrue(activity.glRender.drawText(photo, text, 1).sameAs(stamped));
    }

    /** Clicks a mode of the indicator and lets the switch lay the preview out. */
    static void switchMode(final MainMainS23GalaxyActivity activity, int label, final int mode) throws Exception {
        // Clicks the label directly instead of going through hit-testing, unlike `tapMode`.
        activity.findViewById(label).performClick();
        runUntil(() -> ModeState.mode == mode && activity.findViewById(R.id.mask_view).getVisibility() == View.VISIBLE);
        // Lets the switch's posted layout work run for 800 ms, so the preview size is final before
        // callers measure it.
        idle(800);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void previewTakesThePhotoRatioTheSquareAndTheVideoSizeAndTheRatioButtonTogglesFullScreen() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        View preview = activity.findViewById(R.id.preview);
        // On a 360 dp wide screen, 4:3 gives 360 × 4 / 3 = 480 dp of height; the `@Config`
        // qualifier keeps 1 dp equal to 1 px here.
        assertEquals("4:3", 480, preview.getHeight());
        activity.findViewById(R.id.ib_ratio).performClick();
        assertTrue(MainMainS23GalaxyActivity.fullScreenRatio);
        // The ratio switch also shows the mask, so the test waits for it before letting layout
        // settle.
        runUntil(() -> activity.findViewById(R.id.mask_view).getVisibility() == View.VISIBLE);
        idle(800);
        // Full screen takes the whole 760 dp height.
        assertEquals("full screen", 760, preview.getHeight());
        activity.findViewById(R.id.ib_ratio).performClick();
        assertFalse(MainMainS23GalaxyActivity.fullScreenRatio);
        idle(800);
        assertEquals(480, preview.getHeight());

        switchMode(activity, R.id.square, 2);
        // Square mode gives a 360 by 360 preview.
        assertEquals("1:1", 360, preview.getHeight());
        activity.findViewById(R.id.ib_ratio).performClick();
        // In square mode the ratio button leaves `fullScreenRatio` off.
        assertFalse(MainMainS23GalaxyActivity.fullScreenRatio);

        // The rear camera's video size, FHD, is 16:9: the preview fills the screen.
        switchMode(activity, R.id.video, 4);
        assertEquals(760, preview.getHeight());
    }

    @Test
    public void homePageButtonOpensTheHomePage() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        activity.findViewById(R.id.ib_homepage).performClick();
        // No idling is needed, because `startActivity` records the intent on the shadow at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainS23GalaxyHomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void lensButtonsTakeTheirOwnTapsInPhotoSquareAndVideo() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        for (int[] mode : new int[][]{{R.id.photo, 3}, {R.id.square, 2}, {R.id.video, 4}}) {
            // Photo, mode 3, is the start mode. `switchMode` waits for the mask that a switch
            // shows, so it is only called when the mode actually changes.
            if (ModeState.mode != mode[1]) {
                switchMode(activity, mode[0], mode[1]);
            }
            // Zoom taps are only asserted once capture is allowed again after the switch.
            runUntil(() -> MainMainS23GalaxyActivity.canCapture);
            // A camera that zooms in 30 steps.
            Camera camera = activity.cameraController.camera.camera;
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("zoom-supported", "true");
            parameters.set("max-zoom", "30");
            camera.setParameters(parameters);

            // Goes through `tap`, so the zoom button only gets the touch if no other view lies
            // over it in this mode. Like `zoomButtonsSetTheZoomStep`, 2x should give step 15 of
            // 30.
            tap(activity, activity.findViewById(R.id.rear_zoom_2x));
            assertEquals("mode " + mode[1], 15, camera.getParameters().getZoom());
            tap(activity, activity.findViewById(R.id.rear_zoom_1x));
            assertEquals("mode " + mode[1], 0, camera.getParameters().getZoom());
        }
    }

    /** Which of the filter button, the random filter button and the mode indicator show, and where. */
    static String bottomButtons(MainMainS23GalaxyActivity activity) {
        StringBuilder state = new StringBuilder();
        // For each of the three views, records whether it is shown and where it sits in the
        // window, so two screen states can be compared as strings.
        for (int id : new int[]{R.id.ib_filter, R.id.ib_random_filter, R.id.indicator_layout}) {
            View view = activity.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Each entry reads like "true 12,600; ", so a change in either visibility or position
            // changes the string.
            state.append(view.isShown()).append(' ').append(at[0]).append(',').append(at[1]).append("; ");
        }
        return state.toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void firstOpenShowsTheBottomButtonsAsComingBackToPhotoModeDoes() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        String firstOpen = bottomButtons(activity);
        // Leaving photo mode and coming back must restore exactly the bottom layout that the first
        // open showed.
        switchMode(activity, R.id.square, 2);
        switchMode(activity, R.id.photo, 3);
        assertEquals(bottomButtons(activity), firstOpen);
        assertTrue(activity.findViewById(R.id.ib_filter).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void topBarButtonsEachShowTheirOwnPlaceholder() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole window into a bitmap so the buttons' images can be sampled as pixels.
        window.draw(new Canvas(screen));
        Set<Integer> colours = new HashSet<>();
        for (int id : new int[]{R.id.ib_flash, R.id.ib_led, R.id.ib_homepage, R.id.ib_ratio,
                R.id.ib_color_temperature, R.id.ib_video_size, R.id.ib_more}) {
            View button = activity.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(button.isShown());
            // Samples each button 6 px below its top edge at its horizontal centre.
            colours.add(screen.getPixel(at[0] + button.getWidth() / 2, at[1] + 6));
        }
        // The seven samples go into a set, so seven entries means no two buttons drew the same
        // colour at that point.
        assertEquals(7, colours.size());
    }

    /** Whether the shutter shows the given image. */
    static boolean shutterShows(MainMainS23GalaxyActivity activity, int image) {
        // `sameAs` compares the shutter's current bitmap with the decoded resource pixel for
        // pixel, so the size and content must both match.
        return activity.takePhotoButton.shutterBitmap.sameAs(BitmapFactory.decodeResource(activity.getResources(), image));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void shutterShowsItsIdleLookAfterAModeSwitchAndACameraSwitch() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // A 360x760 screen is taller than 1.8 widths: the shutter's _s8 images.
        assertTrue(shutterShows(activity, R.drawable.ic_take_photo_s8));
        switchMode(activity, R.id.video, 4);
        // In video mode the shutter shows the record image; back in photo mode it shows the photo
        // image again.
        assertTrue(shutterShows(activity, R.drawable.ic_record_s8));
        switchMode(activity, R.id.photo, 3);
        assertTrue(shutterShows(activity, R.drawable.ic_take_photo_s8));

        activity.switchCameraButton.performClick();
        runUntil(() -> activity.glRender.frontCamera && MainMainS23GalaxyActivity.canCapture);
        // Waits 1.3 s after the front camera is ready before checking that the shutter has
        // returned to its idle photo image.
        idle(1300);
        assertTrue(shutterShows(activity, R.drawable.ic_take_photo_s8));
    }

    /** A finger drawn across the preview from fromX to toX at height y, through the window. */
    static void swipe(Activity activity, float fromX, float toX, float y) {
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // All events share one down time, so they form a single gesture lasting 120 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Five moves, 20 ms apart, split the path evenly; from 300 to 60 the finger passes 252,
        // 204, 156, 108 and 60.
        for (int step = 1; step <= 5; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, toX, y, 0));
        // Runs what the gesture posted, such as a mode change.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Swipes across the preview a second after the last switch, and waits for the mode it leads to.
     * The finger runs near the preview's top, below the top bar and above the pro panel's lists,
     * which scroll by swipes.
     */
    static void swipeToMode(final MainMainS23GalaxyActivity activity, boolean toTheLeft, final int mode) throws Exception {
        // A real-time wait, so the swipe is not taken as part of the switch that came before it.
        Thread.sleep(1000);
        int[] preview = new int[2];
        activity.findViewById(R.id.gl_root_view).getLocationInWindow(preview);
        // Uses the lower of the preview's top and the top bar's bottom, plus 40 px, so the finger
        // starts on the preview and not on the bar.
        float y = Math.max(preview[1], activity.findViewById(R.id.top_bar).getBottom()) + 40;
        // A leftward swipe, from 300 to 60, moves to the next mode up; in the tests, it goes from
        // photo (3) to video (4), and a rightward swipe goes back.
        swipe(activity, toTheLeft ? 300 : 60, toTheLeft ? 60 : 300, y);
        idle(1500);
        assertEquals(mode, ModeState.mode);
    }

    /**
     * A finger on a mode label of the indicator, and the switch it leads to. A label scrolled to
     * the screen's edge shows only its inner part, where the finger goes.
     */
    static void tapMode(MainMainS23GalaxyActivity activity, int label, int mode) throws Exception {
        View view = activity.findViewById(label);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int width = activity.getWindow().getDecorView().getWidth();
        // Clamps the x coordinate to 4 px inside each screen edge; for example, a label centred at
        // -10 is tapped at 4, and one centred at 370 on a 360 px window is tapped at 356.
        tap(activity, Math.max(4, Math.min(at[0] + view.getWidth() / 2f, width - 4)), at[1] + view.getHeight() / 2f);
        idle(1500);
        assertEquals(mode, ModeState.mode);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void beautyTakesATapAfterTheVideoAndPhotoTabsAndSwipesStillSwitchTheMode() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // Going to video and back to photo through real taps sets up the layout in which the
        // beauty button must still take its tap.
        tapMode(activity, R.id.video, 4);
        tapMode(activity, R.id.photo, 3);
        final View beauty = activity.findViewById(R.id.ib_beauty);
        assertTrue(beauty.isShown());
        assertTrue(activity.findViewById(R.id.ib_sticker).isShown());
        final boolean[] clicked = {false};
        // Records whether any click performed during the tap was on the beauty button; `|=` keeps
        // a hit once it is seen.
        View.OnClickListener spy = v -> clicked[0] |= v == beauty;
        // The listener is global to `ShadowView`, so the `finally` block removes it even when the
        // tap throws, and it cannot affect later tests.
        ShadowView.addGlobalPerformClickListener(spy);
        try {
            tap(activity, beauty);
        } finally {
            ShadowView.removeGlobalPerformClickListener(spy);
        }
        assertTrue("ib_beauty takes the finger", clicked[0]);

        // After the tap, swipes must still change the mode, first to video and then back to photo.
        swipeToMode(activity, true, 4);
        swipeToMode(activity, false, 3);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aSwipeStillSwitchesTheModeAfterAShot() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        pressShutter(activity.takePhotoButton);
        runUntil(() -> photos(activity).length == 1);
        // Lets the work that follows the shot finish before the swipe.
        idle(500);
        swipeToMode(activity, true, 4);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void proThenPhotoShowsTheFilterButtonAndNoClose() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        tapMode(activity, R.id.manual, 1);
        // The filter button is hidden in manual mode.
        assertFalse(activity.findViewById(R.id.ib_filter).isShown());
        tapMode(activity, R.id.photo, 3);
        assertTrue(activity.findViewById(R.id.ib_filter).isShown());
        // Back in photo mode, the filter button returns and the pro mode's close button is not
        // shown.
        assertFalse(activity.findViewById(R.id.cancel_pro_mode).isShown());
    }

    /** The colour at the middle of the More button's lower half, where its open badge differs. */
    static int moreButtonPixel(MainMainS23GalaxyActivity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole window so the More button can be sampled as it appears on screen.
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        activity.moreButton.getLocationInWindow(at);
        // Samples at the horizontal centre of the button, a quarter of its height down from its
        // top.
        return screen.getPixel(at[0] + activity.moreButton.getWidth() / 2, at[1] + activity.moreButton.getHeight() / 4);
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void moreButtonReadsMoreAgainOnceItsMenuCloses() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        int closed = moreButtonPixel(activity);
        // The More button's own listener stops at its licence check; the menu is opened by the
        // code behind it, and a mode tab closes it.
        new MoreMenuRevealRunnable(activity).run();
        idle(100);
        assertTrue(activity.findViewById(R.id.rl_more).isShown());
        // The pixel must differ while the menu is open.
        assertFalse(closed == moreButtonPixel(activity));
        // A mode tab closes the menu, and the button must then draw the same pixel as before the
        // menu opened.
        tapMode(activity, R.id.square, 2);
        assertFalse(activity.findViewById(R.id.rl_more).isShown());
        assertEquals(closed, moreButtonPixel(activity));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void flashLightAndTempShowTheStateTheCameraStartsInAtFirstOpen() throws Exception {
        // The preference is written before `open`, so the first resume reads `flash_auto` from it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("preference_flash", "flash_auto").commit();
        MainMainS23GalaxyActivity activity = open();
        assertEquals("flash_auto", activity.flashMode);
        assertTrue("Flash", shows(activity.flashButton, R.drawable.ic_flash_auto));
        // `flashButton2`, labelled "Light", starts with the flash-off image.
        assertTrue("Light", shows(activity.flashButton2, R.drawable.ic_flash_off));
        assertTrue("Temp", shows(activity.btnColorTemp, R.drawable.selector_color_temperature));
    }

    /** Whether an image button shows the given image. */
    static boolean shows(android.widget.ImageView button, int image) {
        // Assumes the button's drawable is a `BitmapDrawable`; any other drawable makes the cast
        // throw and fails the test.
        return ((android.graphics.drawable.BitmapDrawable) button.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(button.getResources(), image));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void videoAfterFoodShowsTheSizeInUseAndFlashOff() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        tapMode(activity, R.id.foodie, 0);
        // Foodie mode shows its own flash-off image on the flash button.
        assertTrue(shows(activity.flashButton, R.drawable.ic_food_flash_off));
        tapMode(activity, R.id.square, 2);
        tapMode(activity, R.id.video, 4);
        idle(500);
        // After going through square to video, the flash button returns to the standard flash-off
        // image.
        assertTrue(shows(activity.flashButton, R.drawable.ic_flash_off));
        assertFalse("Flash is no longer food's torch switch", activity.isActivityPaused);
        // The rear camera's video size, FHD.
        assertTrue(shows(activity.btnSwitchMode, R.drawable.ic_video_fhd));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void sizePanelTakesFhdBackAfterUhd() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        tapMode(activity, R.id.video, 4);
        // Opens the video size panel through a real tap on the size button.
        tap(activity, activity.btnSwitchMode);
        // At its first opening the panel marks the size in use, FHD.
        assertTrue(shows(activity.fhdItem, R.drawable.ic_video_item_fhd_sel));
        assertTrue(shows(activity.hdItem, R.drawable.ic_video_item_hd));
        // Chooses UHD, then reopens the panel and chooses FHD again, checking that the panel still
        // accepts FHD after UHD was in use.
        tap(activity, activity.findViewById(R.id.vidoe_size_uhd_layout));
        idle(500);
        tap(activity, activity.btnSwitchMode);
        tap(activity, activity.findViewById(R.id.vidoe_size_fhd_layout));
        idle(500);
        // The choice is stored under `rear_camera_video_size`, and the size button's image follows
        // it.
        assertEquals("video_size_fhd", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("rear_camera_video_size", null));
        assertTrue(shows(activity.btnSwitchMode, R.drawable.ic_video_fhd));
    }
}
