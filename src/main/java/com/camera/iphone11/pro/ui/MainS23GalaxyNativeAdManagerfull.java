/*
 * Keeps one process-wide native ad and loads it through a fallback chain: the caller's ad unit
 * first, then two fixed backup units, moving one step each time the ad SDK reports a load failure.
 * The attempt counter is state shared across calls; it goes back to 0 on success and after the
 * last backup fails. A newly loaded ad destroys and replaces the one held before. Callers check
 * isAdReady, then take the ad with getNativeAd, and release it with destroyNativeAd. Nothing loads
 * while the default shared preferences hold is_remove_ads as true.
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class MainS23GalaxyNativeAdManagerfull {

    private static final String TAG = "MainS23GalaxyNativeAdManagerfull";
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile MainS23GalaxyNativeAdManagerfull instance;
    private NativeAd nativeAd;
    private boolean isAdLoaded = false;
    private boolean isAdLoading = false;
    /**
     * Position in the fallback chain: 0 is the caller's unit, 1 is the first backup and 2 is the
     * second backup; any higher value stops loading.
     */
    private int adLoadAttempt = 0;

    // Backup Ad Units
    private static final String BACKUP_AD_UNIT_ID_1 = "ca-app-pub-3940256099942544/4495836715";
    private static final String BACKUP_AD_UNIT_ID_2 = "ca-app-pub-3940256099942544/4908606543";

    private MainS23GalaxyNativeAdManagerfull() {
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the outer one from each creating an instance.
     */
    public static MainS23GalaxyNativeAdManagerfull getInstance() {
        if (instance == null) {
            synchronized (MainS23GalaxyNativeAdManagerfull.class) {
                if (instance == null) {
                    instance = new MainS23GalaxyNativeAdManagerfull();
                }
            }
        }
        return instance;
    }

    public void loadNativeAd(Context context, String adUnitId) {
        // Check if ads are disabled

        boolean isRemoveAds = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ads", false);
        if (isRemoveAds) {
            Log.d(TAG, "Ads are disabled. Skipping native ad load.");
            return;
        }

        // ✅ Determine Ad Unit ID based on load attempt
        String selectedAdUnitId;
        // Trace: the first call runs with attempt 0 and uses adUnitId. After one failure the
        // attempt becomes 1 and the recursive call uses backup 1. After a second failure it
        // becomes 2 and uses backup 2. A third failure takes the else branch and resets to 0.
        switch (adLoadAttempt) {
            case 0:
                selectedAdUnitId = adUnitId;  // Original Ad Unit First
                break;
            case 1:
                selectedAdUnitId = BACKUP_AD_UNIT_ID_1; // Backup 1
                break;
            case 2:
                selectedAdUnitId = BACKUP_AD_UNIT_ID_2; // Backup 2
                break;
            default:
                Log.d(TAG, "All ad attempts failed. No ad will be loaded.");
                return;
        }

        Log.d(TAG, "Loading Native Ad (Attempt " + adLoadAttempt + ") from: " + selectedAdUnitId);
        // Marks a request in flight; it is cleared on success, after the last failure, or by
        // destroyNativeAd.
        isAdLoading = true;


        // **Build Ad Loader**
        AdLoader adLoader = new AdLoader.Builder(context, selectedAdUnitId)
                .forNativeAd(nativeAd -> {
                    // destroyNativeAd also clears isAdLoaded and isAdLoading, which is why both
                    // flags are set again after it.
                    destroyNativeAd(); // **Clean up previous ad**
                    this.nativeAd = nativeAd;
                    isAdLoaded = true;
                    isAdLoading = false; // **Reset loading flag**
                    adLoadAttempt = 0;   // **Reset attempts on success**
                    Log.d(TAG, "Native Ad loaded successfully from " + selectedAdUnitId);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "Failed to load Native Ad: " + loadAdError.getMessage() + " (Error code: " + loadAdError.getCode() + ")");

                        // **Try next backup if available**
                        if (adLoadAttempt < 2) {
                            adLoadAttempt++;
                            loadNativeAd(context, adUnitId);  // ✅ Try next ad unit
                        } else {
                            // An ad held from an earlier load stays in nativeAd, but isAdReady now
                            // returns false because it needs both conditions.
                            isAdLoaded = false;
                            isAdLoading = false;
                            adLoadAttempt = 0;
                            Log.d(TAG, "All Native Ad sources failed. No ad available.");
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdReady() {
        return nativeAd != null && isAdLoaded;
    }


    /**
     * Returns the held ad, or null if there is none, without clearing it, so repeated calls give
     * the same instance until it is destroyed or replaced.
     */
    public NativeAd getNativeAd() {
        if (nativeAd != null) {
            Log.d(TAG, "Returning loaded Native Ad.");
        } else {
            Log.d(TAG, "No Native Ad available.");
        }
        return nativeAd;
    }


    /**
     * Does nothing but log when no ad is held. It leaves adLoadAttempt unchanged.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
            isAdLoaded = false;
            isAdLoading = false;
            Log.d(TAG, "Native Ad destroyed.");
        } else {
            Log.d(TAG, "No Native Ad to destroy.");
        }
    }
}
