/*
 * Holds at most one native ad for the whole process, behind a lazily created singleton.
 * loadNativeAd starts an asynchronous request. Its success callback stores the ad, and its failure
 * listener clears the stored reference. getNativeAd returns whatever is stored at that moment, so
 * it gives null until a load has succeeded. destroyNativeAd releases the stored ad and empties the
 * manager again, so the useful call order is load, then get, then destroy.
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdManager {
    private static final String TAG = "NativeAdManager";
    private static NativeAdManager instance;
    private NativeAd nativeAd;
    private boolean isAdLoaded = false;

    private NativeAdManager() {
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot each create their own
     * instance.
     */
    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void loadNativeAd(Context context, String adUnitId) {
        Log.d(TAG, "Loading Native Ad...");

        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
            .forNativeAd(nativeAd -> {
                // The lambda parameter shadows the field, so the explicit this. is what stores the
                // loaded ad on the manager.
                this.nativeAd = nativeAd;
                this.isAdLoaded = true;
                Log.d(TAG, "Native Ad loaded successfully.");
            })
            .withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // After a failed load the manager is empty, so getNativeAd returns null until
                    // a later load succeeds.
                    nativeAd = null;
                    isAdLoaded = false;
                    Log.d(TAG, "Failed to load Native Ad: " + loadAdError.getMessage());
                }
            })
            .withNativeAdOptions(new NativeAdOptions.Builder().build())
            .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public NativeAd getNativeAd() {
        if (nativeAd != null) {
            Log.d(TAG, "Returning loaded Native Ad.");
        } else {
            Log.d(TAG, "No Native Ad available.");
        }
        // Null whenever nothing is loaded, so callers have to check before showing the ad.
        return nativeAd;
    }

    public void destroyNativeAd() {
        if (nativeAd != null) {
            // After destroy the field is nulled, so a second call only logs that there is nothing
            // to destroy.
            nativeAd.destroy();
            nativeAd = null;
            isAdLoaded = false;
            Log.d(TAG, "Native Ad destroyed.");
        } else {
            Log.d(TAG, "No Native Ad to destroy.");
        }
    }
}
