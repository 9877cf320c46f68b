/*
 * Handles a tap on the red range button. It selects the red range on hslView, makes its button
 * fully opaque, repaints the hue and saturation seek-bar gradients through colour arrays shared
 * with the other range listeners, and loads red's saved slider values.
 */
package app.adjust.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.adjust.HSLView;
import com.adjust.MainS23GalaxyAdjustPhotoActivity;

public class RedRangeClickListener implements View.OnClickListener {

    public final MainS23GalaxyAdjustPhotoActivity activity;

    public RedRangeClickListener(MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hslView.setCurrentRange(HSLView.colorRange.red);
        MainS23GalaxyAdjustPhotoActivity.hideHslChooseButtons(activity);
        // After hideHslChooseButtons, so this button is left at full alpha 255.
        activity.hslRedButton.setImageAlpha(255);
        GradientDrawable gradientDrawable_hsl_hue =
                (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();
        // Unlike the other ranges, these values rise, from hueToColor(0.5f) to
        // hueToColor(5.6666665f); only entries 0 and 1 change.
        activity.hslHueColors[0] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,0.5f);
        activity.hslHueColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,5.6666665f);
        gradientDrawable_hsl_hue.setColors(activity.hslHueColors);
        activity.hslHueSeekBar.setProgressDrawable(gradientDrawable_hsl_hue);


        
        GradientDrawable gradientDrawable_saturation =
                (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
        // Only index 1 of the saturation colours is replaced, with hueToColor(6.25f).
        activity.hueBarColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,6.25f);
        gradientDrawable_saturation.setColors(activity.hueBarColors);
        activity.hslSaturationSeekBar.setProgressDrawable(gradientDrawable_saturation);

        // A missing red entry sets all three sliders to zero rather than leaving the previous
        // range's values; a stored array needs three values.
        float[] adj = activity.hslRangeAdjustments.get(HSLView.colorRange.red);

        if (adj != null) {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity,adj[0], adj[1], adj[2]);
        } else {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity,0f, 0f, 0f); // Default to zero adjustments
        }

    }
}
