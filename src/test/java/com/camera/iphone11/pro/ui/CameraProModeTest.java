/*
 * Robolectric tests for the camera activity's pro (manual) mode. They tap rows in the scene, white
 * balance, ISO, colour and focus lists and check the stored preferences, the on-screen labels and
 * the Parameters of the shadowed Camera. setUp writes the SUPPORTED values into camera 0's
 * Parameters before any test opens the activity, and tearDown removes them again. openProMode and
 * row are the shared entry points. The helpers imported from MainMainS23GalaxyActivityTest run the
 * main looper (idle, runUntil) and deliver the simulated taps.
 */
package com.camera.iphone11.pro.ui;

import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.idle;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.open;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.runUntil;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.setUpCamera;
import static com.camera.iphone11.pro.ui.MainMainS23GalaxyActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.UI.bubbleseekbar.BubbleSeekBar;
import com.camera.iphone11.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.state.ModeState;
import app.ui.listeners.ActivityCameraCallback;
import app.ui.listeners.ShowViewAnimationEndListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraProModeTest {

    /**
     * What the rear camera says it supports, as a driver's parameter string does. The video sizes
     * are there because CameraController.openCamera reads them on its first run before it loads
     * the pro lists; the shadow's plain camera names none.
     */
    static final String[][] SUPPORTED = {
            {"scene-mode-values", "auto,night,sports"}, {"scene-mode", "auto"},
            {"whitebalance-values", "auto,daylight,shade"}, {"whitebalance", "auto"},
            {"effect-values", "none,mono,sepia,emboss"}, {"effect", "none"},
            {"iso-values", "auto,100,400,ISO_HJR"}, {"iso", "auto"},
            {"focus-mode-values", "auto,macro,continuous-picture"},
            {"video-size-values", "640x480,1280x720"}};

    @Before
    public void setUp() {
        // The shared camera setup runs before camera 0 is opened here, so the values written below
        // are on the Parameters the activity reads when it opens the camera.
        setUpCamera();
        // ShadowCamera keeps one Parameters per camera id and hands it to every later open.
        Camera.Parameters parameters = Camera.open(0).getParameters();
        // Each entry is a key and a raw string value, the same comma-separated form a driver
        // reports, so the activity parses them as it would on a device.
        for (String[] entry : SUPPORTED) {
            parameters.set(entry[0], entry[1]);
        }
    }

    /** The shadow's parameters outlive the test: the other camera tests get the plain camera back. */
    @After
    public void tearDown() {
        // Every key from SUPPORTED is removed, including the video sizes and the current-value
        // keys.
        Camera.Parameters parameters = Camera.open(0).getParameters();
        for (String[] entry : SUPPORTED) {
            parameters.remove(entry[0]);
        }
        // Focus keys are put back to "auto" rather than left absent. Exposure goes back to 0
        // because the exposure tests leave it at step 2 or -1.
        parameters.set("focus-mode-values", "auto");
        parameters.set("focus-mode", "auto");
        parameters.setExposureCompensation(0);
    }

    /** Switches to pro mode as the indicator's "manual" label does. */
    static MainMainS23GalaxyActivity openProMode() throws Exception {
        final MainMainS23GalaxyActivity activity = open();
        activity.findViewById(R.id.manual).performClick();
        // The mode switch finishes on later looper turns, so both the mode state and the panel's
        // visibility are polled.
        runUntil(() -> ModeState.mode == 1 && activity.isProModeVisible());
        // The extra 300 ms lets the panel's show animation end before a test reads positions or
        // taps rows.
        idle(300);
        return activity;
    }

    /**
     * RecyclerView binds view holders only during layout, so the list is measured (1080 px wide,
     * at most 400 px tall) and laid out first. If the position is not among the laid-out rows, or
     * indexOf gave -1, findViewHolderForAdapterPosition returns null and the itemView read throws.
     */
    static View row(MainMainS23GalaxyActivity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tappedProRowsAreStoredLabelledAndSetOnTheCamera() throws Exception {
        MainMainS23GalaxyActivity activity = openProMode();

        // indexOf turns each value into its adapter position, so the tap picks an item by value
        // whatever order the lists are built in.
        row(activity, R.id.scene_list, activity.sceneItems.indexOf("night")).performClick();
        row(activity, R.id.white_balance_list, activity.filterNames.indexOf("shade")).performClick();
        row(activity, R.id.iso_list, activity.isoItems.indexOf("400")).performClick();
        row(activity, R.id.color_list, activity.colorItems.indexOf("sepia")).performClick();
        // Focus items are stored with a "focus_mode_" prefix, while the camera receives the bare
        // mode: "focus_mode_macro" becomes "macro".
        row(activity, R.id.focus_list, activity.focusItems.indexOf("focus_mode_macro")).performClick();
        // Lets the work the clicks posted run before the preferences and labels are read.
        idle(100);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("night", prefs.getString("preference_scene", null));
        assertEquals("shade", prefs.getString("preference_white_balance", null));
        assertEquals("400", prefs.getString("preference_iso", null));
        assertEquals("sepia", prefs.getString("preference_color", null));
        assertEquals("focus_mode_macro", prefs.getString("preference_focus_mode", null));
        // Labels show a display form of the stored value, for example "night" as "Night". The
        // white balance label is marqueeText.
        assertEquals("Night", activity.sceneLabel.getText().toString());
        assertEquals("Shade", activity.marqueeText.getText().toString());
        assertEquals("400", activity.isoLabel.getText().toString());
        assertEquals("Sepia", activity.colorLabel.getText().toString());
        assertEquals("Macro", activity.focusLabel.getText().toString());
        // cameraController.camera.camera is the android.hardware.Camera, whose Parameters hold
        // what the taps applied.
        Camera.Parameters parameters = activity.cameraController.camera.camera.getParameters();
        assertEquals("night", parameters.getSceneMode());
        assertEquals("shade", parameters.getWhiteBalance());
        assertEquals("400", parameters.get("iso"));
        assertEquals("sepia", parameters.getColorEffect());
        assertEquals("macro", parameters.getFocusMode());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void proPanelShowsItsListsAboveTheModeIndicator() throws Exception {
        MainMainS23GalaxyActivity activity = openProMode();
        View panel = activity.findViewById(R.id.pro_mode);
        // At 360x760 dp the whole panel must lie between the bottom of the top bar and the top of
        // the mode indicator.
        assertTrue(panel.getTop() >= activity.findViewById(R.id.top_bar).getBottom());
        assertTrue(panel.getBottom() <= activity.findViewById(R.id.indicator_layout).getTop());
        for (int list : new int[]{R.id.iso_list, R.id.scene_list, R.id.white_balance_list, R.id.color_list, R.id.focus_list}) {
            // Child 0 is the first laid-out row of each list; a zero height or a hidden ancestor
            // would fail the two checks.
            View row = ((RecyclerView) activity.findViewById(list)).getChildAt(0);
            assertTrue(row.isShown());
            assertTrue(row.getHeight() > 0);
        }
    }

    @Test
    public void modesWithoutAnIconAreNotOffered() throws Exception {
        MainMainS23GalaxyActivity activity = openProMode();

        // The colour list takes only the effects it has an icon for.
        assertFalse(activity.colorItems.contains("emboss"));
        // Of the four effects SUPPORTED lists (none, mono, sepia, emboss), three remain.
        assertEquals(3, activity.colorItems.size());
        // The ISO list takes every value, but a value without an icon gets an empty, dead row.
        View isoRow = row(activity, R.id.iso_list, activity.isoItems.indexOf("ISO_HJR"));
        assertNull(((ImageView) isoRow.findViewById(R.id.iv_scene)).getDrawable());
        // With no click listener, tapping the row changes nothing.
        assertFalse(isoRow.hasOnClickListeners());
        assertTrue(row(activity, R.id.iso_list, activity.isoItems.indexOf("400")).hasOnClickListeners());
    }

    @Test
    public void exposureBarSettlesOnTheNearestStepAndSetsIt() throws Exception {
        MainMainS23GalaxyActivity activity = openProMode();
        BubbleSeekBar bar = (BubbleSeekBar) activity.findViewById(R.id.bsb_exposure);
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 100);
        // Converts an 8 dp thumb radius to pixels. The thumb's centre then travels from
        // thumbRadius to 1000 - thumbRadius, and the fraction along the bar is measured on that
        // track.
        float thumbRadius = 8 * activity.getResources().getDisplayMetrics().density;
        // The camera offers -6..6 steps of 0.5 EV. Let go at 70% of the bar, +1.2 EV, the thumb
        // settles on +1 EV: step 2.
        float x = thumbRadius + 0.7f * (1000 - 2 * thumbRadius);
        long now = SystemClock.uptimeMillis();
        // Only a down and an up at the same x, 50 ms apart, with no move in between, so the bar
        // must settle on the value it reads on release.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));

        assertEquals(2, activity.cameraController.camera.camera.getParameters().getExposureCompensation());
        // Step 2 at 0.5 EV per step is shown as "1.0".
        assertEquals("1.0", activity.exposureLabel.getText().toString());
    }

    @Test
    public void colourTemperatureInProModeTurnsThePreviewWithoutBeingSaved() throws Exception {
        MainMainS23GalaxyActivity activity = openProMode();
        // The button that shows the bar stops at AdPolicy's licence check; the bar it shows is
        // used as that code leaves it.
        SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_color_temperature);
        // The bar is made visible by hand, and setProgress fires its change listener directly.
        bar.setVisibility(View.VISIBLE);
        bar.setProgress(100);

        // Progress 100 must give the preview's white balance filter a temperature of 0.6, within
        // 0.001.
        assertEquals(0.6f, activity.glRender.whiteBalanceFilter.temperature, 0.001f);
        // The key being absent shows the temperature was applied but not written to preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .contains("preference_color_temperature_value"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void eachFocusRowTakesATapAtItsCentre() throws Exception {
        MainMainS23GalaxyActivity activity = openProMode();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.focus_list);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // More than one laid-out row is needed so that the stored value changes between taps.
        assertTrue(list.getChildCount() > 1);
        // Rows are walked from last to first, and getChildAdapterPosition maps each child to its
        // item, since the first child need not be position 0.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View row = list.getChildAt(i);
            tap(activity, row);
            assertEquals(activity.focusItems.get(list.getChildAdapterPosition(row)), prefs.getString("preference_focus_mode", null));
        }
        // The exposure bar beneath the rows, where the bottom bar's random filter button lies.
        View bar = activity.findViewById(R.id.bsb_exposure);
        View random = activity.findViewById(R.id.ib_random_filter);
        int[] barAt = new int[2];
        int[] randomAt = new int[2];
        bar.getLocationInWindow(barAt);
        random.getLocationInWindow(randomAt);
        // The x is the random filter button's centre and the y is the bar's centre, so the tap
        // hits the spot where the two overlap. A changed exposure shows the bar received it.
        tap(activity, randomAt[0] + random.getWidth() / 2f, barAt[1] + bar.getHeight() / 2f);
        // 41% of the bar's -3..3 EV settles on -0.5 EV: step -1.
        assertEquals(-1, activity.cameraController.camera.camera.getParameters().getExposureCompensation());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void proLabelsKeepTheStoredSettingsAfterCloseAndComingBack() throws Exception {
        final MainMainS23GalaxyActivity activity = openProMode();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.iso_list);
        int position = activity.isoItems.indexOf("400");
        // Position 400 may lie off screen, so the list scrolls there and the looper runs before
        // its view holder is read.
        list.scrollToPosition(position);
        idle(100);
        tap(activity, list.findViewHolderForAdapterPosition(position).itemView);
        assertEquals("400", PreferenceManager.getDefaultSharedPreferences(activity).getString("preference_iso", null));

        // A tap on the preview stops at its licence check; the Close button it shows at the end is
        // shown by the code behind it, then pressed.
        new ShowViewAnimationEndListener((ActivityCameraCallback) activity.cameraController.previewListener).onAnimationEnd(null);
        idle(300);
        // focusView is the Close button the animation end shows.
        assertTrue(activity.focusView.isShown());
        tap(activity, activity.focusView);
        // Closing hides the panel, but the ISO label keeps the stored "400".
        assertFalse(activity.isProModeVisible());
        assertEquals("400", activity.isoLabel.getText().toString());

        // Switching to mode 2 and back to mode 1 rebuilds the pro panel, so the label and the
        // camera's "iso" must be restored from preferences.
        MainMainS23GalaxyActivityTest.tapMode(activity, R.id.square, 2);
        MainMainS23GalaxyActivityTest.tapMode(activity, R.id.manual, 1);
        assertTrue(activity.isoLabel.isShown());
        assertEquals("400", activity.isoLabel.getText().toString());
        assertEquals("400", activity.cameraController.camera.camera.getParameters().get("iso"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void exposureLabelKeepsTheCameraExposureOnCollapseAndCloseTakesItBackToZero() throws Exception {
        final MainMainS23GalaxyActivity activity = openProMode();
        // A finger at 4/6 of the bar's -3..3 EV: +1 EV, step 2.
        View bar = activity.findViewById(R.id.bsb_exposure);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float thumbRadius = 8 * activity.getResources().getDisplayMetrics().density;
        // tap takes window coordinates, so the bar's window position is added to the offset along
        // its track.
        tap(activity, at[0] + thumbRadius + 4 / 6f * (bar.getWidth() - 2 * thumbRadius), at[1] + bar.getHeight() / 2f);
        Camera camera = activity.cameraController.camera.camera;
        assertEquals(2, camera.getParameters().getExposureCompensation());
        assertEquals("1.0", activity.exposureLabel.getText().toString());

        // A tap on the preview stops at its licence check; the preview's click listener
        // (PanelToggleClickListener) collapses the panel as the code behind the check does.
        activity.glRootView.performClick();
        // Gives the collapse animation time to finish before the label is read.
        idle(500);
        assertEquals("1.0", activity.exposureLabel.getText().toString());
        // The label slid down with its row is seen: a finger on it does not press Close.
        assertTrue(activity.exposureLabel.isShown());
        tap(activity, activity.exposureLabel);
        // Exposure still at step 2 shows the tap on the label reached neither Close nor the bar.
        assertEquals(2, camera.getParameters().getExposureCompensation());

        assertTrue(activity.focusView.isShown());
        tap(activity, activity.focusView);
        // Close resets the camera's exposure to 0, and the label shows "0" rather than "0.0".
        assertEquals(0, camera.getParameters().getExposureCompensation());
        assertEquals("0", activity.exposureLabel.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void reopenedInProTheCameraLaysOutThePanelWithTheStoredIso() throws Exception {
        // Opens in the default mode and switches to pro through the mode indicator, so the stored
        // ISO comes from a tap.
        MainMainS23GalaxyActivity activity = open();
        MainMainS23GalaxyActivityTest.tapMode(activity, R.id.manual, 1);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.iso_list);
        int position = activity.isoItems.indexOf("400");
        list.scrollToPosition(position);
        idle(100);
        tap(activity, list.findViewHolderForAdapterPosition(position).itemView);

        // Robolectric posts the recreation to the main looper.
        activity.recreate();
        idle(100);
        // The static instance field points at the newest activity, which must be a different
        // object after recreation.
        final MainMainS23GalaxyActivity reopened = MainMainS23GalaxyActivity.instance;
        assertTrue(reopened != activity);
        // The recreated activity has to restore pro mode by itself and become ready to capture.
        runUntil(() -> reopened.isProModeVisible() && MainMainS23GalaxyActivity.canCapture);
        // A long idle lets the camera reopen and the stored settings be applied before the label
        // and Parameters are read.
        idle(1500);
        assertTrue(reopened.isoLabel.isShown());
        assertEquals("400", reopened.isoLabel.getText().toString());
        assertEquals("400", reopened.cameraController.camera.camera.getParameters().get("iso"));
    }
}
