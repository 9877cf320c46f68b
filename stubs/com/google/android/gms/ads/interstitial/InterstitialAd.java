// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAd): load always fails.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdFailure;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {

    /** No ad is ever served: the callback hears onAdFailedToLoad on the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        AdFailure.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(AdFailure.error());
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
