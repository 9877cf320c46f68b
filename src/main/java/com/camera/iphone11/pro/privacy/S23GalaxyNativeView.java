/*
 * Builds and shows AdMob native ads in a given LinearLayout, falling back through up to three ad
 * unit ids when loading fails. LoadAdViewNativeCamera12 configures an AdLoader whose native-ad
 * listener inflates a card layout, binds the headline, body, call-to-action and icon, and swaps
 * the card into the container. A separate AdListener forwards load, failure, click and close
 * events to the Callback; on failure it also calls the retry helper, which advances the
 * per-instance counter and unit id and reloads. Because that state lives on the instance, one
 * instance makes at most three load attempts in total.
 */
package com.camera.iphone11.pro.privacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class S23GalaxyNativeView {
    /**
     * Counts failed loads; 0 means the first unit id is still in use.
     */
    private int S23GalaxyViewh_ads = 0;
    public String TAG = "Camera12Native";
    private String S23GalaxyViewcodeads;

    public S23GalaxyNativeView() {
        S23GalaxyViewcodeads = "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_1";
    }

    public void LoadAdViewNativeCamera12(final Context context, final LinearLayout rl_layout_ad_s23_galaxy, final Callback callback) {
        // Clears any earlier card at once, so the slot is empty while a request is pending.
        rl_layout_ad_s23_galaxy.removeAllViews();
        AdLoader.Builder builder = new AdLoader.Builder(context,S23GalaxyViewcodeads);
        final LayoutInflater inflater = LayoutInflater.from(context);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // Inflated with a null parent because the card is added to the container only
                // after its assets are bound.
                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.camera12_ad_native_card, null);

                // Registering each asset view with the NativeAdView lets the SDK track it; the
                // getters below return these same views, so each id must exist in the card layout.
                adView.setHeadlineView(adView.findViewById(R.id.Camera12_ad_headline));
                adView.setBodyView(adView.findViewById(R.id.Camera12_ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.Camera12_ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.Camera12_ad_app_icon));
                ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                // A missing body or call to action is made INVISIBLE, which keeps its space in the
                // card, while a missing icon below is made GONE and collapses.
                if (unifiedNativeAd.getBody() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                }

                if (unifiedNativeAd.getCallToAction() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getCallToActionView()).
                            setText(unifiedNativeAd.getCallToAction());
                }
                if (unifiedNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(
                            unifiedNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                // Called after every asset is bound, so the ad is attached to a fully populated
                // view.
                adView.setNativeAd(unifiedNativeAd);

                // Removing again here drops anything added since the request began, so the
                // container holds only this card.
                rl_layout_ad_s23_galaxy.removeAllViews();
                rl_layout_ad_s23_galaxy.addView(adView);

            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // onAdLoaded reports the load as a whole; the card itself is added by the
                // native-ad listener above.
                callback.OnSuccess();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // OnFail is reported on every failed attempt, including ones followed by a retry,
                // so a caller may see it up to three times in one sequence.
                callback.OnFail();
                Camera12reloadadsmutil(context, rl_layout_ad_s23_galaxy, callback);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                callback.onClick();
            }

            @Override
            public void onAdClosed() {
                callback.onClose();
            }

        }).withNativeAdOptions(new NativeAdOptions.Builder()
                // Methods in the NativeAdOptions.Builder class can be
                // used here to specify individual options settings.
                .setRequestCustomMuteThisAd(true)
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()).build().loadAd(new AdRequest.Builder().build());

    }


    // Retries with the fallback ad unit ids, at most twice.
    private void Camera12reloadadsmutil(final Context context, final LinearLayout rl_layout_ad_s23_galaxy, final Callback callback) {
        // Trace: after the first failure the count is 1 and the second unit is used; after the
        // second it is 2 and the third unit is used; after the third it is 3, the < 3 test fails
        // and loading stops with the container left empty.
        S23GalaxyViewh_ads = S23GalaxyViewh_ads + 1;
        if( S23GalaxyViewh_ads == 1){
            S23GalaxyViewcodeads = "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_2";
        }
        if( S23GalaxyViewh_ads == 2){
            S23GalaxyViewcodeads = "ca-app-pub-XXXXXXXXXXXXXXXX/NATIVE_AD_UNIT_3";
        }
        if( S23GalaxyViewh_ads < 3) {
            LoadAdViewNativeCamera12(context, rl_layout_ad_s23_galaxy, callback);
        }
    }

    /**
     * OnFail may fire more than once per load sequence; onClick and onClose pass through the ad's
     * click and close events.
     */
    public interface Callback {
        void OnSuccess();

        void OnFail();

        void onClose();

        void onClick();
    }

}
