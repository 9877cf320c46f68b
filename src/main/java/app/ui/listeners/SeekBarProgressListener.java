/*
 * When the exposure bubble seek bar is released, picks the exposure index in baseIndex..baseIndex
 * + stepCount whose offset matches the bar value. It applies that index to the camera, shows the
 * value in the exposure and HDR labels, and then schedules the activity's hide timer.
 */
package app.ui.listeners;

import android.widget.TextView;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.base.common.UI.bubbleseekbar.BubbleSeekBar;

public class SeekBarProgressListener extends BubbleSeekBar.OnProgressChangedListenerAdapter {
    public final int baseIndex;
    public final MainMainS23GalaxyActivity activity;
    public final int stepCount;

    public SeekBarProgressListener(MainMainS23GalaxyActivity activity, int stepCount, int baseIndex) {
        this.activity = activity;
        this.stepCount = stepCount;
        this.baseIndex = baseIndex;
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        // The bound is inclusive, so stepCount + 1 indices are tried. The 0.01 tolerance absorbs
        // float error between the bar value and indexToOffset.
        for (int i = 0; i <= stepCount; i ++) {
            // An exception for one index is swallowed, so the remaining indices are still tried.
            try {
                if (activity.cameraController != null && Math.abs(progressFloat - activity.cameraController.indexToOffset(baseIndex + i)) < 0.01f) {
                    activity.cameraController.camera.setExposureCompensation(baseIndex + i);
                    String valueString = String.valueOf(MainMainS23GalaxyActivity.roundToOneDecimal(activity, activity.cameraController.indexToOffset(baseIndex + i)));
                    // A rounded zero is shown as "0" rather than "0.0".
                    if (valueString.equals("0.0")) {
                        valueString = "0";
                    }
                    TextView exposureLabel = activity.exposureLabel;
                    if (exposureLabel != null) {
                        exposureLabel.setText(valueString);
                    }
                    TextView hdrText = activity.hdrText;
                    if (hdrText != null) {
                        hdrText.setText(valueString);
                    }
                }
            } catch (Exception e) {
            }
        }
        // The hide task is scheduled even when no index matched.
        activity.scheduleHideTask(activity.new HideTimerTask(null));
    }
}
