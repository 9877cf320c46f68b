/*
 * Each broadcast it receives posts a high-priority notification with a custom layout whose button
 * and body both open SplashStartAppActivity, then logs a notification_click analytics event. On
 * Android 8.0+ the channel is created before posting because the builder refers to CHANNEL_ID.
 */
package com.camera.iphone11.pro.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.camera.iphone11.pro.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MainS23GalaxyNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "CustomNotificationChannel"; // Static channel ID
    /**
     * Posting again with the same ID replaces the shown notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1; // Fixed notification ID

    /**
     * The event is logged every time the broadcast arrives; no tap by the user is involved on this
     * path.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        showCustomNotification(context);
        logNotificationClickEvent(context);
    }

    private void showCustomNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create notification channel for Android 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH lets the notification show as heads-up on 8.0+; on older versions
            // setPriority on the builder plays that role.
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Custom Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);  // This ensures the dot is visible
            notificationManager.createNotificationChannel(channel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID, "Custom Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        Intent openAppIntent = new Intent(context, SplashStartAppActivity.class);
        // Android 12+ requires FLAG_IMMUTABLE or FLAG_MUTABLE. FLAG_UPDATE_CURRENT makes an
        // existing PendingIntent with request code 0 take this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // RemoteViews is inflated by the system UI, so only view ids from custom_notification can
        // be set here.
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        customView.setTextViewText(R.id.mainS23Galaxy_notification_title, context.getString(R.string.app_name));
        customView.setTextViewText(R.id.mainS23Galaxy_notification_message, "📸 New photo detected! Tap to view now! 👉");
        customView.setOnClickPendingIntent(R.id.mainS23Galaxy_notification_button, pendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_status_bar_icon)
                .setCustomContentView(customView)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }


    private void logNotificationClickEvent(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("notification_title", "We miss you!");
        bundle.putString("notification_action", "clicked");
        bundle.putString("notification_type", "reminder");

        firebaseAnalytics.logEvent("notification_click", bundle);
    }


}
