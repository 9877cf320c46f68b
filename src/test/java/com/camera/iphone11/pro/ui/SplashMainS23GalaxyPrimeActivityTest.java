/*
 * Checks the premium offer screen shown at startup. When opened with the enter_from_startup extra,
 * it records that in the default preferences, and it lets the user open the purchase screen while
 * it stays open. Closing it moves on to the main camera screen and finishes it. A stored
 * is_prime_month flag makes it skip the offer and go straight to the camera.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.billing.MainS23GalaxyPrimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashMainS23GalaxyPrimeActivityTest {

    private static SplashMainS23GalaxyPrimeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashMainS23GalaxyPrimeActivity.class)
                .putExtra("enter_from", "enter_from_startup");
        return Robolectric.buildActivity(SplashMainS23GalaxyPrimeActivity.class, intent).setup().get();
    }

    @Test
    public void tryOpensThePurchaseScreenAndCloseGoesOnToTheCamera() {
        SplashMainS23GalaxyPrimeActivity splash = open();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("is_enter_from_startup", false));

        splash.findViewById(R.id.try_prime).performClick();
        assertEquals(MainS23GalaxyPrimeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The offer stays open beneath the purchase screen, so closing the purchase screen returns
        // to it.
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.close).performClick();
        assertEquals(MainMainS23GalaxyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPrimeUserSkipsStraightToTheCamera() {
        // commit writes the flag before the activity is built, and the activity reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_prime_month", true).commit();
        SplashMainS23GalaxyPrimeActivity splash = open();

        // No tap is needed, because setup alone starts the camera screen.
        assertEquals(MainMainS23GalaxyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
