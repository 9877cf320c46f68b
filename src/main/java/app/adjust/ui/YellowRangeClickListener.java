/*
 * Handles a tap on the yellow range button. It selects the yellow range on hslView, makes its
 * button fully opaque, repaints the hue and saturation seek-bar gradients in colour arrays shared
 * with the other range listeners, and loads yellow's stored slider values or zeros.
 */
package app.adjust.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.adjust.HSLView;
import com.adjust.MainS23GalaxyAdjustPhotoActivity;

public class YellowRangeClickListener implements View.OnClickListener {

    public final MainS23GalaxyAdjustPhotoActivity activity;

    public YellowRangeClickListener(MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hslView.setCurrentRange(HSLView.colorRange.yellow);
        MainS23GalaxyAdjustPhotoActivity.hideHslChooseButtons(activity);
        // Placed after hideHslChooseButtons so this button ends at alpha 255 whatever that call
        // changed.
        activity.hslYellowButton.setImageAlpha(255);
        GradientDrawable gradientDrawable_hsl_hue =
                (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();

        // The hue gradient's two ends become hueToColor(5.6666665f) and hueToColor(4.5f).
        activity.hslHueColors[0] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,5.6666665f);
        activity.hslHueColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,4.5f);
        gradientDrawable_hsl_hue.setColors(activity.hslHueColors);
        activity.hslHueSeekBar.setProgressDrawable(gradientDrawable_hsl_hue);
        GradientDrawable gradientDrawable_saturation =
                (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();

        // Only index 1 is replaced; 5.0833335f sits about halfway between 5.6666665f and 4.5f.
        activity.hueBarColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,5.0833335f);
        gradientDrawable_saturation.setColors(activity.hueBarColors);
        activity.hslSaturationSeekBar.setProgressDrawable(gradientDrawable_saturation);
        // Without a stored entry the sliders reset to zero; a stored array is read at indices 0, 1
        // and 2.
        float[] adj = activity.hslRangeAdjustments.get(HSLView.colorRange.yellow);
        if (adj != null) {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity,adj[0], adj[1], adj[2]);
        } else {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity,0f, 0f, 0f); // Default to zero adjustments
        }
    }
}
