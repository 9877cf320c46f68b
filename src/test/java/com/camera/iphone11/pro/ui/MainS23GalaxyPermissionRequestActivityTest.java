/*
 * Exercises the permission screen that follows the splash. On creation it asks for notification
 * permission, and it moves on to the intro screen only once exact alarms are allowed or the user
 * taps the later button. The started helper drains the shadow activity's queue of started intents,
 * so each call sees only what was started since the previous one. The third test sets the
 * exact-alarm flag before the activity is built, because the screen checks it during setup.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.camera.iphone11.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyPermissionRequestActivityTest {

    /** Every screen started so far, by class name or action, oldest first. */
    private static List<String> started(MainS23GalaxyPermissionRequestActivity activity) {
        List<String> names = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes and returns the newest started intent, so this loop
        // empties the queue newest first. Explicit intents are named by class, and implicit ones
        // such as the settings page are named by action.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        // Reversing turns the newest-first drain into the order in which the screens were started.
        Collections.reverse(names);
        return names;
    }

    @Test
    public void asksForNotificationsAndWaitsUntilTheUserAllowsAlarmsOrChoosesLater() {
        MainS23GalaxyPermissionRequestActivity activity =
                Robolectric.buildActivity(MainS23GalaxyPermissionRequestActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Only the app's own classes, whose names start with com.camera, are checked. Intents
        // named by an action therefore do not count here.
        assertTrue(started(activity).stream().noneMatch(name -> name.startsWith("com.camera")));
        View later = activity.findViewById(R.id.mainS23Galaxy_request_schedule_exact_alarm_later);
        // The later button stays hidden until the user has been sent to the alarm settings once.
        assertEquals(View.GONE, later.getVisibility());

        activity.findViewById(R.id.mainS23Galaxy_request_schedule_exact_alarm).performClick();
        // The button opens the system exact-alarm page by action. Draining the queue also leaves
        // it empty for the next check.
        assertEquals(Collections.singletonList(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM), started(activity));
        assertEquals(View.VISIBLE, later.getVisibility());

        // Choosing later opens the intro even though alarms are still not allowed, and the screen
        // finishes.
        later.performClick();
        assertEquals(Collections.singletonList(MainS23GalaxyMainIntroAppActivity.class.getName()), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningFromTheAlarmSettingsWithAlarmsAllowedOpensTheIntroOnce() {
        MainS23GalaxyPermissionRequestActivity activity =
                Robolectric.buildActivity(MainS23GalaxyPermissionRequestActivity.class).setup().get();
        activity.findViewById(R.id.mainS23Galaxy_request_schedule_exact_alarm).performClick();
        // The settings intent is kept so a result can be delivered for it. The drain after it
        // clears everything else, so the final check counts only what the results start.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        started(activity);

        // The shadow flag plays the part of the user allowing exact alarms on the settings page.
        // It is set before the result comes back.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The result code is 0 and no data is passed, so the intro opens because of the alarm
        // permission and not because of the result. Delivering the same result twice checks that a
        // second return does not open the intro again.
        shadowOf(activity).receiveResult(settings, 0, null);
        shadowOf(activity).receiveResult(settings, 0, null);

        assertEquals(Collections.singletonList(MainS23GalaxyMainIntroAppActivity.class.getName()), started(activity));
    }

    @Test
    public void alarmsAlreadyAllowedGoStraightToTheIntroOnce() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainS23GalaxyPermissionRequestActivity activity =
                Robolectric.buildActivity(MainS23GalaxyPermissionRequestActivity.class).setup().get();

        List<String> screens = started(activity);
        // Intents outside the app's package are dropped, and what remains must be exactly one
        // start of the intro.
        screens.removeIf(name -> !name.startsWith("com.camera"));
        assertEquals(Collections.singletonList(MainS23GalaxyMainIntroAppActivity.class.getName()), screens);
        assertTrue(activity.isFinishing());
    }
}
