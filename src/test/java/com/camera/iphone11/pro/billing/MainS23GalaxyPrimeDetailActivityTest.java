/*
 * Checks which bundled asset page the detail activity's WebView opens, based on its
 * "is_prime_detail" extra. page() starts the activity with the given extra and returns the last
 * URL loaded, read through the Robolectric shadow of the WebView.
 */
package com.camera.iphone11.pro.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyPrimeDetailActivityTest {

    private static String page(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxyPrimeDetailActivity.class)
                .putExtra("is_prime_detail", type);
        MainS23GalaxyPrimeDetailActivity detail = Robolectric.buildActivity(MainS23GalaxyPrimeDetailActivity.class, intent).setup().get();
        // The shadow records the URL passed to the WebView, so no page has to render.
        return shadowOf(detail.webView).getLastLoadedUrl();
    }

    @Test
    public void showsThePrimeDetailsOrElseThePrivacyPage() {
        assertEquals("file:///android_asset/s10_prime_detail.html", page("prime"));
        // The extra "privacy" opens the privacy page instead of the prime details.
        assertEquals("file:///android_asset/x_privacy.html", page("privacy"));
    }
}
