/*
 * Shows the bundled privacy.html asset in a WebView. It uses the same setup, loading-indicator
 * client, teardown and back-key handling as MainS23GalaxyHelpActivity, but with a fixed page and
 * no intent extra or title. The client shows the indicator through BitmapUtils only while the
 * cache mode is LOAD_DEFAULT and retries one failed load with LOAD_CACHE_ELSE_NETWORK.
 */
package com.camera.iphone11.pro.privacy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;
import d.d.a.k.BitmapUtils;

public class MainS23GalaxyPrivacyDetailActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Held so onDestroy can detach and destroy it; it is set to null there.
     */
    public WebView webView;

    public final static int placeholderIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A failure anywhere in setup finishes the activity instead of leaving a half-built
        // screen.
        try {
            AppVariant.setupWindow(this, -1);

            setContentView(R.layout.activity_privacy_detail);
            webView = findViewById(R.id.webview);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // The client is installed before loadUrl, so the first load already reports
            // onPageStarted and onPageFinished to it.
            webView.setWebViewClient(webViewClient);

            // load web view
            webView.loadUrl("file:///android_asset/" + "privacy.html");
            Window window = getWindow();
            window.setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The indicator is shown only in LOAD_DEFAULT mode, so the cached retry does not raise
            // it again.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                try {
                    BitmapUtils.showLoading(MainS23GalaxyPrivacyDetailActivity.this, "Loading...");
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BitmapUtils.dismissLoading();
        }

        // old API
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The first error switches to cache-else-network and reloads failingUrl. Later errors
            // find the mode changed and only dismiss the indicator, so there is at most one retry.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            BitmapUtils.dismissLoading();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The view is removed from its parent before destroy(); a null parent or any other
            // failure throws into the empty catch.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the activity finishes with activity_out as the exit animation;
        // other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
