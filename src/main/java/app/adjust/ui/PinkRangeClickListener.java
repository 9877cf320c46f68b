/*
 * Click handler that selects the pink colour range. It marks the pink button as chosen, repaints
 * the hue and saturation slider gradients for that range, and moves the three HSL sliders to the
 * range's saved adjustments, or to zero when none are stored.
 */
package app.adjust.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.adjust.HSLView;
import com.adjust.MainS23GalaxyAdjustPhotoActivity;

public class PinkRangeClickListener implements View.OnClickListener {
    public final MainS23GalaxyAdjustPhotoActivity activity;

    @Override
    public void onClick(final View v) {
        activity.hslView.setCurrentRange(HSLView.colorRange.pink);
        MainS23GalaxyAdjustPhotoActivity.hideHslChooseButtons(activity);
        // Called after the shared hide helper, so the pink button ends at full opacity (255).
        activity.hslPinkButton.setImageAlpha(255);
        GradientDrawable gradientHueDrawable = (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();
        // hueToColor arguments use the degrees-over-60 scale seen in HueSeekListener, so this hue
        // gradient runs from 1.5 (90 degrees) to 6.25 (375 degrees).
        activity.hslHueColors[0] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity, 1.5f);
        activity.hslHueColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity, 6.25f);
        gradientHueDrawable.setColors(activity.hslHueColors);
        activity.hslHueSeekBar.setProgressDrawable(gradientHueDrawable);
        GradientDrawable gradientSatDrawable = (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
        // Only the second stop of the shared saturation colours changes, here to 0.5, which is 30
        // degrees.
        activity.hueBarColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity, 0.5f);
        gradientSatDrawable.setColors(activity.hueBarColors);
        activity.hslSaturationSeekBar.setProgressDrawable(gradientSatDrawable);
        // A missing entry means the range has no saved adjustment, so all three sliders reset to
        // 0.
        float[] vector = activity.hslRangeAdjustments.get(HSLView.colorRange.pink);
        if (vector != null) {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity, vector[0], vector[1], vector[2]);
        } else {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity, 0, 0, 0);
        }
    }

    public PinkRangeClickListener(final MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }
}
