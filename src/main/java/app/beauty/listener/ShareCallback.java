/*
 * Shows an interstitial ad on the host activity when unlocking happens. No ad is shown if the user
 * has removed ads, holds the monthly prime flag, or if ads are turned off in AppConfig.
 */
package app.beauty.listener;

import android.app.Activity;
import android.preference.PreferenceManager;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import app.common.base.config.CollageSettings.AdUnlockListener;
import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;

public class ShareCallback implements AdUnlockListener {

    public final MainS23GalaxyBeautyActivity beautyActivity;

    public final Activity hostActivity;

    public ShareCallback(MainS23GalaxyBeautyActivity activity, Activity host) {
        this.beautyActivity = activity;
        this.hostActivity = host;
    }

    @Override
    public void onUnlock(String str) {
        // Both flags are read from default shared preferences with false as the default, so absent
        // keys do not block the ad.
        if (PreferenceManager.getDefaultSharedPreferences(beautyActivity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(beautyActivity).getBoolean("is_prime_month", false) || !AppConfig.adEnabled) {
            return;
        }
        // The ad is prepared on the host activity before the interstitial manager is asked to show
        // it.
        AppVariant.prepareAd(hostActivity);
        s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(hostActivity);
    }
}
