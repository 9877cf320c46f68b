/*
 * Runs a five-step intro on a single activity, moving through the steps with a tap counter instead
 * of separate screens. Even steps show a title, an image and a compact native ad card, and odd
 * steps blank the content and show a full-size native ad frame. Native ads come from the
 * CameraApplication's NativeAdManager and are bound by populateNativeAdView. At creation it
 * schedules a notification when exact alarms are allowed and starts an interstitial load. The
 * fifth tap either shows that interstitial, with navigation done in its dismiss callback, or goes
 * straight to the language screen.
 */
package com.camera.iphone11.pro.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Locale;

public class MainIntroCameraActivity extends Activity {
    private final String TAG = "MainIntroCameraActivity";
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 101;
    private TextView tilte_tv_intro, tv_next_intro, detail_tv_intro;
    private ImageView iv_intro, iv_step_intro;
    /**
     * Holds the loaded interstitial. It stays null until onAdLoaded runs and is set back to null
     * after a load failure, a dismissal or a failed show, and case 5 checks it to choose between
     * showing the ad and navigating directly.
     */
    private InterstitialAd inters23CameraGalaxy2Ad;
    /**
     * Counts taps on next from 0 to 5. The switch uses the value after the increment, so the first
     * tap is case 1, and case 5 resets it to 0.
     */
    private int clickCount = 0;
    private AlarmManager alarmManager;
    private RelativeLayout fl_nativew_view_300, frameNativeAd1;
    private NativeAdManager nativeAdManager;
    private CameraApplication app;
    private NativeAd preloadedAd;
    private CardView cv_ad_native_300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The load goes through the static getInstance() accessor, while the ads shown below are
        // read from the manager that CameraApplication.getNativeAdManager() returns.
        NativeAdManager.getInstance().loadNativeAd(this, "ca-app-pub-0000000000000000/0000000003");
        setContentView(R.layout.activity_intro_main_camera);
        requstNotiAlarm();
        // The load is asynchronous. If it has not finished by the fifth tap, the field is still
        // null and case 5 takes the direct navigation branch.
        loadInterstitialAd();
        tilte_tv_intro=findViewById(R.id.title_tv_intro);
        tv_next_intro=findViewById(R.id.tv_next_intro);
        iv_intro=findViewById(R.id.iv_intro);
        iv_step_intro=findViewById(R.id.stepnextintro);
        fl_nativew_view_300=findViewById(R.id.ad_native_300);
        frameNativeAd1=findViewById(R.id.frameNativeAd1);
        cv_ad_native_300=findViewById(R.id.cv_ad_native_300);
        // The cast needs the manifest application class to be CameraApplication; otherwise it
        // throws ClassCastException.
        app = (CameraApplication) getApplication();
        nativeAdManager = app.getNativeAdManager();
        // getNativeAd may return null when no ad is ready. In that case a new load is requested
        // and the container keeps whatever the layout holds.
        preloadedAd = nativeAdManager.getNativeAd();
        if (preloadedAd != null) {
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_native_300);
            // The view is inflated without a parent, so the root's layout_* attributes are ignored
            // and addView gives it default layout params.
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view_300, null);

            populateNativeAdView(preloadedAd, adView);
            // Hiển thị quảng cáo
            adContainer.removeAllViews();
            adContainer.addView(adView);
        } else {
            nativeAdManager.loadNativeAd();
        }
        tv_next_intro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCount++;
                switch (clickCount) {
                    case 1:
                        // A single space, not an empty string, blanks the title on the full-ad
                        // steps.
                        tilte_tv_intro.setText(" ");
                        // A color resource used as a drawable paints the intro image plain white
                        // on this step.
                        iv_intro.setImageDrawable(getResources().getDrawable(R.color.white));
                        cv_ad_native_300.setVisibility(View.GONE);
                        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep2));
                        frameNativeAd1.setVisibility(View.VISIBLE);
                        // The application and manager are fetched again here, although onCreate
                        // already stored them in these fields.
                        app = (CameraApplication) getApplication();
                        nativeAdManager = app.getNativeAdManager();
                        preloadedAd = nativeAdManager.getNativeAd();
                        if (preloadedAd != null) {
                            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.frameNativeAd1);
                            // Odd steps use the full-size layout_native_view in frameNativeAd1,
                            // while even steps use layout_native_view_300 inside the card.
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view, null);

                            populateNativeAdView(preloadedAd, adView);
                            // Hiển thị quảng cáo
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        } else {
                            nativeAdManager.loadNativeAd();
                        }
                        break;
                    case 2:
                        tilte_tv_intro.setText("High quality video");
                        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.img_intro2));
                        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep3));
                        cv_ad_native_300.setVisibility(View.VISIBLE);
                        frameNativeAd1.setVisibility(View.GONE);
                        // The ad is re-read from the manager on every step, so a step shows
                        // whatever ad the manager returns at that moment, or keeps the old view
                        // when the result is null.
                        preloadedAd = nativeAdManager.getNativeAd();
                        if (preloadedAd != null) {
                            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_native_300);
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view_300, null);

                            populateNativeAdView(preloadedAd, adView);
                            // Hiển thị quảng cáo
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        } else {
                            nativeAdManager.loadNativeAd();
                        }
                        break;
                    // Steps 3 and 4 repeat steps 1 and 2 with the next step indicator, and step 4
                    // shows the third intro image.
                    case 3:
                        tilte_tv_intro.setText(" ");
                        iv_intro.setImageDrawable(getResources().getDrawable(R.color.white));
                        cv_ad_native_300.setVisibility(View.GONE);
                        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep4));
                        frameNativeAd1.setVisibility(View.VISIBLE);
                        app = (CameraApplication) getApplication();
                        nativeAdManager = app.getNativeAdManager();
                        preloadedAd = nativeAdManager.getNativeAd();
                        if (preloadedAd != null) {
                            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.frameNativeAd1);
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view, null);

                            populateNativeAdView(preloadedAd, adView);
                            // Hiển thị quảng cáo
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        } else {
                            nativeAdManager.loadNativeAd();
                        }
                        break;
                    case 4:
                        tilte_tv_intro.setText("High quality video");
                        iv_intro.setImageDrawable(getResources().getDrawable(R.drawable.img_intro3));
                        iv_step_intro.setImageDrawable(getResources().getDrawable(R.drawable.linestep5));
                        cv_ad_native_300.setVisibility(View.VISIBLE);
                        frameNativeAd1.setVisibility(View.GONE);
                        preloadedAd = nativeAdManager.getNativeAd();
                        if (preloadedAd != null) {
                            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ad_native_300);
                            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view_300, null);

                            populateNativeAdView(preloadedAd, adView);
                            // Hiển thị quảng cáo
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        } else {
                            nativeAdManager.loadNativeAd();
                        }
                        break;
                    case 5:
                        // When an ad is loaded, the app only moves on from
                        // onAdDismissedFullScreenContent. If showing fails, that callback only
                        // clears the field, and because clickCount is reset below, the next tap
                        // starts again at case 1.
                        if (inters23CameraGalaxy2Ad != null) {
                            inters23CameraGalaxy2Ad.show(MainIntroCameraActivity.this);
                        } else {
                            MainIntroCameraActivity activity = MainIntroCameraActivity.this;
                            Intent intent = new Intent(activity, S23GalaxySelectLanguageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        // A fresh native ad is requested whichever branch ran.
                        nativeAdManager.loadNativeAd();
                        clickCount = 0;
                        break;

                }
            }
        });

    }

    /**
     * The check is limited to API 31 (S) and above because canScheduleExactAlarms only exists from
     * that level, and nothing is scheduled on older versions.
     */
    private void requstNotiAlarm() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            requestExactAlarmPermission();
        }
    }

    private void requestExactAlarmPermission() {
        AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // If exact alarms are not allowed, this returns without scheduling anything and without
        // asking the user.
        if (mAlarmManager.canScheduleExactAlarms()) {
            ScheduleNotification.scheduleNotification(this);

        }
    }
    /**
     * Binds a native ad to an inflated NativeAdView. Each inflated layout must contain
     * ad_headline, ad_body, ad_call_to_action, ad_app_icon and ad_media with matching view types,
     * or the casts and later calls fail. The headline and media are always set. A missing body or
     * call to action becomes INVISIBLE and keeps its space, while a missing icon becomes GONE and
     * collapses.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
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
        // The ad is attached only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        String adUnitId = "ca-app-pub-0000000000000000/0000000004";
        // The result arrives later in one of the two callbacks, so the field can change at any
        // time after onCreate.
        InterstitialAd.load(
                this,
                adUnitId,
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The inters23CameraGalaxy2Ad reference will be null until
                        // an ad is loaded.
                        inters23CameraGalaxy2Ad = interstitialAd;
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        // The full-screen callback carries the navigation for the ad path, because
                        // case 5 does not navigate when it shows an ad.
                        inters23CameraGalaxy2Ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the reference stops a used interstitial from being
                                // shown again; another one needs a new load.
                                inters23CameraGalaxy2Ad = null;
                                Log.d(TAG, "The ad was dismissed.");
                                // This mirrors the direct branch in case 5, so the language screen
                                // opens whether or not an ad was shown.
                                Intent intent = new Intent(MainIntroCameraActivity.this, S23GalaxySelectLanguageActivity.class);
                                    startActivity(intent);
                                    finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // After a failed show the field is cleared but nothing navigates,
                                // so the user stays on the intro.
                                inters23CameraGalaxy2Ad = null;
                                Log.d(TAG, "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "The ad was shown.");
                            }

                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                Log.d(TAG, "Ad was clicked.");
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                Log.d(TAG, "Ad recorded an impression.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // With the field null, the fifth tap takes the direct navigation path.
                        inters23CameraGalaxy2Ad = null;
                        String error =
                                String.format(
                                        Locale.ENGLISH,
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(),
                                        loadAdError.getCode(),
                                        loadAdError.getMessage());
                    }
                });
    }
}
