/*
 * Handles a change of the video size preference. The chosen key sets a readable summary on the
 * preference: UHD shows its own warning toast, FHD, 1:1 and HD call the fragment's
 * showMightFailToast, and VGA shows none. Every call then records that the rear video size changed
 * and accepts the value.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.camera.iphone11.pro.ui.VelleLinApplication;


import java.util.Objects;

public class VideoSizeChangeListener implements Preference.OnPreferenceChangeListener {
   public final SettingsFragment fragment;

   public VideoSizeChangeListener(SettingsFragment fragment) {
      this.fragment = fragment;
   }

   public boolean onPreferenceChange(Preference preference, Object newValue) {
      String size = newValue.toString();
      if (size != null) {
         SettingsFragment settings;
         if (size.equals("video_size_uhd")) {
            preference.setSummary("UHD 4K, 3840x2160");
            settings = this.fragment;
            Objects.requireNonNull(settings);

            // requireNonNull above throws if fragment is null; any exception from creating or
            // showing the toast is swallowed, so the change still goes through.
            try {
               ToastUtil.makeText(settings.getActivity(), "4K video need phone support, it may fail in some cases", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
         } else if (size.equals("video_size_fhd")) {
            preference.setSummary("FHD 1920x1080");
            settings = this.fragment;
            SettingsFragment.showMightFailToast(settings);
         } else if (size.equals("video_size_1_1")) {
            preference.setSummary("1:1 1440x1440");
            settings = this.fragment;
            SettingsFragment.showMightFailToast(settings);
         } else if (size.equals("video_size_hd")) {
            preference.setSummary("HD 1280x720");
            settings = this.fragment;
            SettingsFragment.showMightFailToast(settings);
         } else if (size.equals("video_size_vga")) {
            // An unknown key matches no branch, so the summary stays as it was, but the flags
            // below are still written.
            preference.setSummary("VGA 640x480");
         }
      }

      VelleLinApplication.debugMode = true;
      // apply() writes the preference asynchronously; every change sets the flag to true, and
      // nothing here clears it.
      PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).edit().putBoolean("change_rear_video_size", true).apply();
      return true;
   }
}
