/*
 * First-run permission screen. It asks for notification permission on Android 13 and later and for
 * exact-alarm scheduling on Android 12 and later, then moves on to MainCameraS23IntroAppActivity.
 * The permission paths move on through navigateToMainActivity, whose checkintent flag lets the
 * next screen start, and this one finish, only once even when several paths reach it during
 * onCreate. The exact-alarm request opens the system settings screen, and onActivityResult checks
 * the permission again on return. A "later" text appears after the request text is tapped, and it
 * starts the next screen directly.
 */
package com.camera.iphone11.pro.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

public class S23GalaxyPermissionRequestActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult matches against to find the notification
     * answer.
     */
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_SCHEDULE_EXACT_ALARM = 1001; // Unique code for ACTION_REQUEST_SCHEDULE_EXACT_ALARM

    /**
     * Set on the first navigation, so later calls to navigateToMainActivity do nothing.
     */
    private boolean checkintent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts an interstitial load through the shared InterstitialAdManager before the layout
        // is inflated.
        InterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");

        setContentView(R.layout.activity_permission_request);

        TextView requestScheduleExactAlarmTextView = findViewById(R.id.request_schedule_exact_alarm);
        TextView requestScheduleExactAlarmLater = findViewById(R.id.request_schedule_exact_alarm_later);
        // Stays hidden until the user has tapped the request text once.
        requestScheduleExactAlarmLater.setVisibility(View.GONE);

        // Request notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        }
        else {
            // Below API 33 this navigates at once; every later navigateToMainActivity call in this
            // onCreate then returns without effect because checkintent is set.
            navigateToMainActivity();
        }

        // Check if app can schedule exact alarms (Android 12+)
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // This branch runs only when exact alarms are already allowed, so
        // requestExactAlarmPermission takes its else path and navigates, which makes the next
        // line's call a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
            // Request exact alarm permission
            requestExactAlarmPermission();
            navigateToMainActivity();

        }

        // Set click listener to show the exact alarm permission request dialog
        requestScheduleExactAlarmTextView.setOnClickListener(v -> {
            // Intent to ask for exact alarm permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Opens the settings screen if exact alarms are not yet allowed, and otherwise
                // navigates.
                requestExactAlarmPermission();

            }
            // Shown after every tap, including below API 31, where the tap does nothing else.
            requestScheduleExactAlarmLater.setVisibility(View.VISIBLE);

        });
        // Starts the next screen directly without setting checkintent, then finishes this one.
        requestScheduleExactAlarmLater.setOnClickListener(v -> {
            Intent intent = new Intent(S23GalaxyPermissionRequestActivity.this, MainCameraS23IntroAppActivity.class);
            startActivity(intent);
            finish();
        });
    }

    // Request notification permission for Android 13 and above
    private void requestNotificationPermission() {
        // Ask for POST_NOTIFICATIONS permission starting from Android 13
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Nothing is asked when the permission is already granted; otherwise the answer
            // arrives in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_POST_NOTIFICATIONS);
        }
    }

    // Request exact alarm permission for Android 12 and above
    private void requestExactAlarmPermission() {
        // Both callers run this only on API 31 and later, where canScheduleExactAlarms exists.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (!alarmManager.canScheduleExactAlarms()) {
            // If not granted, proceed to request permission
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            // The user's return from settings is delivered to onActivityResult under
            // REQUEST_CODE_SCHEDULE_EXACT_ALARM.
            startActivityForResult(intent, REQUEST_CODE_SCHEDULE_EXACT_ALARM);

        } else {
            // Permission already granted
            navigateToMainActivity();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_POST_NOTIFICATIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if the user has granted exact alarm permission
        if (requestCode == REQUEST_CODE_SCHEDULE_EXACT_ALARM) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Settings is only opened from the request text's listener, which also shows the
                // "later" text. If the user comes back without granting, they can tap the request
                // text again or skip with "later".
                if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                    // Permission granted, navigate to Main Activity
                    navigateToMainActivity();
                }
            }
        }
    }
    /**
     * Starts the intro screen and finishes this one at most once per activity instance.
     */
    private void navigateToMainActivity() {
        if(!checkintent) {
            checkintent = true;
            Intent intent = new Intent(this, MainCameraS23IntroAppActivity.class);
            startActivity(intent);
            finish();

        }
    }
}
