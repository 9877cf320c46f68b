/*
 * When an ad-unlock scenario is reported, shows an ad for it only if the puzzle is ready and
 * neither the remove-ad flag nor the monthly prime flag is set in default shared preferences.
 */
package app.collage.events;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.telvivo.photolib.collage.MainS23GalaxyPuzzleActivity;
import app.common.base.config.CollageSettings;
import app.common.base.variant.AppVariant;

/**
 * 未去除广告且未开通会员时，把场景交给广告帮助类处理
 */
public class AdGateCallback implements CollageSettings.AdUnlockListener {
    public final MainS23GalaxyPuzzleActivity hostActivity;
    /**
     * This activity is the one passed to AppVariant.prepare and showAd, while hostActivity
     * supplies the preferences, the readiness flag and the ad helper.
     */
    public final Activity activity;

    public AdGateCallback(MainS23GalaxyPuzzleActivity hostActivity, Activity activity) {
        this.hostActivity = hostActivity;
        this.activity = activity;
    }
    @Override
    public void onUnlocked(String scenario) {
        if (!PreferenceManager.getDefaultSharedPreferences(hostActivity).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(hostActivity).getBoolean("is_prime_month", false) && hostActivity.isPuzzleReady){
            AppVariant.prepare(activity);
            hostActivity.helper.showAd(activity, scenario);
        }
    }

}
