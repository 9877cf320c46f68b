/*
 * Runs when the video size preference changes. It labels the preference summary with the chosen
 * size and calls SettingsFragment.showMightFailToast for the FHD, 1:1 and HD values. It then sets
 * VelleLinApplication.debugMode and stores change_rear_video_size as true in the default shared
 * preferences. Returning true lets the framework accept and save the new value.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.camera.iphone11.pro.ui.VelleLinApplication;

public class VideoSizePreferenceListener implements Preference.OnPreferenceChangeListener {

    private final SettingsFragment host;

    public VideoSizePreferenceListener(SettingsFragment fragment) {
        this.host = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        if (value != null) {
            if (value.equals("video_size_fhd")) {
                preference.setSummary("FHD 1920x1080");
                SettingsFragment.showMightFailToast(host);
            } else if (value.equals("video_size_1_1")) {
                preference.setSummary("1:1 1440x1440");
                SettingsFragment.showMightFailToast(host);
            } else if (value.equals("video_size_hd")) {
                preference.setSummary("HD 1280x720");
                SettingsFragment.showMightFailToast(host);
            } else if (value.equals("video_size_vga")) {
                // VGA gets a summary but no toast, and any unlisted value leaves the summary
                // unchanged.
                preference.setSummary("VGA 640x480");
            }
        }
        VelleLinApplication.debugMode = true;
        // Apply changes in appropriate Preferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("change_rear_video_size", true);
        editor.apply();
        return true;
    }
}
