/*
 * Tests of the prime purchase screen under Robolectric, where no store app can be reached. One
 * test taps the buy button and checks the failure toast, the hidden loading view and the saved
 * click flag. The other sends purchases straight to onPurchasesUpdated and checks the premium
 * preferences and marker files the activity writes.
 */
package com.camera.iphone11.pro.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyPrimeActivityTest {

    private static Purchase purchase(String sku) throws Exception {
        // Builds a purchase whose JSON carries the given product id, a fixed token and the
        // acknowledged flag, with an empty signature.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t\",\"purchaseState\":1,\"acknowledged\":true}", "");
    }

    @Test
    public void buyingWithoutAStoreReportsThatBillingIsUnavailable() {
        MainS23GalaxyPrimeActivity prime = Robolectric.buildActivity(MainS23GalaxyPrimeActivity.class).setup().get();

        prime.findViewById(R.id.try_prime).performClick();
        // Running the main looper lets the billing failure callback post its toast and hide the
        // loading view.
        ShadowLooper.idleMainLooper();

        assertEquals("Billing is not available in your device", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, prime.loadingView.getVisibility());
        // The click flag is saved even though billing was unavailable.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(prime).getBoolean("is_user_click_one_time_pay_btn", false));
    }

    @Test
    public void purchasesFromTheStoreSetThePremiumFlags() throws Exception {
        MainS23GalaxyPrimeActivity prime = Robolectric.buildActivity(MainS23GalaxyPrimeActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(prime);

        // The one-time product sets is_remove_ad. Because the read below defaults to true, it only
        // passes if is_prime_month was actually written as false.
        prime.onPurchasesUpdated(Arrays.asList(purchase("s23_galaxy_time_pay")));
        assertTrue(prefs.getBoolean("is_remove_ad", false));
        assertFalse(prefs.getBoolean("is_prime_month", true));
        assertTrue(new File(prime.getFilesDir(), "pay.txt").exists());

        // The yearly subscription id turns on is_prime_month and writes sub.txt next to pay.txt.
        prime.onPurchasesUpdated(Collections.singletonList(purchase("com.oscamera.yearly")));
        assertTrue(prefs.getBoolean("is_prime_month", false));
        assertTrue(new File(prime.getFilesDir(), "sub.txt").exists());
    }
}
