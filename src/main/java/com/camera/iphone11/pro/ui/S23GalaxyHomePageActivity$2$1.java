/*
 * Full-screen callback that the load callback attaches to each loaded interstitial. It reaches the
 * home page activity through that callback's activity field. Most events are only logged, but
 * dismissal and a failure to show both clear the activity's stored ad.
 */
package com.camera.iphone11.pro.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class S23GalaxyHomePageActivity$2$1 extends FullScreenContentCallback {
    final S23GalaxyHomePageActivity$2 loadCallback;

    S23GalaxyHomePageActivity$2$1(S23GalaxyHomePageActivity$2 iOS10HomePageActivity$2) {
        this.loadCallback = iOS10HomePageActivity$2;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // An interstitial can be shown only once, so its reference is dropped as soon as it has
        // been dismissed.
        this.loadCallback.activity.intermainS23CameraAd = null;
        Log.d(this.loadCallback.activity.TAG, "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A show failure also empties the field, so the failed ad is not offered again.
        this.loadCallback.activity.intermainS23CameraAd = null;
        Log.d(this.loadCallback.activity.TAG, "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d(this.loadCallback.activity.TAG, "The ad was shown.");
    }

    @Override
    public void onAdClicked() {
        Log.d(this.loadCallback.activity.TAG, "Ad was clicked.");
    }

    @Override
    public void onAdImpression() {
        Log.d(this.loadCallback.activity.TAG, "Ad recorded an impression.");
    }
}
