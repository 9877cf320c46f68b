/*
 * Shows a bundled HTML page in a WebView with JavaScript on, shows a loading dialog while the
 * first attempt loads, and closes with an exit animation on Back. The anonymous WebViewClient uses
 * the WebView's cache mode as its state: the default mode (-1) marks the first attempt, and an
 * error switches the mode to 1 (cache, else network) and reloads. onDestroy detaches and destroys
 * the WebView so it does not outlive the activity.
 */
package com.camera.iphone11.pro.privacy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

import vendor.appkit.core.dialog.LoadingDialogHelper;
import lib.base.common.helper.StatusBarHelper;

public class S23GalaxyPrivacyDetailActivity extends AppCompatActivity {
    public WebView webView;
    public static final int unusedZero = 0;

    public WebViewClient webViewClient = new WebViewClient() {
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Only show the loading dialog on the first, network-backed load
            if (webView.getSettings().getCacheMode() == -1) {
                S23GalaxyPrivacyDetailActivity activity = S23GalaxyPrivacyDetailActivity.this;
                try {
                    // Any exception from showing the dialog is swallowed so the page load still
                    // goes on.
                    LoadingDialogHelper.showLoading(activity, "Loading...");
                } catch (Exception ignored) {
                }
            }
        }

        public void onPageFinished(WebView webView, String url) {
            // Runs on every finished page, including the retried load, so a dialog shown on the
            // first attempt is closed either way.
            LoadingDialogHelper.dismissLoading();
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Retry once from the cache when the default load fails
            if (webView.getSettings().getCacheMode() == -1) {
                // Because the mode is no longer -1 after this, the retry's onPageStarted skips the
                // dialog, and a second failure does not trigger another retry.
                webView.getSettings().setCacheMode(1);
                webView.loadUrl(failingUrl);
            }
            LoadingDialogHelper.dismissLoading();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            StatusBarHelper.setStatusBarColor(this, -1);
            setContentView(R.layout.activity_privacy_detail);
            WebView view = (WebView) findViewById(R.id.webview);
            this.webView = view;
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setScrollBarStyle(0);
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.loadUrl("file:///android_asset/privacy.html");
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            // Any exception during setup ends the activity rather than leaving a half-built
            // screen.
            finish();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // The WebView is removed from its parent before it is destroyed, and the field is
            // nulled so a second call does nothing; a missing parent throws inside the try and is
            // ignored.
            if (this.webView != null) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is Back: it finishes with the activity_out exit animation and returns true so
        // the default handling does not also run; all other keys go to the superclass.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
        return true;
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }
}
