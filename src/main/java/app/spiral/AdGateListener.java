/*
 * Shows an ad when an item is picked, but only if neither the "is_remove_ad" nor the
 * "is_prime_month" preference is true and the spiral activity is currently resumed. Preferences,
 * the resumed state and the ad helper come from the spiral activity, while the separately held
 * activity is the one passed to the ad calls.
 */
package app.spiral;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.garromex.MainS23GalaxySpiralActivity;

import app.common.base.variant.AppVariant;
import app.common.base.config.CollageSettings;

public class AdGateListener implements CollageSettings.AdUnlockListener
{
    public final MainS23GalaxySpiralActivity spiralActivity;
    public final Activity activity;
    public AdGateListener(MainS23GalaxySpiralActivity spiralActivity, Activity activity)
    {
        this.spiralActivity = spiralActivity;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String name)
    {
        // Both flags default to false when absent, so a user with neither flag stored gets ads.
        if(!PreferenceManager.getDefaultSharedPreferences(spiralActivity).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(spiralActivity).getBoolean("is_prime_month", false))
        {
            if (spiralActivity.resumed) {
                AppVariant.prepareAd(this.activity);

                spiralActivity.adHelper.showAd(activity, name);
            }
        }
    }
}
