/*
 * Handles an ad-unlock request for an item, passing the item's string to the host's storage helper
 * only when neither of two stored preference flags is set and the host screen is resumed.
 */
package app.alridex.ui;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.alriDex.MainS23GalaxyMainS23GalaxyAlriDexActivity;

import app.common.base.config.CollageSettings;
import app.common.base.variant.AppVariant;

public class AlriDexAdUnlockListener implements CollageSettings.AdUnlockListener {

    private final MainS23GalaxyMainS23GalaxyAlriDexActivity hostActivity;
    private final Activity activity;

    public AlriDexAdUnlockListener(MainS23GalaxyMainS23GalaxyAlriDexActivity hostActivity, Activity activity) {
        this.hostActivity = hostActivity;
        this.activity = activity;
    }

    @Override
    public void onUnlock(String str) {
        // Either stored flag ends the request before any ad step runs; a missing key reads as
        // false.
        if (PreferenceManager.getDefaultSharedPreferences(this.hostActivity).getBoolean("is_remove_ad", false)) {
            return;
        }
        if (PreferenceManager.getDefaultSharedPreferences(this.hostActivity).getBoolean("is_prime_month", false)) {
            return;
        }
        // A host that is not resumed gets no unlock flow at all, so the request is dropped rather
        // than queued.
        if (!this.hostActivity.isResumed) {
            return;
        }
        // The variant hook runs before the storage helper's unlock, on the same activity.
        AppVariant.beforeAdUnlock(this.activity);
        this.hostActivity.storageHelper.unlock(this.activity, str);
    }
}
