/*
 * Checks that the help screen, given a page number in its launch intent, loads the matching
 * bundled HTML page into its web view, takes that page's title, and closes on the back key. Every
 * test goes through open, which fills the two extras the screen reads and drives the activity to
 * resumed before returning it.
 */
package com.camera.iphone11.pro.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyHelpActivityTest {

    /** Opens the help screen the way the privacy screen's links do. */
    private static MainS23GalaxyHelpActivity open(int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyHelpActivity.class)
                .putExtra("show_or_hide_title", 101)
                .putExtra("switch_webview_select", page);
        // setup() runs the lifecycle up to resumed, so the page has already been handed to the web
        // view when the assertions read it.
        return Robolectric.buildActivity(MainS23GalaxyHelpActivity.class, intent).setup().get();
    }

    @Test
    public void thePrivacyAndTermsLinksShowTheirBundledPages() throws Exception {
        MainS23GalaxyHelpActivity privacy = open(205);
        assertEquals("file:///android_asset/privacy.html", shadowOf(privacy.webView).getLastLoadedUrl());
        assertEquals(privacy.getString(R.string.privacy_policy_text), privacy.getTitle().toString());

        MainS23GalaxyHelpActivity terms = open(206);
        assertEquals("file:///android_asset/terms.html", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(terms.getString(R.string.teams_service_text), terms.getTitle().toString());
        // the pages the screen names are bundled
        terms.getAssets().open("privacy.html").close();
        // Opening an asset throws if it is not packaged, so these calls fail the test when a page
        // the screen loads is missing.
        terms.getAssets().open("terms.html").close();
    }

    @Test
    public void backClosesTheScreen() {
        MainS23GalaxyHelpActivity help = open(205);
        assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(help.isFinishing());
    }
}
