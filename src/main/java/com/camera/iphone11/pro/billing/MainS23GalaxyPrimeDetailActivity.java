/*
 * Shows one of two bundled HTML pages in a WebView: the prime detail page when the is_prime_detail
 * extra equals "prime", otherwise the privacy page. The WebViewClient shows a loading indicator
 * when a page starts under the default cache mode and hides it when the page finishes or fails. On
 * the first error it switches to cache-first loading and reloads the failing URL. Back steps
 * through WebView history before closing the activity.
 */
package com.camera.iphone11.pro.billing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

import d.d.a.k.BitmapUtils;

public class MainS23GalaxyPrimeDetailActivity extends AppCompatActivity {
    public WebView webView;
    /**
     * View.VISIBLE, whose value is 0.
     */
    public static final int ZERO_VALUE = ViewGroup.VISIBLE;
    public String pageType;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Any exception during setup finishes the activity instead of leaving a half-built page.
        try {
            setContentView(R.layout.activity_prime_detail);
            Intent intent = getIntent();
            // A missing extra gives null, which TextUtils.equals treats as not "prime", so the
            // privacy page loads.
            pageType=intent.getStringExtra("is_prime_detail");
            initWebView();
            getWindow().setBackgroundDrawable(null);
        } catch (Exception unused) {
            finish();
        }
    }
    public final void initWebView() {
        this.webView = findViewById(R.id.webview);
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.setVisibility(ZERO_VALUE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // 0 is SCROLLBARS_INSIDE_OVERLAY.
        this.webView.setScrollBarStyle(0);
        this.webView.setWebViewClient(this.webViewClient);
        if(TextUtils.equals(pageType,"prime")){
            this.webView.loadUrl("file:///android_asset/s10_prime_detail.html");
        }else {
            this.webView.loadUrl("file:///android_asset/x_privacy.html");
        }
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String str) {
            BitmapUtils.hideLoading();
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            // -1 is LOAD_DEFAULT. Once an error has switched the mode to 1, later page starts no
            // longer show the indicator.
            if (webView.getSettings().getCacheMode() == -1) {
                try {
                    BitmapUtils.showLoading(MainS23GalaxyPrimeDetailActivity.this, "Loading...");
                }catch (Exception e){

                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String str, String str2) {
            // The reload happens only while the mode is still LOAD_DEFAULT. Setting it to 1
            // (LOAD_CACHE_ELSE_NETWORK) first means a second error hides the indicator without
            // reloading again, so errors cannot loop.
            if (webView.getSettings().getCacheMode() == -1) {
                webView.getSettings().setCacheMode(1);
                webView.loadUrl(str2);
            }
            BitmapUtils.hideLoading();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            WebView webView = this.webView;
            if (webView != null) {
                // The WebView is detached from its parent before being destroyed. Any exception
                // during teardown is ignored.
                ViewGroup viewGroup = (ViewGroup) webView.getParent();
                viewGroup.removeView(this.webView);
                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. It is always consumed, either by going back in page history
        // or by closing.
        if (i == 4) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
