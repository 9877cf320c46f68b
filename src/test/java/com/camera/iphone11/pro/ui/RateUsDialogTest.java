package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.dramenia.MainS23GalaxyFeedbackMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    private static RateUsDialog show(Activity home) {
        RateUsDialog dialog = new RateUsDialog(home);
        dialog.show();
        return dialog;
    }

    @Test
    public void fiveStarsOpenThisAppsStorePageAndAreRemembered() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RateUsDialog dialog = show(home);

        dialog.findViewById(R.id.rate_dialog_star_5).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rate_to_store).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_dialog_star_layout).getVisibility());
        dialog.findViewById(R.id.rate_btn_ok).performClick();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        assertEquals(5.0f, home.getSharedPreferences("Rateos23galaxycameraMainActitylastTime", 0).getFloat("userRate", 0), 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsOpenTheFeedbackScreenAndAreNotRemembered() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RateUsDialog dialog = show(home);

        dialog.findViewById(R.id.rate_dialog_star_3).performClick();
        dialog.findViewById(R.id.rate_btn_ok).performClick();

        assertEquals(MainS23GalaxyFeedbackMainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.getSharedPreferences("Rateos23galaxycameraMainActitylastTime", 0).contains("userRate"));
    }
}
