// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): an empty banner; loadAd reports a failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad is ever served: the listener hears onAdFailedToLoad on the main looper. */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        AdFailure.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdFailure.error());
            }
        });
    }

    /**
     * Does nothing here; the real AdView pauses the ad's processing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
