/*
 * Brings the main camera screen's controls into line with the current mode and the opened camera.
 * It resets beauty, hides the bottom bar, sets the beauty, filter and gallery buttons by
 * ModeState.mode, and disables flash on the front camera. It then resets the pro panels and fills
 * the ISO, scene, white-balance, color-effect and focus lists from the controller's supported
 * modes, hiding a panel when its list is null. Last, outside photo mode, it hands the layout to
 * resetCameraState.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import java.util.List;

import app.state.ModeState;

// Anonymous Runnable that initializes the UI for the main activity
public class InitUiRunnable implements Runnable {
    public final MainMainS23GalaxyActivity activity;

    public InitUiRunnable(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        float ratio = MainMainS23GalaxyActivity.aspectRatio;
        activity.resetAllBeauty();
        activity.bottomBar.setVisibility(View.GONE);
        activity.cameraParams.refresh();
        activity.beautyClearButton.setVisibility(View.INVISIBLE);
        // Only food (0) and pro mode (1) hide beauty and sticker, as CameraModeHandler's mode
        // switch does.
        boolean noBeauty = ModeState.mode == 0 || ModeState.mode == 1;
        activity.beautyButton2.setVisibility(noBeauty ? View.INVISIBLE : View.VISIBLE);
        // Only pro mode (1) hides the filter button, as CameraModeHandler's mode switch does.
        activity.filterButton2.setVisibility(ModeState.mode == 1 ? View.GONE : View.VISIBLE);
        activity.galleryButton.setVisibility(noBeauty ? View.INVISIBLE : View.VISIBLE);
        if (activity.glRender != null && activity.glRender.frontCamera) {
            // A flash already selected is reset before the button is made unclickable and shown
            // with its unavailable icon, so the front camera is not left with flash on.
            if (activity.flashButton2.isSelected()) {
                activity.resetFlashSettings();
            }
            activity.flashButton2.setClickable(false);
            activity.flashButton2.setImageResource(R.drawable.ic_flash_useless);
            activity.flashButton2.setColorFilter(-6447715);
        }
        // The pro labels show the stored settings.
        activity.resetScenePanel();
        activity.resetWhiteBalanceViews();
        activity.resetColorPanel();
        activity.resetIsoPanel();
        activity.resetExposurePanel();
        activity.resetFocusPanel();
        // The try covers only the ISO list: an exception there, or a null isoModes list, hides the
        // control panel. A null cameraController skips ISO here, but the blocks after this
        // dereference it, so they require a non-null controller.
        try {
            if (activity.cameraController != null) {
                if (activity.cameraController.isoModes != null) {
                    // Each list is filled only while empty, so running this again does not add
                    // duplicate entries.
                    if (activity.isoItems.size() == 0) {
                        for (String iso2 : activity.cameraController.isoModes) {
                            activity.isoItems.add(iso2);
                        }
                        activity.isoAdapter.notifyDataSetChanged();
                    }
                } else {
                    activity.controlPanel.setVisibility(View.GONE);
                }
            }
        } catch (Exception unused) {
            activity.controlPanel.setVisibility(View.GONE);
        }
        if (activity.cameraController.sceneModes != null) {
            if (activity.sceneItems.size() == 0) {
                for (String scene2 : activity.cameraController.sceneModes) {
                    // Only modes that have an icon in the adapter's map are added. For example, a
                    // camera reporting three scene modes, two of which have icons, shows two
                    // items.
                    if (activity.sceneAdapter.sceneIcons.containsKey(scene2)) {
                        activity.sceneItems.add(scene2);
                    }
                }
                activity.sceneAdapter.notifyDataSetChanged();
            }
        } else {
            activity.bottomBar4.setVisibility(View.GONE);
        }
        // White-balance modes are collected into filterNames, filtered by whiteBalanceAdapter's
        // icon map, and then whiteBalanceAdapter is notified.
        List<String> list = activity.cameraController.whiteBalanceModes;
        if (list != null) {
            if (activity.filterNames.size() == 0) {
                for (String wb2 : list) {
                    if (activity.whiteBalanceAdapter.whiteBalanceIcons.containsKey(wb2)) {
                        activity.filterNames.add(wb2);
                    }
                }
                activity.whiteBalanceAdapter.notifyDataSetChanged();
            }
        } else {
            activity.whiteBalanceLayout.setVisibility(View.GONE);
        }
        if (activity.cameraController.colorEffectModes != null) {
            if (activity.colorItems.size() == 0) {
                for (String color2 : activity.cameraController.colorEffectModes) {
                    if (activity.colorAdapter.itemMap.containsKey(color2)) {
                        activity.colorItems.add(color2);
                    }
                }
                activity.colorAdapter.notifyDataSetChanged();
            }
        } else {
            activity.colorLayout.setVisibility(View.GONE);
        }
        // Beauty controls are hidden for the front camera and shown for the rear one. With no
        // glRender, their visibility is left unchanged.
        if (activity.glRender != null) {
            if (activity.glRender.frontCamera) {
                activity.beautyControlsPanel.setVisibility(View.GONE);
            } else {
                activity.beautyControlsPanel.setVisibility(View.VISIBLE);
            }
        }
        MainMainS23GalaxyActivity.configureBubbleSeekBar(activity);
        // Unlike the other lists, a null focus list hides no panel.
        if (activity.cameraController.focusModes != null) {
            if (activity.focusItems.size() == 0) {
                for (String focusMode2 : activity.cameraController.focusModes) {
                    if (activity.focusAdapter.itemMap.containsKey(focusMode2)) {
                        activity.focusItems.add(focusMode2);
                    }
                }
                activity.focusAdapter.notifyDataSetChanged();
            }
        }
        // Beauty level 0 and the autofocus flag are reapplied on every run, after the lists are
        // built.
        activity.applyBeautyLevel2(0);
        activity.isAutoFocus = true;
        if (activity.hasStickers()) {
            activity.stickerView.refresh();
        }
        // The layout starts in photo mode (3); a screen created again in another mode (pro's
        // panel, its camera settings) is laid out by the mode switch, as a tap on its tab does.
        if (ModeState.mode != 3) {
            MainMainS23GalaxyActivity.resetCameraState(activity);
        }
    }
}
