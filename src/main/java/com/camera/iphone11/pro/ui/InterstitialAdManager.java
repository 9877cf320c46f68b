package com.camera.iphone11.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds one interstitial ad at a time, process-wide. The show callbacks clear it, so each loaded
 * ad is shown at most once.
 */
public class InterstitialAdManager {

    private static final String TAG = "InterstitialAdManager";
    private static InterstitialAdManager instance;
    private InterstitialAd interstitialAd;
    private boolean isAdLoading = false;

    private InterstitialAdManager() {
        // Constructor private để đảm bảo singleton
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void loadInterstitialAd(Context context, String adUnitId) {
        // Kiểm tra cờ để tránh tải lại quảng cáo
        if (interstitialAd != null || isAdLoading) {
            Log.d(TAG, "Interstitial Ad is already loaded or loading. Skipping...");
            return;
        }

        Log.d(TAG, "Loading Interstitial Ad...");
        isAdLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                isAdLoading = false; // Đặt cờ đã tải xong
                Log.d(TAG, "Interstitial Ad loaded successfully.");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                isAdLoading = false; // Đặt cờ nếu có lỗi
                Log.d(TAG, "Failed to load Interstitial Ad: " + loadAdError.getMessage());
            }
        });
    }

    /**
     * The callback always runs exactly once: on dismiss, on a show failure, or at once when no ad
     * is ready. Callers can put navigation in it.
     */
    public void showInterstitialAd(Context context, Runnable onAdDismissed) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "Interstitial Ad dismissed.");
                    interstitialAd = null; // Đảm bảo xóa đối tượng quảng cáo sau khi đóng
                    if (onAdDismissed != null) {
                        onAdDismissed.run(); // Gọi phương thức callback
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.d(TAG, "Interstitial Ad failed to show.");
                    interstitialAd = null; // Xóa đối tượng quảng cáo khi có lỗi
                    if (onAdDismissed != null) {
                        onAdDismissed.run(); // Gọi phương thức callback
                    }
                }
            });

            // The context must be an Activity, or the cast throws ClassCastException.
            interstitialAd.show((Activity) context);
        } else {
            Log.d(TAG, "Interstitial Ad is not ready yet.");
            if (onAdDismissed != null) {
                onAdDismissed.run(); // Nếu quảng cáo chưa sẵn sàng, gọi callback luôn
            }
        }
    }

    /**
     * Only drops the reference, which lets the next loadInterstitialAd call fetch a new ad.
     */
    public void destroyInterstitialAd() {
        // Hủy quảng cáo và giải phóng bộ nhớ
        if (interstitialAd != null) {
            interstitialAd = null;
            Log.d(TAG, "Interstitial Ad destroyed.");
        }
    }
}
