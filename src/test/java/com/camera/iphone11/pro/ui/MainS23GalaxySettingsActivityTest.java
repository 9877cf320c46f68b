/*
 * Drives the settings screen the way the camera's menu opens it, and checks what its preferences
 * write to the default shared preferences. open builds the activity, advances the main looper past
 * the fragment's delayed insertion and looks the fragment up by tag. tap clicks rows in the
 * fragment's list, so switches go through the real click path, while choose acts in place of a
 * list dialog by calling the change listener and then setting the value. All tests read the same
 * default preferences, and the reset test seeds them before the screen opens.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import app.ui.listeners.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxySettingsActivityTest {

    /**
     * Kept in a field so the reset test can check afterwards that the screen finishes.
     */
    private MainS23GalaxySettingsActivity activity;

    /** Opened as the More menu opens it; the fragment is added 200 ms later. */
    private SettingsFragment open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainS23GalaxySettingsActivity.class);
        // Both extras are false, which is the rear-camera, single-photo case.
        intent.putExtra("isCameraFacingFront", false);
        intent.putExtra("isCollageMode", false);
        activity = Robolectric.buildActivity(MainS23GalaxySettingsActivity.class, intent).setup().get();
        // Idling 300 ms runs the delayed fragment insertion. With less time than that delay, the
        // lookup below would return null.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return (SettingsFragment) activity.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT");
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Taps the row of the preference in the settings list, as a user does. */
    private void tap(SettingsFragment fragment, String key) {
        // android.R.id.list is the ListView that the preference fragment fills with one row per
        // preference.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Rows are matched by preference key, not by position, so the helper still finds a row if
        // rows are added or reordered.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // performItemClick runs the list's item click listener, so a switch toggles or a
                // dialog opens just as it would for a real tap.
                list.performItemClick(null, i, adapter.getItemId(i));
                // Lets work the click posted to the main thread, such as showing a dialog, run
                // before the caller checks anything.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A key with no row fails the test here instead of letting it pass silently.
        throw new AssertionError("no row for " + key);
    }

    /** What a list preference's dialog does with the entry the user picks. */
    private static void choose(ListPreference preference, String value) {
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // A listener that returns false vetoes the change, as it would from the dialog. With no
        // listener, the value is always stored.
        if (listener == null || listener.onPreferenceChange(preference, value)) {
            // setValue stores the value under the preference's key, which is what the asserts read
            // back.
            preference.setValue(value);
        }
    }

    @Test
    public void switchesAndListsWriteTheirKeys() {
        SettingsFragment fragment = open();

        // A single tap must turn each switch on, so both switches start off or unset here.
        tap(fragment, "preference_review_pictures");
        tap(fragment, "preference_shutter_sound");
        choose((ListPreference) fragment.findPreference("preference_timer"), "5");
        choose((ListPreference) fragment.findPreference("preference_grid"), "preference_grid_3x3");

        assertTrue(prefs().getBoolean("preference_review_pictures", false));
        assertTrue(prefs().getBoolean("preference_shutter_sound", false));
        assertEquals("5", prefs().getString("preference_timer", null));
        // The summary shows the entry for the value, 5s for 5, not the raw value.
        assertEquals("5s", fragment.findPreference("preference_timer").getSummary().toString());
        assertEquals("preference_grid_3x3", prefs().getString("preference_grid", null));
    }

    @Test
    public void choosingAVideoSizeMarksItChanged() {
        SettingsFragment fragment = open();

        // The video size lists are reached through the fragment's fields, not by key.
        choose(fragment.rearVideoSizePref, "video_size_hd");
        choose(fragment.frontVideoSizePref, "video_size_vga");

        assertEquals("video_size_hd", prefs().getString("rear_camera_video_size", null));
        // Besides the size itself, a choice sets that camera's change flag to true.
        assertTrue(prefs().getBoolean("change_rear_video_size", false));
        assertEquals("HD 1280x720", fragment.rearVideoSizePref.getSummary().toString());
        assertEquals("video_size_vga", prefs().getString("front_camera_video_size", null));
        assertTrue(prefs().getBoolean("change_front_video_size", false));
    }

    @Test
    public void resetClearsTheSettingsAndRestartsTheCamera() {
        // Seeded before the screen opens, so reset has values that differ from the defaults to
        // clear. apply is enough here because it updates the in-memory preferences that are read
        // back.
        prefs().edit().putString("preference_timer", "10").putBoolean("preference_sleep_mode", true).apply();
        SettingsFragment fragment = open();

        tap(fragment, "preference_reset");
        // Tapping the reset row asks for confirmation in a dialog, and its positive button carries
        // out the reset.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted before the asserts.
        ShadowLooper.idleMainLooper();

        assertFalse(prefs().contains("preference_timer"));
        // This passes whether the sleep-mode key was removed or rewritten to false.
        assertFalse(prefs().getBoolean("preference_sleep_mode", false));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked. It must be the one asking the main camera screen
        // to restart.
        assertEquals("restart_main_activity", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(activity.isFinishing());
    }
}
