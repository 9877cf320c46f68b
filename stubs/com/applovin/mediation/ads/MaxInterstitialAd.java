// Stand-in for AppLovin MAX (com.applovin.mediation.ads.MaxInterstitialAd): never ready; loadAd reports a failure.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    /** "No fill" code of the MAX SDK. */
    private static final int NO_FILL = 204;

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever served: the listener hears onAdLoadFailed on the main looper. */
    public void loadAd() {
        final MaxAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onAdLoadFailed(adUnitId, new MaxError() {
                    @Override
                    public int getCode() {
                        return NO_FILL;
                    }

                    @Override
                    public String getMessage() {
                        return "No ad service in this build";
                    }
                });
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing to show: an ad is never ready. */
    public void showAd() {
    }
}
