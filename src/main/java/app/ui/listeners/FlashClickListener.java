/*
 * Handles taps on the flash button by changing the camera flash mode, updating the button's icon
 * and tint, and recording the mode in activity.flashMode. A tap does nothing beyond hiding the
 * hint while AdPolicy locks the current effect or capture is disabled. With autoFocusEnabled or
 * isActivityPaused set, the button only toggles between off and torch, and the paused path saves
 * that choice to shared preferences. Otherwise it steps through off, auto, on and torch and saves
 * the mode in use to preference_flash.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.data.AdPolicy;
import app.math.CommonUtils;
import app.camera.CameraController;

public class FlashClickListener implements View.OnClickListener {

    private final MainMainS23GalaxyActivity activity;

    public FlashClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The hint is hidden before either guard, so even a blocked tap clears it.
        activity.hideHintText();
        if (AdPolicy.isLocked(activity.currentEffectKey)) {
            return;
        }


        if (!MainMainS23GalaxyActivity.canCapture) {
            return;
        }

        CameraController controller;
        // Flash changes go to the camera object inside cameraController, while hasSupportedFocus
        // further down is asked of cameraController itself.
        controller = activity.cameraController.camera;
        if (activity.autoFocusEnabled) {
            // When on auto focus, just switch on/off
            if (activity.flashMode.equals("flash_off")) {
                // Switch to ON
                activity.flashMode = "flash_torch";
                controller.setFlashMode(activity.flashMode);
                activity.flashButton.setImageResource(R.drawable.ic_flash_on);
                CommonUtils.applyButtonColorFilter(activity, R.color.s10_accent_color, activity.flashButton);
            } else {
                // Switch to OFF
                activity.flashMode = "flash_off";
                controller.setFlashMode(activity.flashMode);
                activity.flashButton.setImageResource(R.drawable.ic_flash_off);
                activity.flashButton.setColorFilter(Color.WHITE);
            }
        } else {
            // Normal mode, cycle through flash modes
            if (activity.isActivityPaused) {
                // The torch choice is written to preference_open_torch_in_food, and apply commits
                // it asynchronously once the branch has run.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                // Just turn off/on
                if (activity.flashMode.equals("flash_off")) {
                    activity.flashMode = "flash_torch";
                    controller.setFlashMode(activity.flashMode);
                    activity.flashButton.setImageResource(R.drawable.ic_food_flash_torch);
                    CommonUtils.applyButtonColorFilter(activity, R.color.s10_accent_color, activity.flashButton);
                    editor.putBoolean("preference_open_torch_in_food", true);
                } else {
                    activity.flashMode = "flash_off";
                    controller.setFlashMode(activity.flashMode);
                    activity.flashButton.setImageResource(R.drawable.ic_food_flash_off);
                    activity.flashButton.setColorFilter(Color.WHITE);
                    editor.putBoolean("preference_open_torch_in_food", false);
                }
                editor.apply();
            } else {
                // Normal photo mode, cycle through all modes
                List<String> flashes = new ArrayList<>();
                flashes.add("flash_off");
                flashes.add("flash_auto");
                flashes.add("flash_on");
                flashes.add("flash_torch");
                // indexOf gives -1 for a mode not in the list, so an unknown mode steps to index
                // 0, flash_off, and torch at index 3 wraps to 0. For example, flash_auto at index
                // 1 becomes flash_on at index 2.
                int index = flashes.indexOf(activity.flashMode);
                int i = (index == (flashes.size() - 1)) ? 0 : (index + 1);
                String newCameraFlashMode = flashes.get(i);

                // If the next mode fails the hasSupportedFocus check, nothing changes and
                // flashMode keeps its old value. The save below still runs, so preference_flash
                // always stores the mode actually in use.
                if (activity.cameraController.hasSupportedFocus(newCameraFlashMode)) {
                    controller.setFlashMode(newCameraFlashMode);
                    Map<String, Integer> flashIconMap = activity.getFlashIconMap();
                    // getFlashIconMap needs an entry for each of the four modes; a missing one
                    // unboxes null and throws.
                    activity.flashButton.setImageResource(flashIconMap.get(newCameraFlashMode));


                    if (newCameraFlashMode.equals("flash_on") || newCameraFlashMode.equals("flash_torch")) {
                        CommonUtils.applyButtonColorFilter(activity, R.color.s10_accent_color, activity.flashButton);
                    } else if (newCameraFlashMode.equals("flash_auto") || newCameraFlashMode.equals("flash_off")) {

                        activity.flashButton.setColorFilter(Color.WHITE);
                    }
                    activity.flashMode = newCameraFlashMode;
                }
                // Save flash mode
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("preference_flash", activity.flashMode)
                        .apply();
            }
        }
    }

}
