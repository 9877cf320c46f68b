/*
 * Checks the rating dialog shown over a plain host activity. Picking five stars and pressing OK
 * opens this app's store page and records the rating. A lower rating opens the feedback screen and
 * records nothing. The rating is kept in a named shared preferences file under userRate, which the
 * tests read back with a default of 0 or through contains. Some taps go through a shared helper
 * from the editor's tests instead of performClick.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivityTest;
import com.camera.iphone11.pro.R;
import com.dramenia.MainS23GalaxyFeedbackMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    /**
     * The dialog is built on the host activity, so the intents it starts are recorded on that
     * activity's shadow.
     */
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
        // Choosing five stars swaps the star row for the store panel before OK is pressed.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rate_to_store).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_dialog_star_layout).getVisibility());
        dialog.findViewById(R.id.rate_btn_ok).performClick();

        Intent store = shadowOf(home).getNextStartedActivity();
        // The market: link carries this app's package name, so it opens this app's own page.
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        // Five stars are stored as the float 5.0. The default 0 would mean nothing was stored.
        assertEquals(5.0f, home.getSharedPreferences("Rateos23galaxycameraMainActitylastTime", 0).getFloat("userRate", 0), 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fiveStarsAreRememberedWithoutAStoreApp() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // No app handles market: links, so starting the store page throws as on a real device.
        shadowOf(home.getApplication()).checkActivities(true);
        RateUsDialog dialog = show(home);
        // Runs any work that showing the dialog posted before the stars are tapped.
        ShadowLooper.idleMainLooper();

        MainS23GalaxyEditImageActivityTest.tap(dialog.findViewById(R.id.rate_dialog_star_5));
        MainS23GalaxyEditImageActivityTest.tap(dialog.findViewById(R.id.rate_btn_ok));

        // The rating is still stored and the dialog still closes, even though the store page could
        // not be started.
        assertEquals(5.0f, home.getSharedPreferences("Rateos23galaxycameraMainActitylastTime", 0).getFloat("userRate", 0), 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsOpenTheFeedbackScreenAndAreNotRemembered() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RateUsDialog dialog = show(home);

        // Three stars takes the feedback path.
        dialog.findViewById(R.id.rate_dialog_star_3).performClick();
        dialog.findViewById(R.id.rate_btn_ok).performClick();

        assertEquals(MainS23GalaxyFeedbackMainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // contains is used instead of a default value, so any stored value, even 0, fails the
        // test.
        assertFalse(home.getSharedPreferences("Rateos23galaxycameraMainActitylastTime", 0).contains("userRate"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTopPictureChangesWithTheRating() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RateUsDialog dialog = show(home);
        ImageView top = dialog.findViewById(R.id.rate_iv_top);

        MainS23GalaxyEditImageActivityTest.tap(dialog.findViewById(R.id.rate_dialog_star_2));
        // The same pixel, (48, 4), is sampled after each rating, and a different color shows the
        // picture was replaced.
        int two = ((BitmapDrawable) top.getDrawable()).getBitmap().getPixel(48, 4);
        MainS23GalaxyEditImageActivityTest.tap(dialog.findViewById(R.id.rate_dialog_star_4));
        int four = ((BitmapDrawable) top.getDrawable()).getBitmap().getPixel(48, 4);
        assertNotEquals(two, four);
    }
}
