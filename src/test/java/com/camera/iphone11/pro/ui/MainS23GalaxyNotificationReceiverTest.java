/*
 * Checks the reminder flow under Robolectric. Scheduling must register an alarm at least five
 * hours ahead, and that alarm's pending intent must target the notification receiver. The test
 * then hands that same intent to the receiver itself instead of waiting for the alarm, and expects
 * a notification on the custom channel whose tap opens the splash screen.
 */
package com.camera.iphone11.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainS23GalaxyNotificationReceiverTest {

    @Test
    public void theReminderIsScheduledFiveHoursAheadAndPostsANotificationThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // Taken before scheduling, so the trigger time can only be later than this plus five
        // hours, that is 5 * 3600 * 1000 = 18,000,000 ms.
        long before = System.currentTimeMillis();
        ScheduleNotification.scheduleNotification(app);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 5 * 3600 * 1000L);
        // A PendingIntent's shadow keeps the intent it wraps, which shows which component the
        // alarm would start.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MainS23GalaxyNotificationReceiver.class.getName(), fired.getComponent().getClassName());

        // The receiver gets exactly the intent the alarm would deliver.
        new MainS23GalaxyNotificationReceiver().onReceive(app, fired);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver is expected to post under id 1. A null here means no notification was
        // posted, or it was posted under another id.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertNotNull(posted);
        assertEquals("CustomNotificationChannel", posted.getChannelId());
        assertEquals(SplashStartAppActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
