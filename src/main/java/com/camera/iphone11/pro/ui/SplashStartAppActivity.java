/*
 * Shows a splash screen with a loading animation and the current day and time, then routes the
 * user onward. With a network it loads and shows a full-screen interstitial ad unless one was
 * dismissed less than a minute ago, and each ad outcome ends in proceedToNextScreen, which opens
 * the permission request screen. Without a network it skips ads and opens the main screen after a
 * delay. It also asks the shared MainS23GalaxyNativeAdManager singleton to start a native ad load,
 * which a later screen can pick up through the same singleton.
 */
package com.camera.iphone11.pro.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashStartAppActivity extends AppCompatActivity {

    /**
     * Set only from the load callback, and read by showInterstitialAd.
     */
    private InterstitialAd mInterstitialAd;
    private TextView dayTextView;
    private TextView monthYearTextView;
    private TextView timeTextView;
    private WebView webViewLoading;
    private SharedPreferences sharedPreferences;
    /**
     * Preference key for the time in milliseconds when the last interstitial was dismissed.
     */
    private static final String PREF_LAST_AD_TIME = "last_ad_time";
    /**
     * Milliseconds that must pass after the last dismissed ad before another one is loaded.
     */
    private static final long MIN_INTERVAL = 60 * 1000; // 60 seconds
    /**
     * Kept as a field so onDestroy can close it. Nothing else dismisses it, so the finish() after
     * the ad is what leads to it closing.
     */
    private ProgressDialog dialogshowads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_splash_start_app);

        webViewLoading = findViewById(R.id.mainS23Galaxy_webViewLoading);
        webViewLoading.loadUrl("file:///android_asset/html/loadinggif.html");
        dayTextView = findViewById(R.id.mainS23Galaxy_splash_day);
        timeTextView = findViewById(R.id.mainS23Galaxy_splash_time);
        // Needs dayTextView and timeTextView to be assigned first.
        displayCurrentDateTime();
        MainS23GalaxyNativeAdManager  .getInstance().loadNativeAd(this, "ca-app-pub-3940256099942544/8370668397"); // Thay bằng ID quảng cáo của bạn

        // Must be assigned before canShowAd runs, because canShowAd reads it.
        sharedPreferences = getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

        // The two branches lead to different screens: online it always ends on the permission
        // request screen, offline it goes straight to the main screen after 3579 ms.
        if (isNetworkAvailable()) {
            // Example: a dismissal stored at 1,000,000 ms with the clock now at 1,045,000 ms gives
            // 45,000, which is under 60,000. No ad is loaded, and the permission screen opens
            // after 5579 ms.
            if (canShowAd()) {
                loadInterstitialAd();
            } else {
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(SplashStartAppActivity.this, MainS23GalaxyPermissionRequestActivity.class);
                    startActivity(intent);
                    finish();
                }, 5579);

            }
        } else {
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(SplashStartAppActivity.this, MainMainS23GalaxyActivity.class);
                startActivity(intent);
                finish();
            }, 3579);

        }
    }

    /**
     * Loads asynchronously. The callback either shows the ad at once or, on any load error, moves
     * on without an ad.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-3940256099942544/5530192141", adRequest, 
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    showInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Proceed to next screen if ad fails to load
                    proceedToNextScreen();
                }
            });
    }

    /**
     * Returns false when getActiveNetworkInfo gives null because there is no active network, or
     * when the active network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The full-screen callback is registered before show, so both a dismissal and a show failure
     * reach proceedToNextScreen. Only a dismissal records the time, so a failed show does not
     * start the one-minute gap.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    saveAdDisplayTime();
                    proceedToNextScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Proceed to next screen if ad fails to show
                    proceedToNextScreen();
                }
            });
            // An indeterminate progress dialog covers the 579 ms delay before the ad appears.
            dialogshowads = ProgressDialog.show(SplashStartAppActivity.this, "", "Show Ads..", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show(SplashStartAppActivity.this);
                }
            }, 579);

        } else {
            // Proceed to next screen if ad is not loaded
            proceedToNextScreen();
        }
    }

    /**
     * Formats one Date in the device locale. The day line gets the full weekday, full month name
     * and day of month, and the time line a 24-hour hour:minute such as 09:07.
     */
    private void displayCurrentDateTime() {
        Date currentDate = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String day = dayFormat.format(currentDate);
        String time = timeFormat.format(currentDate);

        dayTextView.setText(day);
        timeTextView.setText(time);
    }
    private boolean canShowAd() {
        // A missing key yields 0, so on first launch the difference is the whole current epoch
        // time and an ad is allowed.
        long lastAdDisplayTime = sharedPreferences.getLong(PREF_LAST_AD_TIME, 0);
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastAdDisplayTime) >= MIN_INTERVAL;
    }

    private void saveAdDisplayTime() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREF_LAST_AD_TIME, System.currentTimeMillis());
        // apply writes to disk asynchronously but updates the in-memory value at once, so a later
        // canShowAd in the same process sees the new time.
        editor.apply();
    }
    /**
     * finish removes the splash from the back stack, so pressing Back on the next screen does not
     * return here.
     */
    private void proceedToNextScreen() {
        Intent intent = new Intent(this, MainS23GalaxyPermissionRequestActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ensure the progress dialog is dismissed
        if (dialogshowads != null && dialogshowads.isShowing()) {
            dialogshowads.dismiss();
        }
    }
}
