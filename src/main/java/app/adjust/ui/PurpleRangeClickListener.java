/*
 * Click handler that selects the purple colour range. It highlights the purple button, sets the
 * hue and saturation slider gradients for that range, and restores the HSL sliders from the
 * range's stored adjustments, or sets them to zero if the range has none.
 */
package app.adjust.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.adjust.HSLView;
import com.adjust.MainS23GalaxyAdjustPhotoActivity;

public class PurpleRangeClickListener implements View.OnClickListener {
    public final MainS23GalaxyAdjustPhotoActivity activity;

    @Override
    public void onClick(final View view) {
        activity.hslView.setCurrentRange(HSLView.colorRange.purple);
        MainS23GalaxyAdjustPhotoActivity.hideHslChooseButtons(activity);
        // Follows the shared hide helper, leaving only this button at full opacity (255).
        activity.hslPurpleButton.setImageAlpha(255);
        GradientDrawable gradientHueDrawable = (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();
        // On the degrees-over-60 scale, this hue gradient runs from 2.5 (150 degrees) down to 0.5
        // (30 degrees).
        activity.hslHueColors[0] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity, 2.5f);
        activity.hslHueColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity, 0.5f);
        gradientHueDrawable.setColors(activity.hslHueColors);
        activity.hslHueSeekBar.setProgressDrawable(gradientHueDrawable);
        GradientDrawable gradientSatDrawable = (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
        // The saturation bar's second stop becomes 1.5, which is 90 degrees.
        activity.hueBarColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity, 1.5f);
        gradientSatDrawable.setColors(activity.hueBarColors);
        activity.hslSaturationSeekBar.setProgressDrawable(gradientSatDrawable);
        // With no stored triple for purple, the sliders are moved to 0, 0, 0.
        float[] vector = activity.hslRangeAdjustments.get(HSLView.colorRange.purple);
        if (vector != null) {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity, vector[0], vector[1], vector[2]);
        } else {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity, 0, 0, 0);
        }
    }

    public PurpleRangeClickListener(final MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }
}
