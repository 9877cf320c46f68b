/*
 * Handles the HSL lightness slider. While dragging, it shows the integer value and keeps a scaled
 * copy. On release, it saves that lightness for the current colour range alongside the working hue
 * and saturation, then sends the updated triple to the HSL view.
 */
package app.adjust.ui;

import app.math.CommonUtils;
import android.view.View;

import com.adjust.MainS23GalaxyAdjustPhotoActivity;
import com.adjust.RangeSeekBar;


public class LightnessSeekListener implements RangeListener {
    public float lightness;
    public final MainS23GalaxyAdjustPhotoActivity activity;

    @Override
    public void onProgress(final RangeSeekBar rangeSeekBar, final float min, final float max,
                           final boolean fromUser) {
        if (fromUser) {
            if (activity.valueText != null && activity.valueText.getVisibility() == View.GONE) {
                activity.valueText.removeCallbacks(activity.hideValueRunnable);
                activity.valueText.setVisibility(View.VISIBLE);
            }
            CommonUtils.appendAndSetText(new StringBuilder(), (int) min, "", activity.valueText);
            if ((int) min == 0) {
                // A value whose integer part is 0 is snapped to exactly 0 on the lightness bar.
                activity.hslLightnessSeekBar.setProgress(0);
            }
        }
        // Scales slider units by 1/400, e.g. 100 becomes 0.25 and -40 becomes -0.1; this runs
        // whether or not the change came from the user.
        lightness = min / 400f;
    }

    @Override
    public void onStartTouch(final RangeSeekBar rangeSeekBar, final boolean fromMousePad) {
    }

    @Override
    public void onStopTouch(final RangeSeekBar rangeSeekBar, final boolean fromMousePad) {
        try {
            if (activity.valueText != null) {
                // Queues the shared hide action to run half a second after release.
                activity.valueText.postDelayed(activity.hideValueRunnable, 500);
            }
            // The map entry copies hue and saturation from the working array and takes only
            // lightness from this listener.
            activity.hslRangeAdjustments.put(activity.hslView.getCurrentRange(),
                    new float[]{activity.hslWorkHsv[0], activity.hslWorkHsv[1], lightness});
            activity.hslWorkHsv[2] = lightness;
            activity.hslView.updateHsl(activity.hslWorkHsv[0],
                    activity.hslWorkHsv[1], activity.hslWorkHsv[2]);
        } catch (Exception e) {
        }
    }

    public LightnessSeekListener(final MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }
}
