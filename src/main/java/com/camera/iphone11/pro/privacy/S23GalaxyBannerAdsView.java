/*
 * Hosts a banner ad slot inside a RelativeLayout. initView inflates a layout into this view, finds
 * its LinearLayout container, and hands that container to S23GalaxyGoogleBannerView to load a
 * banner unless the default preferences flag is_remove_ads is true. The container is hidden when
 * that flag is set or when no connected network is reported. The one-argument constructor sets up
 * the context and inflater but does not call initView, so a view built that way stays empty until
 * initView is called.
 */
package com.camera.iphone11.pro.privacy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.camera.iphone11.pro.R;

public class S23GalaxyBannerAdsView extends RelativeLayout {
    /**
     * Set by initView and null before it runs; BuildAd and the visibility checks depend on
     * initView having filled it.
     */
    LinearLayout s23_galaxy_banner_ad_container;
    private LayoutInflater mInflater;
    private Context mcontext;
    private View s23_galaxy_view_ads_banner;

    public S23GalaxyBannerAdsView(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }

    public S23GalaxyBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public S23GalaxyBannerAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Each call creates a fresh loader, so its fallback counter starts at zero; the callback
     * methods are empty, so load results are not acted on here.
     */
    public void BuildAd() {
        try {
            new S23GalaxyGoogleBannerView().LoadAdbannergg(mcontext, s23_galaxy_banner_ad_container, new S23GalaxyGoogleBannerView.Callback() {
                @Override
                public void OnFail() {
                }

                @Override
                public void OnSuccess() {

                }

                @Override
                public void onClose() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {

        // With attach set to true the returned view is this layout itself, so the lookup below
        // searches the newly inflated children.
        s23_galaxy_view_ads_banner = mInflater.inflate(R.layout.layout_ads_camera12_banner_view, this, true);

        s23_galaxy_banner_ad_container = (LinearLayout) s23_galaxy_view_ads_banner.findViewById(R.id.s23_galaxy_banner_ad_container);

        // The ad request starts before the network check below, so an offline view still starts a
        // load while its container is hidden.
        if (!(PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ads", false))) {
            BuildAd();
        }

        if (PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ads", false)) {
            s23_galaxy_banner_ad_container.setVisibility(GONE);
        }

        if (!isNetworkAvailable(mcontext)) {
            s23_galaxy_banner_ad_container.setVisibility(GONE);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is treated as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
