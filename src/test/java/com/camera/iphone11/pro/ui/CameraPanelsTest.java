/*
 * Exercises the filter strip, the beauty levels and the More menu rows of the camera screen.
 * Helpers put a panel into its shown state, then measure and lay out its list or pager at a fixed
 * size so the item views exist to be clicked. Tests act on those views, or on More rows through
 * clickMoreRow. They read the result from the renderer, the activity's settingValues list and the
 * default shared preferences. setUp resets the shared camera and the statics that outlive a test,
 * so the tests can run in any order.
 */
package com.camera.iphone11.pro.ui;

import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.clickMoreRow;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.idle;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.open;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.photos;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.pressShutter;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.filter.helper.FilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.common.rate.RateDialogHelper;
import app.state.ModeState;
import app.ui.listeners.MoreMenuRevealRunnable;

/**
 * The filter, beauty and More panels of the camera screen. Their buttons stop at licence checks
 * in a plain run, so each panel is shown as the code behind the check shows it and its own items
 * are tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPanelsTest {

    /**
     * The application's default shared preferences, which the panels write to and the tests read
     * back.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        MainMainS23GalaxyActivityTest.setUpCamera();
        // It is read from the application, so tests can prepare it before the activity exists, as
        // buyPolaroidGroup does.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Favourites and the rate-dialog tap count are statics that outlive a test.
        FilterAdapter.favoriteNames.clear();
        FilterAdapter.recentNames.clear();
        FilterAdapter.counter = 0;
        RateDialogHelper.clickCount = 0;
    }

    /** The filter strip as FilterPanelClickListener's delayed task shows it, laid out at a row. */
    private static View filterRow(MainMainS23GalaxyActivity activity, int position) {
        activity.effectList.setVisibility(View.VISIBLE);
        activity.openMoreMenu();
        RecyclerView list = activity.effectList;
        // Scrolling first lets the layout below bind the wanted position, even when it lies beyond
        // the first screenful of items.
        list.scrollToPosition(position);
        // A width of exactly 1080 and a height of at most 400 give the list a size. Without
        // measure and layout no view holder is bound, and the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A bought filter group as the filter shop leaves it: six files and its flag. */
    private File buyPolaroidGroup() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "polaroid");
        dir.mkdirs();
        // These are files p1.png to p6.png of one byte each. The tests check the path the renderer
        // receives, not the image in it.
        for (int i = 1; i <= 6; i++) {
            FileOutputStream out = new FileOutputStream(new File(dir, "p" + i + ".png"));
            out.write(new byte[]{1});
            out.close();
        }
        // The polaroid flag marks the group as bought. Setting the rate-dialog flag too means the
        // first tap on a group filter applies it at once, where a fresh run needs two taps.
        prefs.edit().putInt("polaroid", 1).putBoolean("prime_first_show_mix_rate_dialog", true).apply();
        return dir;
    }

    /**
     * A rear camera with exposure steps, which the HDR row asks for (CameraPreview.flashSupported);
     * the camera's settings are read again as on opening.
     */
    private static void exposureSteps(MainMainS23GalaxyActivity activity) {
        // The hardware camera behind the controller, whose parameters are edited and written back.
        Camera camera = activity.cameraController.camera.camera;
        Camera.Parameters parameters = camera.getParameters();
        // Compensation indices run from -6 to 6 in steps of 0.5, a range of -3 to +3 EV.
        parameters.set("min-exposure-compensation", "-6");
        parameters.set("max-exposure-compensation", "6");
        parameters.set("exposure-compensation-step", "0.5");
        camera.setParameters(parameters);
        activity.cameraController.applyCameraSettings();
    }

    /** The level bar of a beauty page, the panel shown as ResetUiClickListener shows it. */
    private static SeekBar beautyBar(MainMainS23GalaxyActivity activity, int page) {
        activity.beautyLayout.setVisibility(View.VISIBLE);
        activity.openMoreMenu();
        ViewPager pager = activity.viewPager;
        // An exact 1080 by 144 size and a layout pass attach the pager's pages, so their bars can
        // be found by tag.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(144, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 144);
        // The int page is boxed to an Integer, and findViewWithTag matches it against each bar's
        // tag by equals.
        return (SeekBar) pager.findViewWithTag(page);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends a single event at (10, 10) inside the view, with equal down and event times. Down
        // and up are sent as two separate calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void filterTapFirstArmsTheRateDialogThenAppliesTheFilter() throws Exception {
        MainMainS23GalaxyActivity activity = open();

        // Position 16 is Pixelize. While the rate-dialog flag is unset, a first tap on a filter
        // only sets the flag and leaves the renderer at NONE.
        filterRow(activity, 16).performClick();
        assertTrue(prefs.getBoolean("prime_first_show_mix_rate_dialog", false));
        assertEquals(FilterType.NONE, activity.glRender.filterType);

        // Tapping the same row again, now with the flag set, applies the filter, marks its row
        // selected and shows the clear button.
        filterRow(activity, 16).performClick();
        assertEquals(FilterType.PIXELIZE_FILTER, activity.glRender.filterType);
        assertEquals(16, activity.filterAdapter.selectedPosition);
        assertTrue(activity.isFilterApplied);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filter_clear_layout).getVisibility());
    }

    @Test
    public void primeFilterSendsThePrimeViewAndStaysOff() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // Position 4 is "Oslo", one of the prime filters.
        filterRow(activity, 4).performClick();
        // Every broadcast the application has sent is scanned, since others may go out while the
        // screen opens.
        boolean sent = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "show_prime_view".equals(intent.getAction());
        }
        assertTrue(sent);
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        assertFalse(activity.isFilterApplied);
    }

    @Test
    public void boughtGroupFollowsTheBuiltInFiltersAndItsTapSetsItsFile() throws Exception {
        File dir = buyPolaroidGroup();
        MainMainS23GalaxyActivity activity = open();
        // 95 built-in filters, then the group's six, each once.
        assertEquals(101, activity.filterAdapter.getItemCount());
        // Positions are zero-based. Built-ins fill 0 to 94, so the group's first filter sits at 95
        // and its second, used in the next test, at 96.
        assertEquals(FilterType.POLAROID_P1, activity.filterAdapter.getItem(95));

        // One tap is enough because buyPolaroidGroup already set the rate-dialog flag.
        filterRow(activity, 95).performClick();

        assertEquals(FilterType.POLAROID_P1, activity.glRender.filterType);
        // For a group filter, the renderer gets the path of the group's image file as its custom
        // filter.
        assertEquals(new File(dir, "p1.png").getAbsolutePath(), activity.glRender.customFilter);
    }

    @Test
    public void compareShowsThePlainPreviewWhileHeldAndBringsFilterAndBeautyBack() throws Exception {
        File dir = buyPolaroidGroup();
        MainMainS23GalaxyActivity activity = open();
        filterRow(activity, 96).performClick();
        // Page 0's bar drives the beauty level, and a non-zero level shows the compare button.
        beautyBar(activity, 0).setProgress(4);
        assertEquals(View.VISIBLE, activity.beautyClearButton.getVisibility());

        touch(activity.beautyClearButton, MotionEvent.ACTION_DOWN);
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        assertNull(activity.glRender.customFilter);
        assertEquals(0, activity.glRender.beautyLevel);

        // Releasing restores the exact previous state, including the group filter's file and
        // beauty level 4.
        touch(activity.beautyClearButton, MotionEvent.ACTION_UP);
        assertEquals(FilterType.POLAROID_P2, activity.glRender.filterType);
        assertEquals(new File(dir, "p2.png").getAbsolutePath(), activity.glRender.customFilter);
        assertEquals(4, activity.glRender.beautyLevel);
    }

    @Test
    public void longPressAddsAFavouriteAtTheFrontAndAgainTakesItOut() throws Exception {
        MainMainS23GalaxyActivity activity = open();

        // A long press on Pixelize at 16 makes it a favourite, and the strip then shows it at
        // index 2.
        filterRow(activity, 16).performLongClick();
        idle(100);
        assertEquals(FilterType.PIXELIZE_FILTER, activity.filterAdapter.getItem(2));
        assertTrue(FilterAdapter.favoriteNames.contains("Pixelize"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goto_filter_first_item_layout).getVisibility());

        // The favourite now sits at index 2, so this long press on it removes it. NOSTALGIA comes
        // back to that index, and the count returns to the 95 built-ins.
        filterRow(activity, 2).performLongClick();
        assertEquals(FilterType.NOSTALGIA, activity.filterAdapter.getItem(2));
        assertTrue(FilterAdapter.favoriteNames.isEmpty());
        assertEquals(95, activity.filterAdapter.getItemCount());
    }

    @Test
    public void beautyTabsTurnTheLevelPagesWhoseBarsSetTheLevels() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        activity.findViewById(R.id.beauty_tab_facelift).performClick();
        // Tabs and pages match by index: the facelift tab turns the pager to page 2, which holds
        // the facelift bar, and page 3 holds the big-eyes bar.
        assertEquals(2, activity.viewPager.getCurrentItem());
        beautyBar(activity, 2).setProgress(4);
        // These two levels go straight to preferences, while the default tab's two bars go to the
        // renderer.
        assertEquals(4, prefs.getInt("preference_beauty_facelift_level", 0));
        beautyBar(activity, 3).setProgress(2);
        assertEquals(2, prefs.getInt("preference_beauty_bigeyes_level", 0));

        activity.findViewById(R.id.beauty_tab_default).performClick();
        // Page 0 feeds the beauty level and page 1 the tone level. With them set, beauty is active
        // and the compare button shows.
        assertTrue(activity.beautyDefault);
        beautyBar(activity, 0).setProgress(5);
        beautyBar(activity, 1).setProgress(3);
        assertEquals(5, activity.glRender.beautyLevel);
        assertEquals(3, activity.glRender.toneLevel);
        assertTrue(activity.beautyActive);
        assertEquals(View.VISIBLE, activity.beautyClearButton.getVisibility());
    }

    @Test
    public void hdrRowTurnsHdrOnAndASecondTapOrTheVignetteTurnsItOff() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        exposureSteps(activity);
        clickMoreRow(activity, 1);
        assertEquals("hdr_on", activity.settingValues.get(1));
        assertFalse("the HDR tip is shown once", prefs.getBoolean("preference_first_use_hdr", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hdr).getVisibility());

        clickMoreRow(activity, 1);
        assertEquals("hdr_off", activity.settingValues.get(1));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_hdr).getVisibility());

        // HDR is turned on again, then the vignette row is tapped. Turning the vignette on
        // switches HDR off, so the two are not left on together.
        clickMoreRow(activity, 1);
        clickMoreRow(activity, 6);
        assertEquals("hdr_off", activity.settingValues.get(1));
    }

    @Test
    public void hdrRowIsOfferedAgainAfterAVideoMode() throws Exception {
        // Video mode marks the HDR row hdr_useless. The test checks that returning to photo mode
        // makes the row usable again.
        final MainMainS23GalaxyActivity activity = open();
        activity.findViewById(R.id.video).performClick();
        // ModeState.mode is 4 in video and 3 in photo. runUntil waits for both the mode and the
        // row value before going on.
        runUntil(() -> ModeState.mode == 4 && activity.settingValues.get(1).equals("hdr_useless"));
        idle(300);
        // The camera, set up again for the photo ratio, sends update_hdr_state.
        activity.findViewById(R.id.photo).performClick();
        runUntil(() -> ModeState.mode == 3 && activity.settingValues.get(1).equals("hdr_off"));
        idle(300);
        // The range is set again after the switch, since the camera was set up anew for the photo
        // ratio.
        exposureSteps(activity);
        clickMoreRow(activity, 1);
        assertEquals("hdr_on", activity.settingValues.get(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void moreRowsFollowTheModeAfterVideo() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        MainMainS23GalaxyActivityTest.tapMode(activity, R.id.video, 4);
        MainMainS23GalaxyActivityTest.tapMode(activity, R.id.manual, 1);
        new MoreMenuRevealRunnable(activity).run();
        idle(100);
        // In manual mode, reached through video, the speed, night and collage rows are all marked
        // useless.
        assertEquals("speed_useless", activity.settingValues.get(13));
        assertEquals("night_useless", activity.settingValues.get(12));
        assertEquals("collage_useless", activity.settingValues.get(9));

        // Square mode offers the collage row again, set to off.
        MainMainS23GalaxyActivityTest.tapMode(activity, R.id.square, 2);
        assertEquals("collage_off", activity.settingValues.get(9));
    }

    @Test
    public void zoomLensRowHidesTheLensButtonsAlsoAfterAModeSwitch() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        View lenses = activity.findViewById(R.id.rear_zoom_layout);
        assertEquals(View.VISIBLE, lenses.getVisibility());
        // Row 11 hides the rear lens buttons, and the switch to square mode must not bring them
        // back.
        clickMoreRow(activity, 11);
        assertEquals("zoom_lens_off", activity.settingValues.get(11));
        assertEquals(View.GONE, lenses.getVisibility());

        MainMainS23GalaxyActivityTest.switchMode(activity, R.id.square, 2);
        assertEquals(View.GONE, lenses.getVisibility());
        // A second tap on row 11 in the new mode shows them again.
        clickMoreRow(activity, 11);
        assertEquals(View.VISIBLE, lenses.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void filterPanelShowsItsItemsAboveTheBottomBar() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // What FilterPanelClickListener's delayed task shows, behind AdPolicy's licence check.
        activity.effectList.setVisibility(View.VISIBLE);
        activity.beautyButton.setVisibility(View.VISIBLE);
        activity.openMoreMenu();
        // 300 ms lets the layout pass run at the phone-sized qualifier, so the positions and
        // heights below are real.
        idle(300);

        View panel = activity.findViewById(R.id.effect_panel_layout);
        // The panel's bottom edge meets the bottom bar's top, so no part of the panel lies under
        // the bar.
        assertEquals(activity.findViewById(R.id.bottom_bar).getTop(), panel.getBottom());
        assertTrue(activity.effectList.getHeight() > 0);
        // The first item must be bound, visible and of non-zero height before the assertions treat
        // it as shown.
        View first = activity.effectList.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(first.isShown());
        assertTrue(first.getHeight() > 0);
    }

    @Test
    public void touchRowTurnsTouchShotOnAndOff() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // Row 3 flips on each tap, so two taps bring it back to where it started.
        clickMoreRow(activity, 3);
        assertEquals("touch_on", activity.settingValues.get(3));
        clickMoreRow(activity, 3);
        assertEquals("touch_off", activity.settingValues.get(3));
    }

    @Test
    public void soundRowTurnsTheShutterSoundOnForTheNextShot() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        // The row writes the preference at once, and the camera shadow shows that the next capture
        // applied it to the camera.
        clickMoreRow(activity, 5);
        assertTrue(prefs.getBoolean("preference_shutter_sound", false));
        assertEquals("sound_on", activity.settingValues.get(5));

        pressShutter(activity.takePhotoButton);
        // Waiting for the saved file makes sure the capture has run before the shutter sound is
        // read.
        runUntil(() -> photos(activity).length == 1);
        assertTrue(shadowOf(activity.cameraController.camera.camera).isShutterSoundEnabled());
    }

    @Test
    public void nightRowShowsTheNightLabelAndWritesTheNightScenePref() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // Row 12 keeps three things in step: the setting value, the night label and the
        // night-scene preference.
        clickMoreRow(activity, 12);
        assertEquals("night_on", activity.settingValues.get(12));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.night_scene_layout).getVisibility());
        assertTrue(prefs.getBoolean("preference_photo_night_scene", false));

        clickMoreRow(activity, 12);
        assertEquals("night_off", activity.settingValues.get(12));
        assertEquals(View.GONE, activity.findViewById(R.id.night_scene_layout).getVisibility());
        // It is read with a default of true, so false proves the second tap wrote it.
        assertFalse(prefs.getBoolean("preference_photo_night_scene", true));
    }

    @Test
    public void tiltShiftRowCyclesRadialLinearOff() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // Row 7 cycles through three states: radial, then linear with radial cleared, then off
        // with linear cleared.
        clickMoreRow(activity, 7);
        assertTrue(activity.glRender.tiltShiftRadial);
        clickMoreRow(activity, 7);
        assertEquals("tilt_line_shift", activity.settingValues.get(7));
        assertFalse(activity.glRender.tiltShiftRadial);
        assertTrue(activity.glRender.tiltShiftLinear);
        clickMoreRow(activity, 7);
        assertEquals("tilt_shift_off", activity.settingValues.get(7));
        assertFalse(activity.glRender.tiltShiftLinear);
    }

    @Test
    public void vignetteRowTurnsTheVignetteOnWithItsStrengthBarAndOff() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // Row 6 turns on the vignette with its strength bar and closes the More menu.
        clickMoreRow(activity, 6);
        assertEquals("vignette_on", activity.settingValues.get(6));
        assertTrue(activity.glRender.vignetteEnabled);
        assertEquals(View.VISIBLE, activity.vignetteSeekBar.getVisibility());
        // The bar starts at 5: strength (5 + 1) / 10.
        assertEquals(0.6f, activity.glRender.vignetteStrength, 0.001f);
        assertEquals("the More menu closes", View.GONE, activity.findViewById(R.id.rl_more).getVisibility());

        clickMoreRow(activity, 6);
        assertEquals("vignette_off", activity.settingValues.get(6));
        assertFalse(activity.glRender.vignetteEnabled);
        assertEquals(View.GONE, activity.vignetteSeekBar.getVisibility());
    }

    /**
     * Runs at a phone size so the bar's real position can be checked against the Filter button's.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void colourTemperatureBarTakesAFingerDragInTheZoomRowsPlace() throws Exception {
        MainMainS23GalaxyActivity activity = open();
        // What ColorTemperatureClickListener shows behind AdPolicy's licence check: the bar, in
        // place of the zoom row that it hides, above the bottom bar's buttons.
        SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_color_temperature);
        bar.setVisibility(View.VISIBLE);
        // The second bottom bar is made invisible rather than gone, so the layout keeps its space.
        activity.bottomBar2.setVisibility(View.INVISIBLE);
        idle(300);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int[] filter = new int[2];
        activity.findViewById(R.id.ib_filter).getLocationInWindow(filter);
        // Window coordinates put both views in one frame, and the bar's bottom must not pass the
        // top of the Filter button.
        assertTrue("the bar leaves the Filter row to the finger", at[1] + bar.getHeight() <= filter[1]);

        // From the thumb at the middle to the right.
        MainMainS23GalaxyActivityTest.swipe(activity, at[0] + bar.getWidth() / 2f, at[0] + bar.getWidth() * 0.9f,
                at[1] + bar.getHeight() / 2f);

        // The swipe runs from the bar's middle to 90% of its width, so progress must rise above
        // 50, the preference's default. The same value is saved, and the renderer's white-balance
        // temperature turns positive.
        assertTrue(bar.getProgress() > 50);
        assertEquals(bar.getProgress(), prefs.getInt("preference_color_temperature_value", 50));
        assertTrue(activity.glRender.whiteBalanceFilter.temperature > 0);
    }
}
