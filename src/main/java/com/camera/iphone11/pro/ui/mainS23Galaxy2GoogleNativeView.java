/*
 * Fills a caller's LinearLayout with a native ad taken from the MainS23GalaxyNativeAdManager
 * singleton, which the splash screen asks to load earlier. The ad view is inflated from a fixed
 * layout, each asset view is registered and filled, and setNativeAd is called last to tie the ad
 * to the filled view. When the manager has no ad, the container is only cleared.
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class mainS23Galaxy2GoogleNativeView {
    private MainS23GalaxyNativeAdManager s23galaxynativeAdManager;
    private int os23galaxycamerah_ads = 0;
    /**
     * Holds the ad fetched by the most recent call.
     */
    private NativeAd preloadedAd;
    public void LoadAdViewNativemainS23Galaxy(Context context, LinearLayout containerLayout,  final Callback callback) {
        // Clearing first means that, when no ad is ready, the container ends up empty instead of
        // keeping an older ad.
        containerLayout.removeAllViews(); // Clear previous views if any
        // Get LayoutInflater service
        LayoutInflater inflater = LayoutInflater.from(context);

        // Retrieve preloaded ad from AdManager
        preloadedAd = MainS23GalaxyNativeAdManager.getInstance().getNativeAd();
        if (preloadedAd != null) {
            // Use the preloaded ad
            NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.layout_native_view_300, null);
            adView.setHeadlineView(adView.findViewById(R.id.mainS23Galaxy_ad_headline));
            adView.setBodyView(adView.findViewById(R.id.mainS23Galaxy_ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.mainS23Galaxy_ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.mainS23Galaxy_ad_app_icon));
            adView.setMediaView((MediaView) adView.findViewById(R.id.mainS23Galaxy_ad_media));
            adView.getMediaView().setMediaContent(preloadedAd.getMediaContent());

            ((TextView) adView.getHeadlineView()).setText(preloadedAd.getHeadline());
            // A missing body or call to action is made INVISIBLE and keeps its space, while a
            // missing icon is made GONE so the layout closes up.
            if (preloadedAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(preloadedAd.getBody());
            }

            if (preloadedAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(preloadedAd.getCallToAction());
            }

            if (preloadedAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(preloadedAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            // Called only after every asset view has been registered and filled.
            adView.setNativeAd(preloadedAd); // Associate the preloaded ad with the view
            containerLayout.removeAllViews(); // Clear previous views again before adding new one
            containerLayout.addView(adView);
        }
    }


    /**
     * Events a caller can implement for close, click, success and failure.
     */
    public interface Callback {
        void onClose();
        void onClick();
        void OnSuccess();
        void OnFail();
    }
}
