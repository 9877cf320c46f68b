/*
 * Handles the HSL hue slider. While the slider moves, it shows the integer value in the shared
 * value label and recolours the saturation bar's second gradient stop to the shifted hue. On
 * release, it saves the hue for the selected colour range in the activity's map and in the shared
 * working HSV array. It then pushes all three components to the HSL view.
 */
package app.adjust.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.adjust.MainS23GalaxyAdjustPhotoActivity;
import com.adjust.RangeSeekBar;

public class HueSeekListener implements RangeListener {
    /**
     * Last raw slider value seen by onProgress; onStopTouch saves it, so a release before any
     * progress event saves the default 0.
     */
    public float hue;
    public final MainS23GalaxyAdjustPhotoActivity activity;

    @Override
    public void onProgress(final RangeSeekBar rangeSeekBar, final float min, final float max,
                           final boolean fromUser) {
        try {
            if (fromUser) {
                if (activity.valueText != null && activity.valueText.getVisibility() == View.GONE) {
                    activity.valueText.removeCallbacks(activity.hideValueRunnable);
                    activity.valueText.setVisibility(View.VISIBLE);
                }
                activity.valueText.setText(String.valueOf((int) min));
                // Snaps a value whose integer part is zero, such as 0.7 or -0.4, to exactly 0 on
                // the hue bar.
                if ((int) min == 0) {
                    activity.hslHueSeekBar.setProgress(0);
                }
            }
            hue = min;
            float hBase;
            // base hue in degrees for the current range, chosen by its ordinal
            switch (activity.hslView.getCurrentRange().ordinal()) {
                case 0:
                    hBase = 375;
                    break;
                case 1:
                    hBase = 340;
                    break;
                case 2:
                    hBase = 305;
                    break;
                case 3:
                    hBase = 270;
                    break;
                case 4:
                    hBase = 210;
                    break;
                case 5:
                    hBase = 150;
                    break;
                case 6:
                    hBase = 90;
                    break;
                case 7:
                    hBase = 30;
                    break;
                // Ranges with an ordinal above 7 fall back to a base of 0 degrees.
                default:
                    hBase = 0;
                    break;
            }
            GradientDrawable gradientSatDrawable = (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
            // This local shadows the field: each slider unit moves 4.5 degrees down from the base.
            // For example, ordinal 0 with slider 10 gives 375 - 45 = 330, which takes the else
            // branch as 330/60 = 5.5.
            float hue = hBase - this.hue * 4.5f;
            // Values above 376 are wrapped by subtracting 376 before dividing by 60. For example,
            // slider -2 on ordinal 0 gives 384, which becomes 8/60.
            if (hue > 376f) {
                activity.hueBarColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,
                        (hue - 376) / 60);
            } else {
                activity.hueBarColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,
                        hue / 60);
            }
            gradientSatDrawable.setColors(activity.hueBarColors);
            activity.hslSaturationSeekBar.setProgressDrawable(gradientSatDrawable);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartTouch(final RangeSeekBar rangeSeekBar, final boolean fromMousePad) {
    }

    @Override
    public void onStopTouch(final RangeSeekBar rangeSeekBar, final boolean fromMousePad) {
        try {
            if (activity.valueText != null) {
                activity.valueText.postDelayed(activity.hideValueRunnable, 500);
            }
            // Stores the new hue with the saturation and lightness currently in the working array,
            // so the map entry for this range keeps all three components.
            activity.hslRangeAdjustments.put(activity.hslView.getCurrentRange(),
                    new float[]{hue, activity.hslWorkHsv[1], activity.hslWorkHsv[2]});
            // The working array is updated only after the put, and updateHsl then receives the
            // full triple.
            activity.hslWorkHsv[0] = hue;
            activity.hslView.updateHsl(activity.hslWorkHsv[0],
                    activity.hslWorkHsv[1], activity.hslWorkHsv[2]);
        } catch (Exception e) {
        }
    }

    public HueSeekListener(final MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }
}
