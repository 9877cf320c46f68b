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
public class s23GalaxyInterstitial2AdManager {

    private static final String TAG = "s23GalaxyInterstitial2AdManager";
    private static s23GalaxyInterstitial2AdManager instance;
    private InterstitialAd interstitialAd;
    private boolean isAdLoading = false;
    private int adLoadAttempt = 0;
    /**
     * Not read anywhere in this class; the spacing check in showInterstitialAd uses its own
     * 60-second literal.
     */
    private static final long MIN_AD_INTERVAL = 40;
    /**
     * Distinct from the key in s23GalaxyInterstitialAdManager, so the two managers keep separate
     * 60-second windows.
     */
    private static final String PREF_LAST_AD_TIME = "last_ad_time"; // SharedPreferences key for last ad time

    // Backup ad unit IDs
    private static final String BACKUP_AD_UNIT_ID_1 = "ca-app-pub-3940256099942544/1205165257";
    private static final String BACKUP_AD_UNIT_ID_2 = "ca-app-pub-3940256099942544/4327921885";

    private s23GalaxyInterstitial2AdManager() {
        // Private constructor to prevent instantiation
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized s23GalaxyInterstitial2AdManager getInstance() {
        if (instance == null) {
            instance = new s23GalaxyInterstitial2AdManager();
        }
        return instance;
    }

    /**
     * Does nothing if an ad is held or a request is in flight, so repeated calls never stack
     * requests.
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
        // Attempt 0 uses the caller's unit, 1 and 2 the backups; any other value ends loading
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
        // Set before the request so a call made while it is pending returns at the isAdLoading
        // check.
        isAdLoading = true; // Set loading flag to true
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, currentAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                isAdLoading = false; // Reset loading flag after successful load
                // Resetting here means the next load after this ad is used starts again from the
                // caller's unit.
                adLoadAttempt = 0; // Reset attempts on successful load
                Log.d(TAG, "Interstitial Ad loaded successfully from " + currentAdUnitId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Must be cleared before the retry call below, or that call would return at the
                // isAdLoading check.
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
     * Skips when ads are removed, when less than 60 seconds have passed since the last dismissal,
     * or when no ad is loaded. The context is cast to Activity, so it must be one.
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
        // With no saved time lastAdTime is 0, so the difference is the whole epoch time and the
        // first show is allowed.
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
                    // The time is saved only on dismissal, so an ad that fails to show does not
                    // start a new 60-second wait.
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
                    // Clearing on show lets loadInterstitialAd request the next ad while this one
                    // is still on screen.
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
     * Drops the reference only; an in-flight load can still set a new ad afterwards.
     */
    public void destroyInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd = null; // Properly clean up the ad reference
            Log.d(TAG, "Interstitial ad destroyed.");
        }
    }
}
