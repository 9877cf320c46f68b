/*
 * Maps a color-temperature seek bar position onto the renderer's white-balance temperature and,
 * outside pro mode, stores the raw position in the default shared preferences.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.module.ColorTemperatureSeekBar;

public class ColorTemperatureListener implements ColorTemperatureSeekBar.ColorTemperatureChangeListener {
    public final MainMainS23GalaxyActivity activity;

    public ColorTemperatureListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorTemperatureChanged(ColorTemperatureSeekBar seekBar, int progress, boolean fromUser) {
        // Position 50 is neutral. The slope is 3/500 below it and 3/250 above it, so 0 gives -0.3
        // and 100 gives 0.6.
        if (progress < 50) {
            this.activity.glRender.whiteBalanceFilter.temperature = ((float) (progress - 50)) * 3.0f / 500.0f;
        } else {
            this.activity.glRender.whiteBalanceFilter.temperature = ((float) (progress - 50)) * 3.0f / 250.0f;
        }
        // Only the raw progress is saved, not the derived temperature, and only while the pro mode
        // panel is hidden.
        if (!this.activity.isProModeVisible()) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
            editor.putInt("preference_color_temperature_value", progress);
            editor.apply();
        }
    }
}
