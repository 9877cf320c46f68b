/*
 * Offer screen for an upgrade, shown on startup or from elsewhere in the app. onCreate picks a
 * tall or normal layout by aspect ratio and records in default preferences whether it was opened
 * from startup. It then sizes the logo and hands the close and upgrade buttons to listener classes
 * that receive this activity. onResume jumps to the main activity once either purchase flag is
 * set, so returning here after buying leaves the screen. Back is consumed.
 */
package com.camera.iphone11.pro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

import app.ui.listeners.SplashStartClickListener;
import app.ui.listeners.PrimeUpgradeClickListener;
import app.data.ScreenMetrics;

public class SplashMainS23GalaxyPrimeActivity extends AppCompatActivity {

    public FrameLayout closeButton;
    public TextView primeButton;
    public float screenRatio;
    /**
     * Mirrors the is_enter_from_startup preference written in onCreate.
     */
    public boolean enteredFromStartup = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        float screenWidth = getResources().getDisplayMetrics().widthPixels * 1.0f;
        // Height over width. For example, 2220/1080 ≈ 2.06 exceeds 1.9 and selects the tall
        // layout, while 1920/1080 ≈ 1.78 takes the normal one.
        screenRatio = (getResources().getDisplayMetrics().heightPixels * 1.0f) / screenWidth;

        if (screenRatio > 1.9d) {
            setContentView(R.layout.activity_splashprime_s8);
        } else {
            setContentView(R.layout.activity_splashprime);
        }
        try {
            // A missing enter_from extra makes getStringExtra return null, so equals throws. The
            // catch below then treats that the same as entering from startup.
            if (getIntent().getStringExtra("enter_from").equals("enter_from_startup")) {
                this.enteredFromStartup = true;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup",
                        true).apply();
            } else {
                this.enteredFromStartup = false;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup",
                        false).apply();
            }
        } catch (Exception e) {
            this.enteredFromStartup = true;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup",
                    true).apply();
        }


        LinearLayout.LayoutParams logo_bg_param = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.logo_bg)).getLayoutParams();
        logo_bg_param.width = ScreenMetrics.getScreenWidth();
        // Height is width times 1.0111111, so the logo background is nearly square; 1080 px wide
        // gives round(1091.99…) = 1092 px.
        logo_bg_param.height = Math.round(((float) ScreenMetrics.getScreenWidth()) * 1.0111111f);

        closeButton = findViewById(R.id.close);
        primeButton = findViewById(R.id.try_prime);

        closeButton.setOnClickListener(new SplashStartClickListener(this)); //findViewById(R.id.close)
        primeButton.setOnClickListener(new PrimeUpgradeClickListener(this)); //findViewById(R.id.try_prime)
        getWindow().setBackgroundDrawable(null);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true and is swallowed; every other key goes to the default handling.
        return keyCode != KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either purchase flag skips the offer. The try swallows a failure to start or finish,
        // which leaves this screen up.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "is_prime_month", false)) {
            try {
                startActivity(new Intent(this, MainMainS23GalaxyActivity.class));
                finish();
                // Called after finish so the main activity fades in and this one has no exit
                // animation.
                overridePendingTransition(R.anim.fast_faded_in, 0);
            } catch (Exception e) {
            }
        }
    }
}
