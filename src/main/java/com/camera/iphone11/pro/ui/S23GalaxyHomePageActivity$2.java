/*
 * Load callback for the home page interstitial. On success it stores the ad in the activity's
 * intermainS23CameraAd field and attaches the full-screen callback that later clears that field.
 * On failure it logs the message and leaves the field null.
 */
package com.camera.iphone11.pro.ui;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

class S23GalaxyHomePageActivity$2 extends InterstitialAdLoadCallback {
    final S23GalaxyHomePageActivity activity;

    S23GalaxyHomePageActivity$2(S23GalaxyHomePageActivity iOS10HomePageActivity) {
        this.activity = iOS10HomePageActivity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.activity.intermainS23CameraAd = interstitialAd;
        // The callback is attached at load time, before any show, so dismissal and show failures
        // always reset the activity's field.
        interstitialAd.setFullScreenContentCallback(new S23GalaxyHomePageActivity$2$1(this));
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i(this.activity.TAG, loadAdError.getMessage());
        this.activity.intermainS23CameraAd = null;
        String.format(Locale.ENGLISH, "domain: %s, code: %d, message: %s", loadAdError.getDomain(), Integer.valueOf(loadAdError.getCode()), loadAdError.getMessage());
    }
}
