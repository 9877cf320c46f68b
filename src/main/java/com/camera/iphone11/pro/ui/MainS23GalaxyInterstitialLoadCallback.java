/*
 * Receives the result of an interstitial load for MainS23GalaxyActivity. On success it stores the
 * ad in the activity's intermainS23CameraAd field and attaches a MainS23GalaxyFullScreenCallback.
 * On failure it logs the message with the activity's TAG and sets the field to null.
 */
package com.camera.iphone11.pro.ui;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Locale;

class MainS23GalaxyInterstitialLoadCallback extends InterstitialAdLoadCallback {


    // Activity whose interstitial ad field this callback updates.

    final MainS23GalaxyActivity activity;

    /**
     * Keeps the activity so that both this callback and the full-screen callback it creates write
     * to that activity's field.
     */
    MainS23GalaxyInterstitialLoadCallback (MainS23GalaxyActivity activity) {this.activity = activity;}

    @Override


    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

        // The intermainS23CameraAd reference will be null until

        // an ad is loaded.

        this.activity.intermainS23CameraAd = interstitialAd;

        // Passing this lets the full-screen callback reach the same activity and clear the field
        // when the ad is dismissed or fails to show.
        interstitialAd.setFullScreenContentCallback(new MainS23GalaxyFullScreenCallback(this));

    }



    @Override


    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

        // Handle the error

        Log.i(this.activity.TAG, loadAdError.getMessage());

        // The field is set to null on failure, so a stale ad is not left in place after a load
        // that did not succeed.
        this.activity.intermainS23CameraAd = null;



        String error =

                String.format(

                        Locale.ENGLISH,

                        "domain: %s, code: %d, message: %s",

                        loadAdError.getDomain(),

                        loadAdError.getCode(),

                        loadAdError.getMessage());

    }

}
