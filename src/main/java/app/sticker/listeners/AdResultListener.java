/*
 * Runs when an ad-unlock flow completes with an output path: it prepares an ad and hands the path
 * to the edit activity's processor. Users marked in default shared preferences as ad-free
 * ("is_remove_ad") or on the monthly plan ("is_prime_month") are skipped, and so is an activity
 * whose isResumed flag is false.
 */
package app.sticker.listeners;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

import app.common.base.config.CollageSettings;
import app.common.base.variant.AppVariant;

public class AdResultListener implements CollageSettings.AdUnlockListener {
    public final MainS23GalaxyEditImageActivity activity;
    public final Activity context;

    public AdResultListener(MainS23GalaxyEditImageActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onComplete(String outputPath) {
        // Any one of the three conditions is enough to return early, so processing needs both
        // preference flags unset and the activity resumed.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)
                || !activity.isResumed) {
            return;
        }
        // The activity is used only for preferences and its processor; the separate context is
        // what prepareAd and the processor receive.
        AppVariant.prepareAd(context);
        activity.processor.process(context, outputPath);
    }
}
