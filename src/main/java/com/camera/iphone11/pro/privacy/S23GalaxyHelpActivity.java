/*
 * Shows a bundled HTML page, the terms or the privacy policy, in a WebView chosen by the
 * switch_webview_select intent extra, 206 for terms and 205 for privacy. A shared WebViewClient
 * shows a loading dialog when a page starts in default cache mode and dismisses it when the page
 * finishes or fails. On a load error it switches the WebView to cache-else-network mode and
 * reloads once. onDestroy detaches and destroys the WebView, and the back key finishes with a
 * custom exit animation.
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

import lib.base.common.helper.StatusBarHelper;
import support.core.base.util.LoadingDialogHelper;

public class S23GalaxyHelpActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public WebView webView = null;

    public WebViewClient webViewClient =  new WebViewClient() {
        @Override
        public void onReceivedError(WebView webView, int i, String str, String str2) {
            // -1 is LOAD_DEFAULT and 1 is LOAD_CACHE_ELSE_NETWORK; because the mode is changed
            // before the reload, a second error no longer matches this test and no repeated reload
            // follows.
            if (webView.getSettings().getCacheMode() == -1) {
                webView.getSettings().setCacheMode(1);
                webView.loadUrl(str2);
            }
            LoadingDialogHelper.dismiss();
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            // The dialog only shows in default cache mode, so the reload after an error runs
            // without a new dialog.
            if (webView.getSettings().getCacheMode() == -1) {
                try {
                    LoadingDialogHelper.show(S23GalaxyHelpActivity.this, "Loading...");
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            LoadingDialogHelper.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // -1 is the ARGB value of opaque white.
            StatusBarHelper.setStatusBarColor(this, -1);
            setContentView(R.layout.help_view);
            WebView webView2 = (WebView) findViewById(R.id.webview);
            this.webView = webView2;
            webView2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setScrollBarStyle(0);
            this.webView.setWebViewClient(this.webViewClient);
            // 201 is the default when the extra is absent; only 205 and 206 set a title and a
            // page.
            int intExtra = getIntent().getIntExtra("switch_webview_select", 201);
            String str = null;
            if (intExtra != 206) {
                if (intExtra == 205) {
                    setTitle(R.string.privacy_policy_text);
                    str = "file:///android_asset/privacy.html";
                }
            } else {
                setTitle(R.string.teams_service_text);
                str = "file:///android_asset/terms.html";
            }
            this.webView.loadUrl(str);
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            // Any failure while setting up the layout or the WebView closes the screen instead of
            // leaving it half built.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            WebView webView2 = this.webView;
            // The WebView is removed from its parent before destroy, and the field is then cleared
            // so a second pass does nothing.
            if (webView2 != null) {
                ((ViewGroup) webView2.getParent()).removeView(this.webView);
                this.webView.removeAllViews();
                this.webView.destroy();
                this.webView = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; handling it here replaces the default back behaviour so the
        // activity_out animation plays.
        if (i == 4) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
