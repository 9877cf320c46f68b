package app.ui.listeners;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.camera.iphone11.pro.ui.VelleLinApplication;

/**
 * Front camera counterpart of VideoSizePreferenceListener: shows the chosen size in the summary
 * and marks the front video size as changed.
 */
public class FrontVideoSizeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public FrontVideoSizeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        if (value.equals("video_size_fhd")) {
            preference.setSummary("FHD 1920x1080");
            // Only FHD and 1:1 warn that recording might fail; HD and VGA do not.
            SettingsFragment.showMightFailToast(fragment);
        } else if (value.equals("video_size_1_1")) {
            preference.setSummary("1:1 1440x1440");
            SettingsFragment.showMightFailToast(fragment);
        } else if (value.equals("video_size_hd")) {
            preference.setSummary("HD 1280x720");
        } else if (value.equals("video_size_vga")) {
            preference.setSummary("VGA 640x480");
        }
        // Set on every change, even to the same or an unknown value.
        PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).edit().putBoolean("change_front_video_size", true).apply();
        // True lets the preference store the new value.
        return true;
    }
}
