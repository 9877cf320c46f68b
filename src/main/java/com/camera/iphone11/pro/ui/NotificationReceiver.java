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

/**
 * Each broadcast posts the same notification and logs a click event, even though no click has
 * happened yet.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "CustomNotificationChannel";
    /**
     * Fixed id, so a new notification replaces any earlier one still showing.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        showCustomNotification(context);
        logNotificationClickEvent(context);
    }

    private void showCustomNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create notification channel for Android Oreo (API 26) and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Recreating a channel with an existing id is allowed; the system keeps the user's
            // changes to importance.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Custom Notifications", importance);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }

        // Create the notification channel if necessary
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same id as above, so this second call only re-registers the existing channel.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Custom Notifications", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Create a PendingIntent for the action button/click event to open the app
        Intent appIntent = new Intent(context, S23GalaxyWelcomeNewActivity.class);
        // FLAG_IMMUTABLE is required when targeting Android 12+; FLAG_UPDATE_CURRENT reuses
        // request code 0's intent and refreshes its extras.
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Create the custom notification layout using RemoteViews
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

        // Set title and message text
        customView.setTextViewText(R.id.notification_title, context.getString(R.string.app_name));
        // Text set here shows in the custom layout; the title comes from the app name resource.
        customView.setTextViewText(R.id.notification_message, "📷 You have a new photo! Edit it now!");

        // Set click listener for the button that opens the app
        customView.setOnClickPendingIntent(R.id.notification_button, appPendingIntent);

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_status_bar_icon) // Set notification small icon
                .setCustomContentView(customView) // Custom layout
                .setPriority(NotificationCompat.PRIORITY_HIGH) // High priority for heads-up display
                .setContentIntent(appPendingIntent) // Set the click action
                .setAutoCancel(true); // Dismiss notification when clicked

        // Show the notification
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void logNotificationClickEvent(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle bundle = new Bundle();
        // These values are fixed strings and do not reflect the text actually shown.
        bundle.putString("notification_title", "We miss you!");
        bundle.putString("notification_action", "clicked");
        bundle.putString("notification_type", "reminder");

        firebaseAnalytics.logEvent("notification_click", bundle);
    }
}
