/*
 * Shows a language-selection screen: on creation it loads a native ad into adContainer, and once a
 * choice is made checkButton hides the placeholder view in favour of that container, reveals the
 * start button and asks MainS23GalaxyNativeAdManager for another ad. Tapping start writes the
 * is_language_finished flag to the s25my_pref preferences, opens MainMainS23GalaxyActivity and
 * finishes this screen. The flag is also written as soon as the screen is created, through
 * checkopenLanguage, which is also where sharedPreferences gets its value, so the start handler
 * depends on onCreate having made that call first.
 */
package com.camera.iphone11.pro.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.MainS23GalaxyNativeAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class LanguageCameraS25NewActivity extends AppCompatActivity {

    RadioButton radioButton;
    RadioGroup radioGroup;
    private TextView ivStart;


    /**
     * Both checkopenLanguage and the start button write true under this key; nothing in this class
     * reads it.
     */
    private static final String KEY_IS_LANGUAGE_FINISHED = "is_language_finished";
    /**
     * MainIntroCameraS25NewActivity uses the same file name, so both activities' flags share one
     * preferences file.
     */
    private static final String PREF_NAME = "s25my_pref";


    private FrameLayout adContainer;
    /**
     * Placeholder shown until a language is picked; checkButton and the group's click listener set
     * it to GONE and show adContainer in its place.
     */
    private RelativeLayout s25newgalaxy2idNativeAdsView;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language1);

        radioGroup = (RadioGroup) findViewById(R.id.mainS23Galaxy_radiogroup);
        ivStart = findViewById(R.id.mainS23Galaxy_iv_start);

        adContainer = findViewById(R.id.mainS23Galaxy_frameNativeAd);
        s25newgalaxy2idNativeAdsView = findViewById(R.id.s25newgalaxy2idNativeAdsView);
        // The ad arrives asynchronously, so it may land in adContainer at any time after the click
        // handlers below are set.
        loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_1");
        // Must run before any tap on ivStart, because it is the only place that assigns
        // sharedPreferences, which the start listener dereferences.
        checkopenLanguage();
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // apply() queues the write asynchronously, so the flag is saved without blocking
                // the move to the next screen.
                sharedPreferences.edit().putBoolean(KEY_IS_LANGUAGE_FINISHED, true).apply();

                Intent i = new Intent(LanguageCameraS25NewActivity.this, MainMainS23GalaxyActivity.class);
                startActivity(i);

                // Finishing removes this screen from the back stack, so Back from the main screen
                // does not return here.
                finish();
            }
        });
        radioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s25newgalaxy2idNativeAdsView.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
            }
        });

    }
    private void checkopenLanguage() {
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_IS_LANGUAGE_FINISHED, true).apply();
    }
    private void loadNativeAd(String token) {
        AdLoader.Builder builder = new AdLoader.Builder(this, token);
        builder.forNativeAd(nativeAd -> {
            // The ad can be delivered after the activity is gone; it is then destroyed to release
            // it and no views are touched.
            if (isDestroyed()) {
                nativeAd.destroy();
                return;
            }
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_view_300, null);
            populateNativeAdView(nativeAd, adView);
            // Clearing first keeps at most one ad view in the container when a reload triggered by
            // a click delivers a new ad.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("NativeAd", "Ad failed to load: " + loadAdError.getMessage());
            }
            @Override
            public void onAdClicked() {
                // Code to be executed when an ad is clicked.
                Log.d("NativeAd", "onAdClicked() called");
                // Each click requests a fresh ad from a second unit, which replaces the clicked
                // one in the same container through the removeAllViews step above.
                loadNativeAd("YOUR_NATIVE_AD_UNIT_ID_2");
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Registers the inflated layout's asset views with the NativeAdView, fills them from the ad,
     * then binds the ad; the layout must hold TextViews for headline, body and call-to-action, an
     * ImageView for the icon and a MediaView, or the casts fail. A missing body or call-to-action
     * becomes INVISIBLE and keeps its space, while a missing icon becomes GONE and collapses.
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


        // Called last, once every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Public with a single View parameter, the signature Android requires for a click handler
     * named in layout XML.
     */
    public void checkButton(View view) {
        // getCheckedRadioButtonId returns -1 when nothing is checked, and findViewById(-1) returns
        // null, so radioButton can be null.
        radioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        MainS23GalaxyNativeAdManager.getInstance().loadNativeAd(this, "YOUR_NATIVE_AD_UNIT_ID_3");

        s25newgalaxy2idNativeAdsView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        // This is the only place in the class that changes ivStart's visibility.
        ivStart.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
