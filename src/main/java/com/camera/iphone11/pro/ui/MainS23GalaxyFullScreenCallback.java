/*
 * Handles full-screen events for the interstitial that MainS23GalaxyInterstitialLoadCallback
 * loads. It reaches the activity only through that load callback's activity field. Dismissal and
 * failure to show both clear the activity's intermainS23CameraAd, and every event is logged with
 * the activity's TAG.
 */
package com.camera.iphone11.pro.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class MainS23GalaxyFullScreenCallback extends FullScreenContentCallback {


    /**
     * The load callback that created this callback; it is read only to reach the same activity
     * instance.
     */
    final MainS23GalaxyInterstitialLoadCallback loadCallback;

    MainS23GalaxyFullScreenCallback(MainS23GalaxyInterstitialLoadCallback intersLoadCallback)
    {

        super();

        this.loadCallback = intersLoadCallback;

    }

    @Override


    public void onAdDismissedFullScreenContent() {

        // Clearing the field means the dismissed ad cannot be shown again, so another load is
        // needed.
        this.loadCallback.activity.intermainS23CameraAd = null;

        Log.d(this.loadCallback.activity.TAG, "The ad was dismissed.");

    }



    @Override


    public void onAdFailedToShowFullScreenContent(AdError adError) {

        // A failed show also clears the field, so the activity treats the ad as gone and does not
        // retry it.
        this.loadCallback.activity.intermainS23CameraAd = null;

        Log.d(this.loadCallback.activity.TAG, "The ad failed to show.");

    }



    @Override


    public void onAdShowedFullScreenContent() {

        Log.d(this.loadCallback.activity.TAG, "The ad was shown.");

    }



    @Override


    public void onAdClicked() {

        // Called when a click is recorded for an ad.

        Log.d(this.loadCallback.activity.TAG, "Ad was clicked.");

    }


    @Override


    public void onAdImpression() {

        // Called when an impression is recorded for an ad.

        Log.d(this.loadCallback.activity.TAG, "Ad recorded an impression.");

    }

}
