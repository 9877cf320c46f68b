/*
 * Hosts a native ad slot with a loading spinner inside a RelativeLayout. initView inflates the
 * layout into this view, looks up the container and the ProgressBar, and asks S23GalaxyNativeView
 * to fill the container unless the default preferences flag is_remove_ads is true. When that flag
 * is set or no connected network is reported, both the container and the spinner are hidden. The
 * one-argument constructor does not call initView, so a view built that way stays empty until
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.camera.iphone11.pro.R;

public class S23GalaxyNativeAdsView extends RelativeLayout {
    /**
     * Both this container and the spinner are set by initView and are null before it runs.
     */
    LinearLayout s23_galaxy_native_ad_container;
    ProgressBar s23_galaxy_progress_circular_loadads;
    private LayoutInflater mInflater;
    private Context mcontext;
    private View s23_galaxy_view_ads_native;

    public S23GalaxyNativeAdsView(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
    }

    public S23GalaxyNativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public S23GalaxyNativeAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * A new S23GalaxyNativeView per call gives a fresh fallback counter; the four callbacks are
     * empty, so load results do not change the spinner or container here.
     */
    public void BuildAd() {
        try {
            new S23GalaxyNativeView().LoadAdViewNativeCamera12(mcontext, s23_galaxy_native_ad_container, new S23GalaxyNativeView.Callback() {
                @Override
                public void OnFail() {
                }

                @Override
                public void OnSuccess() {

                }

                @Override
                public void onClose() {
                }

                @Override
                public void onClick() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {

        // With attach set to true the inflated views become children of this view, so the lookups
        // below search them.
        s23_galaxy_view_ads_native = mInflater.inflate(R.layout.camera12layout_ads_native, this, true);

        s23_galaxy_native_ad_container = (LinearLayout) s23_galaxy_view_ads_native.findViewById(R.id.s23_galaxy_native_ad_container);

        s23_galaxy_progress_circular_loadads = (ProgressBar) s23_galaxy_view_ads_native.findViewById(R.id.s23_galaxy_progress_circular_loadads);

        if (!(PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ads", false))) {
            BuildAd();
        }

        // The spinner is hidden along with the container so no spinner shows where no ad will
        // appear.
        if (PreferenceManager.getDefaultSharedPreferences(mcontext).getBoolean("is_remove_ads", false)) {
            s23_galaxy_native_ad_container.setVisibility(GONE);
            s23_galaxy_progress_circular_loadads.setVisibility(GONE);
        }

        // This runs after BuildAd, so an offline view still starts a request but shows neither the
        // slot nor the spinner.
        if (!isNetworkAvailable(mcontext)) {
            s23_galaxy_native_ad_container.setVisibility(GONE);
            s23_galaxy_progress_circular_loadads.setVisibility(GONE);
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
