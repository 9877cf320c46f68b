/*
 * Robolectric tests of the prime dialog activity. One test covers the check box, which flips the
 * "is_not_need_show_prime_dialog" preference and changes its icon on each click. The other covers
 * the go-VIP button, which broadcasts a request for the prime screen to the app's own package and
 * closes the dialog.
 */
package com.camera.iphone11.pro.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyPrimeDialogActivityTest {

    @Test
    public void theCheckBoxTogglesTheDoNotShowAgainPref() {
        MainS23GalaxyPrimeDialogActivity dialog = Robolectric.buildActivity(MainS23GalaxyPrimeDialogActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dialog);

        dialog.findViewById(R.id.check).performClick();
        assertTrue(prefs.getBoolean("is_not_need_show_prime_dialog", false));
        // getCreatedFromResId names the resource the icon drawable came from, which shows that the
        // checked image was set.
        assertEquals(R.drawable.ic_prime_dialog_check, shadowOf(dialog.checkIcon.getDrawable()).getCreatedFromResId());

        dialog.findViewById(R.id.check).performClick();
        // A second click writes false. The default of true in the read means the key has to exist
        // with the value false.
        assertFalse(prefs.getBoolean("is_not_need_show_prime_dialog", true));
    }

    @Test
    public void goVipAsksForThePrimeScreenAndCloses() {
        MainS23GalaxyPrimeDialogActivity dialog = Robolectric.buildActivity(MainS23GalaxyPrimeDialogActivity.class).setup().get();

        dialog.findViewById(R.id.go_vip).performClick();

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so any broadcasts sent earlier during setup do not
        // affect the result.
        assertEquals("show_prime_view", sent.get(sent.size() - 1).getAction());
        // The intent is limited to the app's own package, so only receivers inside the app get it.
        assertEquals(dialog.getPackageName(), sent.get(sent.size() - 1).getPackage());
        assertTrue(dialog.isFinishing());
    }
}
