/*
 * Toggles the colour-temperature control on a button click, keyed on the button's selected state.
 * An unselected button becomes selected, swaps its icon, shows the temperature seek bar and hides
 * the second bottom bar. A selected button hands off to the activity's reset routine and brings
 * the bar back. Taps do nothing while AdPolicy reports the application's version id as blocked.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.camera.iphone11.pro.ui.module.ColorTemperatureSeekBar;

import app.data.AdPolicy;

public class ColorTemperatureClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ColorTemperatureClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AdPolicy.isBlocked(VelleLinApplication.appVersionId)) return;
        if (activity.btnColorTemp.isSelected()) {
            activity.resetColorTemperature();
            // The bar returns only outside gallery mode, and this branch does not call
            // setSelected(false) itself.
            if (activity.bottomBar2 != null && !activity.galleryEnabled) {
                activity.bottomBar2.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.isToneActive()) {
                activity.hideIntensityPanel();
            }
            activity.btnColorTemp.setSelected(true);
            activity.btnColorTemp.setImageResource(R.drawable.selector_color_temperature_slt);
            ((ColorTemperatureSeekBar) activity.findViewById(R.id.sb_color_temperature)).setVisibility(View.VISIBLE);
            if (activity.bottomBar2 != null) {
                activity.bottomBar2.setVisibility(View.INVISIBLE);
            }
        }
    }
}
