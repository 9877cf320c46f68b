/*
 * Permission screen that starts loading an interstitial and a native ad, asks for notification
 * permission on Android 13+ and for exact alarm access on Android 12+, then moves on to
 * MainS23GalaxyMainIntroAppActivity. Several paths lead there: navigating at once below API 33,
 * exact alarms already allowed, returning from the alarm settings screen with access granted, or
 * tapping the later button. navigateToMainActivity uses checkintent so only the first guarded path
 * starts the next activity.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

public class MainS23GalaxyPermissionRequestActivity extends AppCompatActivity {
    private static final int REQUEST_POST_NOTIFICATIONS = 1;
    private static final int REQUEST_CODE_SCHEDULE_EXACT_ALARM = 1001;

    /**
     * Set on the first navigation, so later guarded calls in the same instance return without
     * starting the activity again.
     */
    private boolean checkintent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_request);

        // ✅ Load Ads
        s23GalaxyInterstitial2AdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-3940256099942544/2956180217");
        MainS23GalaxyNativeAdManagerfull.getInstance().loadNativeAd(this, "ca-app-pub-3940256099942544/2213944189");

        TextView exactAlarmPermitTxt = findViewById(R.id.mainS23Galaxy_request_schedule_exact_alarm);
        TextView exactAlarmCancelTxt = findViewById(R.id.mainS23Galaxy_request_schedule_exact_alarm_later);
        // The later option stays hidden until the permit text is tapped.
        exactAlarmCancelTxt.setVisibility(View.GONE);

        // ✅ Request notification permission for Android 13+
        if (Build.VERSION.SDK_INT >= 33) {
            requestNotificationPermission();
        } else {
            navigateToMainActivity();
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // ✅ Move on right away if exact alarms are already allowed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
            requestExactAlarmPermission();
            navigateToMainActivity();
        }

        exactAlarmPermitTxt.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                requestExactAlarmPermission();
            }
            exactAlarmCancelTxt.setVisibility(View.VISIBLE);
        });

        // Starts the next activity directly, not through navigateToMainActivity, so checkintent is
        // not checked or set.
        exactAlarmCancelTxt.setOnClickListener(view -> {
            startActivity(new Intent(this, MainS23GalaxyMainIntroAppActivity.class));
            finish();
        });
    }

    // ✅ Request POST_NOTIFICATIONS for Android 13+
    private void requestNotificationPermission() {
        // When the permission is already granted, nothing is requested and no navigation happens
        // here.
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_POST_NOTIFICATIONS);
        }
    }

    // ✅ Request exact alarm permission for Android 12+
    private void requestExactAlarmPermission() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (!alarmManager.canScheduleExactAlarms()) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            // Opens the system settings page; the return comes back to onActivityResult with this
            // request code.
            startActivityForResult(intent, REQUEST_CODE_SCHEDULE_EXACT_ALARM);
        } else {
            navigateToMainActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length check prevents
        // an index error; the result does not affect navigation.
        if (requestCode == REQUEST_POST_NOTIFICATIONS && grantResults.length > 0) {
            boolean isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The grant is checked again through AlarmManager rather than resultCode. If access is
        // still denied, the user stays on this screen.
        if (requestCode == REQUEST_CODE_SCHEDULE_EXACT_ALARM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                navigateToMainActivity();
            }
        }
    }

    // ✅ Navigate to next activity
    private void navigateToMainActivity() {
        if (!checkintent) {
            checkintent = true;
            startActivity(new Intent(this, MainS23GalaxyMainIntroAppActivity.class));
            finish();
        }
    }
}
