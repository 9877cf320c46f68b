/*
 * A process-wide singleton that fetches one native ad through the Mobile Ads AdLoader and holds it
 * for later use. loadNativeAd does nothing when the is_remove_ads preference is set. Otherwise it
 * tries the caller's ad unit and, after each failure, retries with the first and then the second
 * backup unit. A success destroys any ad held before and stores the new one. Callers check
 * isAdReady, take the ad with getNativeAd and release it with destroyNativeAd.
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

public class MainS23GalaxyNativeAdManager {

    private static final String TAG = "MainS23GalaxyNativeAdManager";
    private boolean isAdLoaded = false;
    private boolean isAdLoading = false;

    private static final String BACKUP_AD_UNIT_ID_1 = "ca-app-pub-3940256099942544/6047456069";
    private static final String BACKUP_AD_UNIT_ID_2 = "ca-app-pub-3940256099942544/3229451535";

    /**
     * Picks the step of the fallback chain: 0 is the caller's unit, 1 and 2 are the backups. The
     * value carries over between calls, so a load started while a chain is still in progress
     * begins at that chain's current step.
     */
    private int adLoadAttempt = 0;

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance once
     * another thread has published it.
     */
    private static volatile MainS23GalaxyNativeAdManager instance;

    private NativeAd nativeAd;

    private MainS23GalaxyNativeAdManager() {
    }

    public static MainS23GalaxyNativeAdManager getInstance() {
        if (instance == null) {
            synchronized (MainS23GalaxyNativeAdManager.class) {
                if (instance == null) {
                    instance = new MainS23GalaxyNativeAdManager();
                }
            }
        }
        return instance;
    }

    public void loadNativeAd(Context context, String adUnitId) {
        // Checked on every call, retries included, so turning ads off also stops a running
        // fallback chain at its next step.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_remove_ads", false)) {
            Log.d(TAG, "Ads are disabled. Skipping native ad load.");
            return;
        }

        String currentAdUnitId;

        // Determine which Ad Unit ID to use based on the attempt
        switch (adLoadAttempt) {
            case 0:
                currentAdUnitId = adUnitId; // Try the provided AD_UNIT_ID first
                break;
            case 1:
                currentAdUnitId = BACKUP_AD_UNIT_ID_1; // Try the first backup ID
                break;
            case 2:
                currentAdUnitId = BACKUP_AD_UNIT_ID_2; // Try the second backup ID
                break;
            default:
                Log.d(TAG, "All ad attempts failed. No ad will be loaded.");
                return; // Stop if all attempts (including backups) fail
        }

        Log.d(TAG, "Loading Native Ad (Attempt " + adLoadAttempt + ") from: " + currentAdUnitId);
        isAdLoading = true;

        AdLoader adLoader = new AdLoader.Builder(context, currentAdUnitId)
                .forNativeAd(nativeAd -> {
                    // Destroying the held ad first keeps at most one ad alive. It also clears the
                    // flags, which the next lines set again.
                    destroyNativeAd();
                    this.nativeAd = nativeAd;
                    isAdLoaded = true;
                    isAdLoading = false;
                    adLoadAttempt = 0; // Reset attempt counter on success
                    Log.d(TAG, "Native Ad loaded successfully from " + currentAdUnitId);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.d(TAG, "Failed to load Native Ad: " + adError.getMessage() + " (Error code: " + adError.getCode() + ")");
                        // Example: attempt 0 fails, so attempt 1 uses backup 1; if that fails,
                        // attempt 2 uses backup 2; a third failure takes the else branch. Each
                        // chain therefore sends at most three requests, and the caller's adUnitId
                        // is passed along unchanged.
                        if (adLoadAttempt < 2) {
                            adLoadAttempt++;
                            loadNativeAd(context, adUnitId); // Try again with the next ad unit ID
                        } else {
                            isAdLoaded = false;
                            isAdLoading = false;
                            adLoadAttempt = 0; // Reset attempt counter if all fail
                            Log.d(TAG, "All Native Ad sources failed. No ad available.");
                        }
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * True only between a successful load and the next destroyNativeAd, which clears both
     * conditions together.
     */
    public boolean isAdReady() {
        return nativeAd != null && isAdLoaded;
    }

    /**
     * Hands out the held ad without clearing it, so the manager still owns it, and destroyNativeAd
     * or the next successful load destroys it.
     */
    public NativeAd getNativeAd() {
        if (nativeAd != null) {
            Log.d(TAG, "Returning loaded Native Ad.");
        } else {
            Log.d(TAG, "No Native Ad available.");
        }
        return nativeAd;
    }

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
