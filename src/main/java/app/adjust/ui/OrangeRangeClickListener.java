/*
 * Handles a tap on the orange range button. It selects the orange range on hslView, makes its
 * button fully opaque, and repaints the hue and saturation seek-bar gradients via colour arrays
 * shared with the other range listeners. It finishes by loading orange's stored slider values, or
 * zeros.
 */
package app.adjust.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.adjust.HSLView;
import com.adjust.MainS23GalaxyAdjustPhotoActivity;

public class OrangeRangeClickListener implements View.OnClickListener {

    public final MainS23GalaxyAdjustPhotoActivity activity;

    public OrangeRangeClickListener(MainS23GalaxyAdjustPhotoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.hslView.setCurrentRange(HSLView.colorRange.orange);
        MainS23GalaxyAdjustPhotoActivity.hideHslChooseButtons(activity);
        // Set only after hideHslChooseButtons, so this button finishes at alpha 255 regardless of
        // that call.
        activity.hslOrangeButton.setImageAlpha(255);
        GradientDrawable gradientDrawable_hsl_hue =
                (GradientDrawable) activity.hslHueSeekBar.getProgressDrawable();

        // Both hue endpoints are replaced; the gradient runs from hueToColor(6.25f) to
        // hueToColor(5.0833335f).
        activity.hslHueColors[0] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,6.25f);
        activity.hslHueColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,5.0833335f);
        gradientDrawable_hsl_hue.setColors(activity.hslHueColors);
        activity.hslHueSeekBar.setProgressDrawable(gradientDrawable_hsl_hue);

        GradientDrawable gradientDrawable_saturation =
                (GradientDrawable) activity.hslSaturationSeekBar.getProgressDrawable();
        // Only index 1 changes; 5.6666665f lies about halfway between 6.25f and 5.0833335f.
        activity.hueBarColors[1] = MainS23GalaxyAdjustPhotoActivity.hueToColor(activity,5.6666665f);
        gradientDrawable_saturation.setColors(activity.hueBarColors);
        activity.hslSaturationSeekBar.setProgressDrawable(gradientDrawable_saturation);

        // A null lookup resets the three sliders to zero; a stored array is read at indices 0 to
        // 2.
        float[] adj = activity.hslRangeAdjustments.get(HSLView.colorRange.orange);

        if (adj != null) {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity,adj[0], adj[1], adj[2]);
        } else {
            MainS23GalaxyAdjustPhotoActivity.setHslSliders(activity,0f, 0f, 0f);
        }
    }
}
