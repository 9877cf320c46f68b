/*
 * Runs a five-tap onboarding sequence: each tap on tv_next_intro advances clickCount, swaps the
 * title, picture and step indicator, and alternates which of two ad frames is visible, loading the
 * next native ad into whichever frame is hidden. On creation it writes the is_onboarding_finished
 * flag, starts loading an interstitial and two native ads, and sets up notification scheduling
 * through ScheduleNotification. The fifth tap shows the interstitial if one has loaded and leaves
 * for TipToUseCameraS25Activity either at once or when that ad is dismissed. adContainer is filled
 * by loadNativeAd with the compact layout and frameNativeAd1 by loadNativeAdFull with the larger
 * one, while inters25newCameraAd is shared between the load callback and the tap handler.
 */
package com.camera.iphone11.pro.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainS23GalaxyNativeAdManager;
import com.camera.iphone11.pro.ui.ScheduleNotification;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Locale;

public class MainIntroCameraS25NewActivity extends Activity {
    private TextView tilte_tv_intro , tv_next_intro;

    /**
     * Counts taps on the next button; values 1 to 5 select a step, and it goes back to 0 after
     * step 5.
     */
    private int clickCount = 0;
    private ImageView iv_intro, iv_step_intro ;
    private MyApplication app;
    private FrameLayout adContainer;
    private RelativeLayout fl_nativew_view_300;
    private RelativeLayout frameNativeAd1;
    private CardView cv_ad_native_300;

    private SharedPreferences sharedPreferences;

    private static final String KEY_IS_ONBOARDING_FINISHED = "is_onboarding_finished";
    private static final String PREF_NAME = "s25my_pref";

    private final String TAG = MainIntroCameraS25NewActivity.class.getSimpleName();
    private NativeAdManager nativeAdManager;
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private AlarmManager alarmManager;
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    private RelativeLayout s25newgalaxy2idNativeAdsView;

    /**
     * Null until the interstitial loads, and set back to null when it is dismissed, fails to show
     * or fails to load; step 5 reads it to choose between showing it and navigating directly.
     */
    private InterstitialAd inters25newCameraAd;
    private NativeAd preloadedAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_intro_new);

        // Assigned before anything else so the flag write further down has a preferences object to
        // use.
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Started at creation, which gives the load the time of steps 1 to 4 before step 5 checks
        // for it.
        loadInterstitialAd();

        tilte_tv_intro = (TextView) findViewById(R.id.mainS23Galaxy_title_tv_intro);
        tv_next_intro = (TextView) findViewById(R.id.mainS23Galaxy_tv_next_intro);
        iv_intro = (ImageView) findViewById(R.id.mainS23Galaxy_iv_intro);
        iv_step_intro = (ImageView) findViewById(R.id.mainS23Galaxy_stepnextintro);

        frameNativeAd1 = findViewById(R.id.mainS23Galaxy_frameNativeAd1);

        s25newgalaxy2idNativeAdsView = findViewById(R.id.s25newgalaxy2idNativeAdsView);
        adContainer = findViewById(R.id.mainS23Galaxy_frameNativeAd);
        // Both frames are filled up front: adContainer with a compact ad here and frameNativeAd1
        // with a full ad on the next line, which step 1 reveals.
        loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_2");
        loadNativeAdFull("YOUR_NATIVE_AD_UNIT_ID_4") ;
        requstNotiAlarm();
        // Written at creation rather than at the last step, so the flag is set even if the user
        // leaves partway through.
        sharedPreferences.edit().putBoolean(KEY_IS_ONBOARDING_FINISHED, true).apply();
        tv_next_intro.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Incremented before the switch, so the first tap runs case 1; any value outside 1
                // to 5 matches no case and the tap does nothing.
                clickCount++;

                switch (clickCount) {
                    // Shows frameNativeAd1, already filled by the full-ad load started in
                    // onCreate, and hides the placeholder view; adContainer's visibility is not
                    // changed here.
                    case 1:
                        tilte_tv_intro.setText(" ");
                        iv_intro.setImageDrawable(getResources().getDrawable(R.color.white));
                        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep2));
                        frameNativeAd1.setVisibility(View.VISIBLE);
                        // A separate request through the shared MainS23GalaxyNativeAdManager
                        // instance; this class does not place its result in either frame.
                        MainS23GalaxyNativeAdManager.getInstance().loadNativeAd(MainIntroCameraS25NewActivity.this, "YOUR_NATIVE_AD_UNIT_ID_3");
                        s25newgalaxy2idNativeAdsView.setVisibility(View.GONE);
                        break;
                    // Swaps frames: adContainer shows, frameNativeAd1 hides and is refilled with a
                    // new full ad, ready for step 3 to reveal it.
                    case 2:
                        tilte_tv_intro.setText("High quality video");
                        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.img_intro2));
                        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep3));
                        adContainer.setVisibility(View.VISIBLE);
                        frameNativeAd1.setVisibility(View.GONE);
                        loadNativeAdFull("YOUR_NATIVE_AD_UNIT_ID_3");
                        break;
                    // Swaps back and refills the now hidden adContainer with a compact ad from
                    // unit 1, which step 4 shows.
                    case 3:
                        tilte_tv_intro.setText(" ");
                        iv_intro.setImageDrawable(getResources().getDrawable(R.color.white));
                        adContainer.setVisibility(View.GONE);
                        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep4));
                        frameNativeAd1.setVisibility(View.VISIBLE);
                        loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_1");
                        break;
                    // Shows adContainer, holding the unit 1 ad requested in step 3; no new load
                    // starts here.
                    case 4:
                        tilte_tv_intro.setText("Zoom in x100");
                        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.img_intro3));
                        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep5));
                        adContainer.setVisibility(View.VISIBLE);
                        frameNativeAd1.setVisibility(View.GONE);

                        break;
                    case 5:
                        // With a loaded interstitial, navigation waits for
                        // onAdDismissedFullScreenContent; without one, the next screen opens at
                        // once and this activity finishes.
                        if (inters25newCameraAd != null) {
                            inters25newCameraAd.show(MainIntroCameraS25NewActivity.this);
                        } else {

                            Intent i = new Intent(MainIntroCameraS25NewActivity.this, TipToUseCameraS25Activity.class);
                            startActivity(i);
                            finish();
                        }

                        // Reset in both branches; if a shown ad then fails to show,
                        // inters25newCameraAd is null and the next taps run steps 1 to 5 again, so
                        // that later step 5 navigates directly.
                        clickCount = 0; // Reset counter to 0
                        break;
                }
            }

        });

    }


    private void requstNotiAlarm() {
        // canScheduleExactAlarms exists only from API 31 (S), so older versions skip the check and
        // schedule straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 or later
            requestExactAlarmPermission();
        } else {
            // Android 11 or earlier
            ScheduleNotification.scheduleNotification(this);
        }
    }
    private void requestExactAlarmPermission() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Check if the app has permission to schedule exact alarms
        if (!alarmManager.canScheduleExactAlarms()) {
            // If not, request permission
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            // Opens the system screen where the user can grant exact-alarm access; nothing is
            // scheduled on this path during this call.
            startActivity(intent);
        } else {
            // Permission already granted, proceed with scheduling the alarm
            ScheduleNotification.scheduleNotification(this);
        }
    }
    /**
     * Requests a native ad and shows it in adContainer with the compact 300 layout, replacing any
     * earlier ad there; a click on it requests unit 3 for the same container. If the activity is
     * destroyed before delivery, the ad is destroyed and no view is touched.
     */
    private void loadNativeAd(String token) {
        Log.d("NativeAd", "Loading>>>" + token);
        AdLoader.Builder builder = new AdLoader.Builder(MainIntroCameraS25NewActivity.this, token);
        builder.forNativeAd(nativeAd -> {
            if (isDestroyed()) {
                nativeAd.destroy();
                return;
            }
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view_300, null);
            populateNativeAdView(nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("NativeAd", "Ad failed to load: " + loadAdError.getMessage());
            }
            @Override
            public void onAdClicked() {
                Log.d("NativeAd", "onAdClicked() called");
                loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_3");
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Same flow as loadNativeAd but inflates layout_native_view into frameNativeAd1, and a click
     * reloads from unit 5. Loads for the two frames run independently, so their ads may arrive in
     * any order.
     */
    private void loadNativeAdFull(String token) {
        Log.d("NativeAd", "FUll Loading>>>" + token);
        AdLoader.Builder builder = new AdLoader.Builder(MainIntroCameraS25NewActivity.this, token);
        builder.forNativeAd(nativeAd -> {
            if (isDestroyed()) {
                nativeAd.destroy();
                return;
            }
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view, null);
            populateNativeAdView(nativeAd, adView);
            frameNativeAd1.removeAllViews();
            frameNativeAd1.addView(adView);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("NativeAd", "Ad failed to load: " + loadAdError.getMessage());
            }
            @Override
            public void onAdClicked() {
                Log.d("NativeAd", "onAdClicked() called");
                loadNativeAdFull("YOUR_NATIVE_AD_UNIT_ID_5");
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Registers the layout's headline, body, call-to-action, icon and media views with the
     * NativeAdView, fills them, then binds the ad; those views must be TextViews, an ImageView and
     * a MediaView, or the casts fail. A null body or call-to-action is made INVISIBLE and keeps
     * its space, while a null icon is made GONE and collapses.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.mainS23Galaxy_ad_headline));
        adView.setBodyView(adView.findViewById(R.id.mainS23Galaxy_ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.mainS23Galaxy_ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.mainS23Galaxy_ad_app_icon));
        adView.setMediaView((MediaView) adView.findViewById(R.id.mainS23Galaxy_ad_media));


        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Bound only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Loads one interstitial asynchronously; on success it is stored in inters25newCameraAd with a
     * callback that, on dismissal, opens TipToUseCameraS25Activity and finishes this screen. It is
     * requested only from onCreate, so once cleared it is not loaded again during this activity's
     * life.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        inters25newCameraAd = interstitialAd;
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");


                        // Attached at load time so that whenever step 5 shows the ad, its
                        // dismissal drives the navigation.
                        inters25newCameraAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                inters25newCameraAd = null;
                                Log.d("MainIntroCameraS25NewActivity", "The ad was dismissed.");

                                // Same destination as the no-ad branch of step 5, so both paths
                                // end on TipToUseCameraS25Activity.
                                Intent i = new Intent(MainIntroCameraS25NewActivity.this, TipToUseCameraS25Activity.class);
                                startActivity(i);
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                inters25newCameraAd = null;
                                Log.d("MainIntroCameraS25NewActivity", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("MainIntroCameraS25NewActivity", "The ad was shown.");
                            }

                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d("MainIntroCameraS25NewActivity", "Ad was clicked.");

                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d("MainIntroCameraS25NewActivity", "Ad recorded an impression.");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("MainIntroCameraS25NewActivity", loadAdError.getMessage());
                        // A null reference here makes step 5 take the direct-navigation branch.
                        inters25newCameraAd = null;

                        String error = String.format(
                                Locale.ENGLISH,
                                "domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(),
                                loadAdError.getCode(),
                                loadAdError.getMessage());

                    }
                });
    }

}
