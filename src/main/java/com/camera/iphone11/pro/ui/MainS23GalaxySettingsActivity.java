/*
 * Settings host activity that passes the isCameraFacingFront and isCollageMode intent extras to a
 * SettingsFragment, adds that fragment to prefs_container 200 ms after creation, and sets up a
 * title and a tinted back button. Back handling relies on that fragment being the first back-stack
 * entry: with one entry the activity finishes with an exit animation, and deeper entries are
 * popped with the title reset.
 */
package com.camera.iphone11.pro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;
import app.ui.listeners.SettingsBackClickListener;
import app.ui.listeners.SettingsFragment;
import app.data.AdPolicy;

public class MainS23GalaxySettingsActivity extends AppCompatActivity {
    public TextView titleView;
    public ImageButton backButton;

    public AdPolicy settingsController;

    @Override
    public void onBackPressed() {
        // Count 1 means only the initial fragment is left. If back is pressed before the delayed
        // add runs, the count is 0 and the else branch runs instead.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        } else {
            getFragmentManager().popBackStack();
            titleView.setText(getResources().getString(R.string.camera_settings));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppVariant.applyToActivity(this, -1);

        setContentView(R.layout.activity_settings);

        settingsController = new AdPolicy(this);

        final Intent extras = getIntent();
        // getBooleanExtra returns false when the extra is missing; the value is autoboxed into
        // Boolean.
        final Boolean isCameraFacingFront = extras.getBooleanExtra("isCameraFacingFront", false);
        final Boolean isCollageMode = extras.getBooleanExtra("isCollageMode", false);
        final Bundle args = new Bundle();
        args.putBoolean("isCameraFacingFront", isCameraFacingFront);
        args.putBoolean("isCollageMode", isCollageMode);

        // commitAllowingStateLoss lets the delayed add go through after state is saved, and an
        // IllegalStateException thrown once the activity is unusable is caught and ignored.
        getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                try {
                    PreferenceFragment fragment = new SettingsFragment();
                    fragment.setArguments(args);
                    getFragmentManager()
                            .beginTransaction()
                            .add(R.id.prefs_container, fragment, "PREFERENCE_FRAGMENT")
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                }
            }
        }, 200);

        titleView = (TextView) findViewById(R.id.title);

        backButton = (ImageButton) findViewById(R.id.back);
        // Tints the back icon with the accent color, leaving the drawable unchanged.
        backButton.setColorFilter(getResources().getColor(R.color.s10_accent_color));
        backButton.setOnClickListener(new SettingsBackClickListener(this));
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs 800 ms after every focus gain and removes the window background drawable,
            // leaving only the layout's own views drawn.
            getWindow().getDecorView().postDelayed(new Runnable() {
                public void run() {
                    getWindow().setBackgroundDrawable(null);

                }
            }, 800);
        }
    }


}
