/*
 * Shows an upsell screen whose layout is chosen by screen shape, records in default shared
 * preferences whether it was opened from startup, and hands the close and try buttons to listener
 * classes that each receive this activity. The back key is swallowed, so the screen is left
 * through those buttons or through onResume, which starts the target activity and finishes this
 * one when either unlock flag in preferences is true.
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

import app.camera.core.common.listener.CloseClickListener;
import app.camera.core.common.listener.TryPrimeClickListener;
import lib.screen.core.util.ScreenUtil;

public class SplashS23GalaxyPrimeActivity extends AppCompatActivity {

    public float aspectRatio;
    public FrameLayout closeLayout;
    public boolean isEnterFromStartup = false;
    public TextView tryPrimeBtn;

    /**
     * Stores the launch source both in the field and under is_enter_from_startup. When the extra
     * is absent, getStringExtra gives null, equals then throws, and the catch counts the launch as
     * from startup.
     */
    private void setIntentSource() {
        try {
            if (getIntent().getStringExtra("enter_from").equals("enter_from_startup")) {
                this.isEnterFromStartup = true;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup", true).apply();
                return;
            }
            this.isEnterFromStartup = false;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup", false).apply();
        } catch (Exception e) {
            this.isEnterFromStartup = true;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_enter_from_startup", true).apply();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        float f2 = ((float) getResources().getDisplayMetrics().widthPixels) * 1.0f;
        // Height over width: a 1080x2280 screen gives about 2.11 and picks the taller layout,
        // while 1080x1920 gives about 1.78 and picks the default one.
        this.aspectRatio = (((float) getResources().getDisplayMetrics().heightPixels) * 1.0f) / f2;
        if (((double) this.aspectRatio) > 1.9d) {
            setContentView(R.layout.activity_splashprime_s8);
        } else {
            setContentView(R.layout.activity_splashprime);
        }
        setIntentSource();
        ImageView imageView = (ImageView) findViewById(R.id.logo_bg);
        // The cast requires the logo's parent to be a LinearLayout in both layouts. The params are
        // edited in place before the first layout pass, so no setLayoutParams call follows.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth();
        // Keeps the logo just over square: a 1080-pixel-wide screen gives 1080 × 1.0111111 ≈ 1092
        // pixels high.
        layoutParams.height = Math.round(((float) ScreenUtil.getScreenWidth()) * 1.0111111f);
        this.closeLayout = (FrameLayout) findViewById(R.id.close);
        this.tryPrimeBtn = (TextView) findViewById(R.id.try_prime);
        this.closeLayout.setOnClickListener(new CloseClickListener(this));
        this.tryPrimeBtn.setOnClickListener(new TryPrimeClickListener(this));
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; returning true consumes it, so back never closes this
        // screen.
        if (i == 4) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a flag set while the screen was paused takes effect on
        // return. Any failure while starting the next screen is ignored, and this screen stays
        // open.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            try {
                startActivity(new Intent(this, MainS23GalaxyActivity.class));
                finish();
                overridePendingTransition(R.anim.fast_faded_in, 0);
            } catch (Exception e) {
            }
        }
    }
}
