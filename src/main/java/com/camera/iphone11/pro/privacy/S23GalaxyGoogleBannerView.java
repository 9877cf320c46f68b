/*
 * Loads a standard AdMob banner into a given LinearLayout and retries on failure with other ad
 * unit ids. The retry counter and the current unit id are per-instance state, so one instance
 * tries at most three units in order before giving up. The callback passed in is carried through
 * the retries, but none of its methods is called here.
 */
package com.camera.iphone11.pro.privacy;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class S23GalaxyGoogleBannerView {
    /**
     * Number of failed loads so far; it decides which unit id the next retry uses.
     */
    private int S23GalaxyViewh_ads = 0;
    public String TAG = "Camera12Native";
    private String S23GalaxyViewcodeads;
    public S23GalaxyGoogleBannerView() {
        S23GalaxyViewcodeads = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_1";
    }

    public void LoadAdbannergg(final Context context, final LinearLayout v_ad_banner_s23_galaxy, final Callback callback) {
        try {
            // Clearing first means a retry replaces the failed AdView instead of stacking a second
            // one in the container.
            v_ad_banner_s23_galaxy.removeAllViews();
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(S23GalaxyViewcodeads);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Each failure re-enters LoadAdbannergg through the counter, so three failures
                    // in a row try unit 1, unit 2, unit 3 and then stop.
                    Camera12reloadadsmutil(context,v_ad_banner_s23_galaxy,callback);
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

            });
            v_ad_banner_s23_galaxy.addView(adView);
        } catch (Exception e) {
        }
    }


    public interface Callback {
        void OnSuccess();

        void OnFail();

        void onClose();
    }

    // Retries with the fallback ad unit ids, at most twice.
    private void Camera12reloadadsmutil(final Context context, final LinearLayout v_ad_banner_s23_galaxy, final Callback callback) {
        // Trace: the first failure sets the count to 1 and switches to unit 2; the second sets 2
        // and switches to unit 3; the third sets 3, which fails the < 3 test, so no further load
        // starts.
        S23GalaxyViewh_ads = S23GalaxyViewh_ads + 1;
        if( S23GalaxyViewh_ads == 1){
            S23GalaxyViewcodeads = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_2";
        }
        if( S23GalaxyViewh_ads == 2){
            S23GalaxyViewcodeads = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_3";
        }
        if( S23GalaxyViewh_ads < 3) {
            LoadAdbannergg(context, v_ad_banner_s23_galaxy, callback);
        }
    }

}
