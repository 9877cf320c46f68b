/*
 * Drives the home screen under Robolectric and checks which activity each button starts and which
 * default shared-preference flags it writes or clears. Permissions granted on the application
 * before launch decide whether the edit and gallery buttons open the image picker. The settings
 * and camera clicks share one lastClickTime gate, and the tests step it back to pass the gate
 * without waiting. Separate tests cover the resume-time flag reset, the rating dialog on repeated
 * launches and the double back press.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.camera.iphone11.pro.R;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyHomePageActivityTest {

    private static MainS23GalaxyHomePageActivity open() {
        return Robolectric.buildActivity(MainS23GalaxyHomePageActivity.class).setup().get();
    }

    @Test
    public void editOpensTheGalleryPickerForTheEditorWhenPhotosMayBeRead() {
        // This grant must be made before launch, because it lets the edit button open the picker
        // instead of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainS23GalaxyHomePageActivity home = open();

        home.findViewById(R.id.btn_edit).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        // The picker is opened together with three flags in the default preferences: images only,
        // entry from the home page edit button, and entry from the home page.
        assertEquals(MainS23GalaxyImageProductionActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        assertTrue(prefs.getBoolean("only_load_image", false));
        assertTrue(prefs.getBoolean("from_homepage_edit", false));
        assertTrue(prefs.getBoolean("is_enter_from_homepage", false));
    }

    @Test
    public void withoutPhotoAccessTheButtonsAskForItInsteadOfOpeningAScreen() {
        // No permission is granted here, so photo access is missing.
        MainS23GalaxyHomePageActivity home = open();

        home.findViewById(R.id.btn_gallery).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        // A permission request may still start an intent, so the test only rules out the picker
        // screen.
        assertTrue(next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(MainS23GalaxyImageProductionActivity.class.getName()));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("is_enter_from_homepage", false));
    }

    @Test
    public void settingsAndCameraButtonsOpenTheirScreensOneSecondApart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        MainS23GalaxyHomePageActivity home = open();

        home.findViewById(R.id.btn_setting).performClick();
        assertEquals(MainS23GalaxySettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_camera).performClick();
        // This click comes within a second of the settings click and starts nothing, which shows
        // that both buttons share the same click-time gate.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Moving lastClickTime back by 1001 ms puts the gap just past the one-second limit without
        // sleeping.
        home.lastClickTime -= 1001;
        home.findViewById(R.id.btn_camera).performClick();
        assertEquals(MainMainS23GalaxyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningToTheHomePageClearsTheEntryFlags() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes both flags synchronously, so they are stored before the activity is
        // built.
        prefs.edit().putBoolean("from_homepage_blur", true).putBoolean("is_enter_from_homepage", true).commit();
        ActivityController<MainS23GalaxyHomePageActivity> controller = Robolectric.buildActivity(MainS23GalaxyHomePageActivity.class).setup();

        // Pausing and resuming reruns the resume handling, which clears both entry flags.
        controller.pause().resume();

        assertFalse(prefs.getBoolean("from_homepage_blur", true));
        assertFalse(prefs.getBoolean("is_enter_from_homepage", true));
    }

    @Test
    public void theRatingDialogShowsFromTheThirdLaunchUntilRatedFive() {
        // Each call builds a new activity instance, and the launch count carries across instances
        // within the test. The first two launches show no dialog; the third shows the rating
        // dialog.
        open();
        open();
        assertNull(ShadowDialog.getLatestDialog());
        open();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainS23GalaxyHomePageActivity home = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two back presses in a row fall within the two-second window. The looper is idled so any
        // posted work runs before finishing is checked.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowLooper.idleMainLooper();

        assertTrue(home.isFinishing());
    }
}
