/*
 * Reconfigures the camera screen when the mode indicator changes. onModeSelected does a first
 * pass: it hides the collage panel for modes 0 to 3 and posts a handler message for modes 4 and 5.
 * applyModeUi then sets the activity's buttons, panels, flash icon, focus state, preview ratio and
 * mode flags for the chosen mode. Both methods read and write state held on the wrapped activity
 * and in static fields of MainMainS23GalaxyActivity, VelleLinApplication and ModeState, so the
 * result depends on what those fields hold at the time of the call. Neither method does anything
 * unless ModeState.exposureLocked is true, and mode numbers outside 0 to 5 match no case, so they
 * change nothing.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.indicator.IndicatorView;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.state.ModeState;

/**
 * Holds no state besides the activity, so every change it makes lands on that activity or on
 * static fields.
 */
public class CameraModeListener implements IndicatorView.OnIndicatorChangeListener {


    /**
     * Target of every view and camera change below; set once in the constructor and never
     * replaced.
     */
    private final MainMainS23GalaxyActivity activity;

    public CameraModeListener(MainMainS23GalaxyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onModeSelected(int mode) {

        // While ModeState.exposureLocked is false the selection is dropped entirely, with no
        // collage or handler work.
        if (!ModeState.exposureLocked) {
            return;
        }
        // Modes 0 to 3 each end in the same hideCollagePanel call, whichever way the ratio or
        // full-screen check in modes 2 and 3 goes.
        switch (mode) {
            case 0:
                activity.hideCollagePanel();
                break;
            case 1:
                activity.hideCollagePanel();
                break;
            case 2:
                if (!activity.cameraController.hasSizeForRatio("1x1")) {
                    activity.hideCollagePanel();
                } else {
                    activity.hideCollagePanel();
                }
                break;
            case 3:
                if (MainMainS23GalaxyActivity.fullScreenRatio) {
                    activity.hideCollagePanel();
                } else {
                    activity.hideCollagePanel();
                }
                break;
            case 4:
                // Modes 4 and 5 are handed over to the activity's handler
                Message switchtoscene = Message.obtain();
                // Mode 4 and mode 5 both post a pooled message with what = 1 and no payload, so
                // the handler receives the same message for either mode.
                switchtoscene.what = 1;
                // sendMessage only queues the message on the handler's looper, so the handler's
                // work runs after this method returns rather than inside it.
                activity.backgroundHandler.sendMessage(switchtoscene);
                break;
            case 5:
                Message switchtocollage = Message.obtain();
                switchtocollage.what = 1;
                activity.backgroundHandler.sendMessage(switchtocollage);
                break;
        }
    }


    // === Các phương thức cập nhật UI khi đổi mode ===

    @Override
    public void applyModeUi(int mode) {
        if (!ModeState.exposureLocked) {
            return;
        }
        // Every case ends by setting the six flags isGalleryOpen, beautyEnabled, isGridEnabled,
        // isTimerMode, isSaving and isSceneMode so that exactly one is true, in that order for
        // modes 0 to 5. For example, mode 3 leaves only isTimerMode true.
        // VelleLinApplication.splashShown ends true only after mode 4, and networkConfigLoaded
        // only after mode 5.
        switch (mode) {
            // Mode 0 is the only case that keeps btnColorTemp visible, uses the food-style
            // flash-off icon and skips resetColorTemperature.
            case 0:
                MainMainS23GalaxyActivity.updateFlashLayout(activity);
                if (activity.filterButton != null) {
                    activity.filterButton.setVisibility(View.GONE);
                }
                // bottomBar2 is only ever shown here, never hidden; when galleryEnabled is true it
                // keeps whatever visibility it already had.
                if (activity.bottomBar2 != null && !activity.galleryEnabled) {
                    activity.bottomBar2.setVisibility(View.VISIBLE);
                }
                if (activity.bottomPanel2 != null) {
                    activity.bottomPanel2.setVisibility(View.GONE);
                }
                // Inside this block beautyButton2 and galleryButton are made visible, but the
                // unconditional lines after the block set both INVISIBLE again, so mode 0 always
                // ends with them hidden. The block's lasting effects are the hidden bottomBar, the
                // cameraParams refresh, the front flash reset and resetAllPanels.
                if (activity.isProModeVisible()) {
                    activity.bottomBar.setVisibility(View.GONE);
                    activity.cameraParams.refresh();
                    activity.beautyButton2.setVisibility(View.VISIBLE);
                    activity.filterButton2.setVisibility(View.VISIBLE);
                    activity.galleryButton.setVisibility(View.VISIBLE);
                    // With the front camera active, the secondary flash button is made clickable
                    // and returned to off, both in its icon and tint and in flashMode2.
                    if (activity.glRender != null && activity.glRender.frontCamera) {
                        activity.flashButton2.setClickable(true);
                        activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
                        activity.flashButton2.setColorFilter(Color.WHITE);
                        activity.flashMode2 = "front_flash_off";
                    }
                    activity.resetAllPanels();
                }
                activity.btnColorTemp.setVisibility(View.VISIBLE);
                activity.beautyButton2.setVisibility(View.INVISIBLE);
                activity.galleryButton.setVisibility(View.INVISIBLE);
                activity.filterButton2.setVisibility(View.VISIBLE);
                activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                activity.flashButton.setColorFilter(Color.WHITE);
                // Modes 0 to 3 call toggleAutoFocus only while autoFocusEnabled is set; modes 4
                // and 5 call it only while that flag is clear.
                if (activity.autoFocusEnabled) {
                    MainMainS23GalaxyActivity.toggleAutoFocus(activity);
                }
                // Modes 0 and 1 fix the preview at 4x3 and mode 2 at 1x1. Mode 3 picks fs or 4x3
                // from fullScreenRatio, and modes 4 and 5 take the ratio returned by getVideoSize.
                MainMainS23GalaxyActivity.applyPreviewRatio(activity, "4x3");
                VelleLinApplication.splashShown = false;
                VelleLinApplication.networkConfigLoaded = false;
                activity.isGalleryOpen = true;
                activity.beautyEnabled = false;
                activity.isGridEnabled = false;
                activity.isTimerMode = false;
                activity.isSaving = false;
                activity.isSceneMode = false;
                break;
            case 1:
                MainMainS23GalaxyActivity.updateFlashLayout(activity);
                activity.resetColorTemperature();
                if (activity.filterButton != null) {
                    activity.filterButton.setVisibility(View.GONE);
                }
                if (activity.bottomBar2 != null) {
                    // Unlike every other mode, mode 1 hides bottomBar2 whatever galleryEnabled
                    // holds.
                    activity.bottomBar2.setVisibility(View.INVISIBLE);
                }
                if (activity.bottomPanel2 != null) {
                    activity.bottomPanel2.setVisibility(View.GONE);
                }
                if (activity.btnColorTemp != null) {
                    activity.btnColorTemp.setVisibility(View.INVISIBLE);
                }

                // A displayMode of 1 keeps the beauty and gallery buttons hidden in modes 1 to 3;
                // any other value shows them.
                if (ModeState.displayMode != 1) {
                    activity.beautyButton2.setVisibility(View.VISIBLE);
                    activity.galleryButton.setVisibility(View.VISIBLE);
                } else {
                    activity.beautyButton2.setVisibility(View.INVISIBLE);
                    activity.galleryButton.setVisibility(View.INVISIBLE);
                }

                // Slot 12 of settingValues decides the bottom bar. get(12) throws if the list
                // holds fewer than 13 entries, and a null entry there throws on equals.
                if (activity.settingValues.get(12).equals("night_on")) {
                    activity.bottomBar.setVisibility(View.VISIBLE);
                } else {
                    activity.bottomBar.setVisibility(View.GONE);
                }

                if (activity.flashButton != null) {
                    activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    activity.flashButton.setColorFilter(Color.WHITE);
                }
                if (activity.filterButton2 != null) {
                    activity.filterButton2.setVisibility(View.GONE);
                }
                if (activity.autoFocusEnabled) {
                    MainMainS23GalaxyActivity.toggleAutoFocus(activity);
                }
                ((RelativeLayout) activity.findViewById(R.id.pro_mode)).animate().alpha(1f).setDuration(0).start();
                // Zero-duration animations set alpha to 1 at once for the pro_mode layout, the
                // horizontal scroll layout and bottomPanel3. The cast on the line above requires
                // the pro_mode view to be a RelativeLayout.
                activity.horizontalScrollLayout.animate().alpha(1f).setDuration(0).start();

                activity.bottomPanel3.animate().alpha(1f).setDuration(0).start();

                MainMainS23GalaxyActivity.applyPreviewRatio(activity, "4x3");
                VelleLinApplication.splashShown = false;
                VelleLinApplication.networkConfigLoaded = false;
                activity.isGalleryOpen = false;
                activity.beautyEnabled = true;
                activity.isGridEnabled = false;
                activity.isTimerMode = false;
                activity.isSaving = false;
                activity.isSceneMode = false;
                break;
            case 2:
                MainMainS23GalaxyActivity.updateFlashLayout(activity);
                activity.resetColorTemperature();
                // Modes 2 to 5 hide the filter seek bars, but only while the brightness bar is
                // showing; modes 0 and 1 never do.
                if (activity.isBrightnessBarVisible()) {
                    activity.hideFilterSeekBars();
                }
                if (activity.filterButton != null) {
                    activity.filterButton.setVisibility(View.GONE);
                }
                if (activity.bottomBar2 != null && !activity.galleryEnabled) {
                    activity.bottomBar2.setVisibility(View.VISIBLE);
                }
                if (activity.bottomPanel2 != null) {
                    activity.bottomPanel2.setVisibility(View.GONE);
                }
                if (activity.btnColorTemp != null) {
                    activity.btnColorTemp.setVisibility(View.INVISIBLE);
                }

                if (ModeState.displayMode != 1) {
                    activity.beautyButton2.setVisibility(View.VISIBLE);
                    activity.galleryButton.setVisibility(View.VISIBLE);
                } else {
                    activity.beautyButton2.setVisibility(View.INVISIBLE);
                    activity.galleryButton.setVisibility(View.INVISIBLE);
                }

                if (activity.settingValues.get(12).equals("night_on")) {
                    activity.bottomBar.setVisibility(View.VISIBLE);
                } else {
                    activity.bottomBar.setVisibility(View.GONE);
                }

                // This runs after the night_on check, so in pro mode the bottom bar ends hidden
                // even when slot 12 holds night_on.
                if (activity.isProModeVisible()) {
                    activity.bottomBar.setVisibility(View.GONE);
                    activity.cameraParams.refresh();
                    activity.beautyButton2.setVisibility(View.VISIBLE);
                    activity.filterButton2.setVisibility(View.VISIBLE);
                    activity.galleryButton.setVisibility(View.VISIBLE);
                    if (activity.glRender != null && activity.glRender.frontCamera) {
                        activity.flashButton2.setClickable(true);
                        activity.flashButton2.setImageResource(R.drawable.ic_flash_off);
                        activity.flashButton2.setColorFilter(Color.WHITE);
                        activity.flashMode2 = "front_flash_off";
                    }
                    activity.resetAllPanels();
                }

                activity.filterButton2.setVisibility(View.VISIBLE);
                if (activity.flashButton != null) {
                    activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    activity.flashButton.setColorFilter(Color.WHITE);
                }
                if (activity.autoFocusEnabled) {
                    MainMainS23GalaxyActivity.toggleAutoFocus(activity);
                }
                // Both branches apply "1x1", so mode 2 gets the square preview whatever
                // hasSizeForRatio returns.
                if (!activity.cameraController.hasSizeForRatio("1x1")) {
                    MainMainS23GalaxyActivity.applyPreviewRatio(activity, "1x1");
                } else {
                    MainMainS23GalaxyActivity.applyPreviewRatio(activity, "1x1");
                }
                VelleLinApplication.splashShown = false;
                VelleLinApplication.networkConfigLoaded = false;
                activity.isGalleryOpen = false;
                activity.beautyEnabled = false;
                activity.isGridEnabled = true;
                activity.isTimerMode = false;
                activity.isSaving = false;
                activity.isSceneMode = false;
                break;
            case 3:
                MainMainS23GalaxyActivity.updateFlashLayout(activity);
                activity.resetColorTemperature();
                if (activity.isBrightnessBarVisible()) {
                    activity.hideFilterSeekBars();
                }
                if (activity.filterButton != null) {
                    // Mode 3 is the only case that shows filterButton; every other mode sets it to
                    // GONE.
                    activity.filterButton.setVisibility(View.VISIBLE);
                }
                if (activity.bottomBar2 != null && !activity.galleryEnabled) {
                    activity.bottomBar2.setVisibility(View.VISIBLE);
                }
                if (activity.bottomPanel2 != null) {
                    activity.bottomPanel2.setVisibility(View.GONE);
                }
                if (activity.btnColorTemp != null) {
                    activity.btnColorTemp.setVisibility(View.INVISIBLE);
                }

                if (ModeState.displayMode != 1) {
                    activity.beautyButton2.setVisibility(View.VISIBLE);
                    activity.galleryButton.setVisibility(View.VISIBLE);
                } else {
                    activity.beautyButton2.setVisibility(View.INVISIBLE);
                    activity.galleryButton.setVisibility(View.INVISIBLE);
                }

                if (activity.settingValues.get(12).equals("night_on")) {
                    activity.bottomBar.setVisibility(View.VISIBLE);
                } else {
                    activity.bottomBar.setVisibility(View.GONE);
                }

                activity.filterButton2.setVisibility(View.VISIBLE);
                if (activity.flashButton != null) {
                    activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    activity.flashButton.setColorFilter(Color.WHITE);
                }
                if (activity.autoFocusEnabled) {
                    MainMainS23GalaxyActivity.toggleAutoFocus(activity);
                }
                if (MainMainS23GalaxyActivity.fullScreenRatio) {
                    MainMainS23GalaxyActivity.applyPreviewRatio(activity, "fs");
                } else {
                    MainMainS23GalaxyActivity.applyPreviewRatio(activity, "4x3");
                }
                VelleLinApplication.splashShown = false;
                VelleLinApplication.networkConfigLoaded = false;
                activity.isGalleryOpen = false;
                activity.beautyEnabled = false;
                activity.isGridEnabled = false;
                activity.isTimerMode = true;
                activity.isSaving = false;
                activity.isSceneMode = false;
                break;

            case 4:
                MainMainS23GalaxyActivity.updateFlashLayout(activity);

                activity.resetColorTemperature();

                if (activity.isBrightnessBarVisible()) {
                    activity.hideFilterSeekBars();
                }

                if (activity.filterButton != null) {
                    activity.filterButton.setVisibility(View.GONE);
                }

                if (activity.bottomBar2 != null && !activity.galleryEnabled) {
                    activity.bottomBar2.setVisibility(View.VISIBLE);
                }
                // In the video modes bottomPanel2 is shown only when preference_video_speed_value
                // is true, which defaults to false. Otherwise it keeps its current visibility,
                // whereas modes 0 to 3 always set it to GONE.
                if (activity.bottomPanel2 != null && PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("preference_video_speed_value", false)) {
                    activity.bottomPanel2.setVisibility(View.VISIBLE);
                }
                activity.filterButton2.setVisibility(View.VISIBLE);
                if (activity.flashButton != null) {
                    activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    activity.flashButton.setColorFilter(Color.WHITE);
                }
                if (!activity.autoFocusEnabled) {
                    MainMainS23GalaxyActivity.toggleAutoFocus(activity);
                }
                // Entering a video mode cancels an active collage: the indicator is hidden, the
                // flag is cleared and the controller is set to collage mode 0.
                if (activity.collageActive) {
                    activity.collageIndicator.setVisibility(View.GONE);
                    activity.collageActive = false;
                    activity.cameraController.setCollageMode(0);
                }
                // getVideoSize is read at the moment the mode is applied, so the preview follows
                // the video size setting that is current then.
                MainMainS23GalaxyActivity.applyPreviewRatio(activity,
                        MainMainS23GalaxyActivity.getVideoSize(activity));
                VelleLinApplication.splashShown = true;
                VelleLinApplication.networkConfigLoaded = false;
                activity.isGalleryOpen = false;
                activity.beautyEnabled = false;
                activity.isGridEnabled = false;
                activity.isTimerMode = false;
                activity.isSaving = true;
                activity.isSceneMode = false;
                break;
            case 5:
                MainMainS23GalaxyActivity.updateFlashLayout(activity);
                activity.resetColorTemperature();
                if (activity.isBrightnessBarVisible()) {
                    activity.hideFilterSeekBars();
                }
                if (activity.filterButton != null) {
                    activity.filterButton.setVisibility(View.GONE);
                }
                if (activity.bottomBar2 != null && !activity.galleryEnabled) {
                    activity.bottomBar2.setVisibility(View.VISIBLE);
                }
                if (activity.bottomPanel2 != null && PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean("preference_video_speed_value", false)) {
                    activity.bottomPanel2.setVisibility(View.VISIBLE);
                }
                activity.filterButton2.setVisibility(View.VISIBLE);
                if (activity.flashButton != null) {
                    activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                    activity.flashButton.setColorFilter(Color.WHITE);
                }
                if (!activity.autoFocusEnabled) {
                    MainMainS23GalaxyActivity.toggleAutoFocus(activity);
                }
                if (activity.collageActive) {
                    activity.collageIndicator.setVisibility(View.GONE);
                    activity.collageActive = false;
                    activity.cameraController.setCollageMode(0);
                }
                // An active recording is stopped before the mode 5 preview is applied. The
                // renderer finishes the recording, the more button is re-enabled, and
                // autoFocusEnabled is forced false before toggleAutoFocus runs.
                if (activity.isRecording) {
                    if (activity.isRecording) {
                        activity.glRender.finishRecording();
                        activity.enableMoreButton();
                    }
                    activity.isRecording = false;
                    activity.autoFocusEnabled = false;
                    MainMainS23GalaxyActivity.toggleAutoFocus(activity);
                }
                MainMainS23GalaxyActivity.applyPreviewRatio(activity,
                        MainMainS23GalaxyActivity.getVideoSize(activity));
                VelleLinApplication.networkConfigLoaded = true;
                VelleLinApplication.splashShown = false;
                activity.isGalleryOpen = false;
                activity.beautyEnabled = false;
                activity.isGridEnabled = false;
                activity.isTimerMode = false;
                activity.isSaving = false;
                activity.isSceneMode = true;
                break;
        }
    }
}
