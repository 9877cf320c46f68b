/*
 * Handles a tap on the indigo range button. It selects the indigo range on hslView, makes its
 * button fully opaque, repaints the hue and saturation seek-bar gradients through colour arrays
 * shared with the other range listeners, and loads indigo's saved slider values.
 */
package app.adjust.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.adjust.HSLView;
import com.adjust.MainS23GalaxyAdjustPhotoActivity;

public class IndigoRangeClickListener implements View.OnClickListener {

    public final MainS23GalaxyAdjustPhotoActivity activity;

    public IndigoRangeClickListener (MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hslView.setCurrentRange(HSLView.colorRange.indigo);
        MainS23GalaxyAdjustPhotoActivity.hideHslChooseButtons(activity);
        // Ordered after hideHslChooseButtons, so this button is the one left at alpha 255.
        activity.hslIndigoButton.setImageAlpha(255);
        GradientDrawable gradientDrawable_hsl_hue =
                (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();
        // Overwrites both ends of the shared hue array; the gradient runs from hueToColor(3.5f) to
        // hueToColor(1.5f).
        activity.hslHueColors[0] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,3.5f) ;
        activity.hslHueColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,1.5f) ;
        gradientDrawable_hsl_hue.setColors(activity.hslHueColors);
        activity.hslHueSeekBar.setProgressDrawable(gradientDrawable_hsl_hue);
        GradientDrawable gradientDrawable_saturation =
                (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
        // Replaces only index 1; 2.5f is the midpoint of the hue endpoints 3.5f and 1.5f.
        activity.hueBarColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,2.5f);
        gradientDrawable_saturation.setColors(activity.hueBarColors);
        activity.hslSaturationSeekBar.setProgressDrawable(gradientDrawable_saturation);
        // When the map has no indigo entry, all three sliders go to zero instead of showing the
        // last range's values; a stored array needs three values.
        float[] adj = activity.hslRangeAdjustments.get(HSLView.colorRange.indigo);
        if (adj != null) {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity,adj[0], adj[1], adj[2]);
        } else {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity,0f, 0f, 0f); // Default to zero adjustments
        }


    }
}
