package com.camera.iphone11.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Singleton that keeps at most one loaded interstitial, tries the caller's unit then two fixed
 * backups, and spaces shows at least 60 seconds apart using a time stored in default
 * SharedPreferences.
 */
public class s23GalaxyInterstitialAdManager {

    private static final String TAG = "s23GalaxyInterstitialAdManager";
    private static s23GalaxyInterstitialAdManager instance;
    private InterstitialAd interstitialAd;
    private boolean isAdLoading = false;
    private int adLoadAttempt = 0;
    /**
     * Not read anywhere in this class; the spacing check uses its own 60-second literal.
     */
    private static final long MIN_AD_INTERVAL = 40;
    /**
     * Differs from "last_ad_time" in s23GalaxyInterstitial2AdManager, so each manager times its
     * own shows.
     */
    private static final String PREF_LAST_AD_TIME = "last_ad_time1"; // SharedPreferences key for last ad time

    // Backup ad unit IDs
    private static final String BACKUP_AD_UNIT_ID_1 = "ca-app-pub-3940256099942544/9556591704";
    private static final String BACKUP_AD_UNIT_ID_2 = "ca-app-pub-3940256099942544/3635887473";

    private s23GalaxyInterstitialAdManager() {
        // Private constructor to prevent instantiation
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized s23GalaxyInterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new s23GalaxyInterstitialAdManager();
        }
        return instance;
    }

    /**
     * Returns early if an ad is held or a request is pending, so only one request runs at a time.
     */
    public void loadInterstitialAd(Context context, String adUnitId) {
        if (interstitialAd != null) {
            Log.d(TAG, "Ad already loaded. Skipping load.");
            return; // Ad is already loaded, no need to reload
        }
        if (isAdLoading) {
            Log.d(TAG, "Ad is already loading. Skipping additional load request.");
            return; // Ad is already loading, no need to send another request
        }

        String currentAdUnitId;
        // adLoadAttempt selects the source: 0 caller's unit, 1 and 2 backups; anything else stops
        // without a request.
        switch (adLoadAttempt) {
            case 0:
                currentAdUnitId = adUnitId; // Use the primary ad unit ID
                break;
            case 1:
                currentAdUnitId = BACKUP_AD_UNIT_ID_1; // Use the first backup ad unit ID
                break;
            case 2:
                currentAdUnitId = BACKUP_AD_UNIT_ID_2; // Use the second backup ad unit ID
                break;
            default:
                Log.d(TAG, "All ad attempts failed. No ad will be loaded.");
                return; // Stop loading if all attempts fail
        }

        Log.d(TAG, "Loading Interstitial Ad (Attempt " + (adLoadAttempt) + ") from: " + currentAdUnitId);
        // Set before InterstitialAd.load so overlapping calls are refused until a callback clears
        // it.
        isAdLoading = true; // Set loading flag to true
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, currentAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                isAdLoading = false; // Reset loading flag after successful load
                // Success restarts the sequence, so the next load tries the caller's unit first.
                adLoadAttempt = 0; // Reset attempts on successful load
                Log.d(TAG, "Interstitial Ad loaded successfully from " + currentAdUnitId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Cleared before the retry call so the recursive load is not blocked by its own
                // guard.
                isAdLoading = false; // Reset loading flag after failed load
                Log.e(TAG, "Failed to load Interstitial Ad: " + loadAdError.getMessage());

                // Retry with the next backup ad unit if available
                if (adLoadAttempt < 2) {
                    adLoadAttempt++;
                    loadInterstitialAd(context, adUnitId); // Recursive call to load the next ad unit
                } else {
                    adLoadAttempt = 0; // Reset attempts after all sources fail
                    Log.d(TAG, "All ad sources failed. No ad available.");
                }
            }
        });
    }

    /**
     * Requires an Activity context because of the cast at show. Gates on the remove-ads flag, the
     * 60-second window and a loaded ad.
     */
    public void showInterstitialAd(Context context) {
        // Check if ads are disabled using SharedPreferences
        boolean isRemoveAds = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("is_remove_ads", false);

        if (isRemoveAds) {
            Log.d(TAG, "Ads are disabled. Skipping ad display.");
            return;
        }

        // Check the interval between ad displays
        long lastAdTime = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_LAST_AD_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // A missing saved time reads as 0, which always passes this check.
        if ((currentTime - lastAdTime) < 60 * 1000) { // 60 seconds in milliseconds
            Log.d(TAG, "Ad interval not met. Skipping ad display.");
            return;
        }

        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Interstitial ad dismissed.");
                    interstitialAd = null; // Clear the ad reference after dismissal
                    // Only dismissal records the time; a failed show leaves the previous window
                    // unchanged.
                    saveLastAdTime(context); // Save the time when the ad was dismissed
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e(TAG, "Interstitial ad failed to show: " + adError.getMessage());
                    interstitialAd = null; // Clear the ad reference
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "Interstitial ad is showing.");
                    // Reference is cleared as soon as the ad shows, so the same ad is never shown
                    // twice.
                    interstitialAd = null; // Clear the ad reference after showing
                }
            });

            interstitialAd.show((Activity) context);
        } else {
            Log.d(TAG, "Interstitial ad is not ready to be shown.");
        }
    }

    private void saveLastAdTime(Context context) {
        long currentTime = System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(PREF_LAST_AD_TIME, currentTime)
                .apply();
        Log.d(TAG, "Last ad time saved: " + currentTime);
    }

    /**
     * Clears only the stored reference; a pending request may still deliver an ad later.
     */
    public void destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd = null; // Properly clean up the ad reference
            Log.d(TAG, "Interstitial ad destroyed.");
        }
    }
}
