/*
 * Shows one bundled HTML page, either the privacy policy or the terms, in a WebView, choosing the
 * page and the title from the integer extra switch_webview_select. onCreate builds and configures
 * the WebView and hands it the shared webViewClient. That client brackets each load with
 * BitmapUtils.showLoading and dismissLoading and retries a failed load once from cache. onDestroy
 * detaches and destroys the WebView, and the back key finishes with the activity_out exit
 * animation. Any exception during setup finishes the activity.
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

public class MainS23GalaxyHelpActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Kept as a field so onDestroy can tear it down; it is set to null afterwards so that teardown
     * runs once.
     */
    public WebView webView = null;

    public final static int placeholderIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Everything after super.onCreate is guarded: a missing view or any other exception during
        // setup ends the activity through finish().
        try {
            AppVariant.setupWindow(this, -1);

            setContentView(R.layout.help_view);
            webView = (WebView) findViewById(R.id.webview);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);

            // The privacy screen passes 205 for the privacy policy and 206 for the terms; only
            // these two values pick a page and a title.
            int switch_webview_select = getIntent().getIntExtra("switch_webview_select", 201);
            String content = null;
            switch (switch_webview_select) {
                case 205:
                    setTitle(R.string.privacy_policy_text);
                    content = "file:///android_asset/privacy.html";
                    break;
                case 206:
                    setTitle(R.string.teams_service_text);
                    content = "file:///android_asset/terms.html";
                    break;
            }
            webView.loadUrl(content);
            Window window = getWindow();
            // Removes the window background drawable, so only the layout draws behind the page.
            window.setBackgroundDrawable(null);
        } catch (Exception e) {
            finish();
        }
    }

    public WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The indicator is shown only while the cache mode is still LOAD_DEFAULT, so the
            // cached retry started by onReceivedError does not show it a second time.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT)
                try {
                    BitmapUtils.showLoading(MainS23GalaxyHelpActivity.this,  "Loading...");
                } catch (Exception e) {
                }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            BitmapUtils.dismissLoading();
        }

        // old API
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // One retry: the first error switches to LOAD_CACHE_ELSE_NETWORK and reloads
            // failingUrl. A second error sees the changed mode, skips the reload and only
            // dismisses the indicator, so errors cannot loop.
            if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
                view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            BitmapUtils.dismissLoading();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The view is detached from its parent before destroy(), and the cast assumes that
            // parent is a ViewGroup; any exception here is swallowed.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so default handling does not also run; the exit
        // plays R.anim.activity_out with no enter animation, while other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
