package com.camera.iphone11.pro.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ScheduleNotification {


    public static void scheduleNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, MainS23GalaxyNotificationReceiver.class);
        // Request code 0 and FLAG_UPDATE_CURRENT mean repeated calls reuse one PendingIntent, so a
        // new call replaces the earlier alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the time to trigger the notification (5 hours from now)
        long triggerAtMillis = System.currentTimeMillis() + (5 * 3600 * 1000L);

        // Schedule the notification to be shown after 5 hours from now
        if (alarmManager != null) {
            // Exact alarm that fires even in Doze; with a null AlarmManager nothing is scheduled.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }
}
