/*
 * Hosts SettingsPreferenceFragment inside prefs_container. The isCameraFacingFront and
 * isCollageMode intent extras are passed on as fragment arguments, and the fragment is added 200
 * ms after first creation. Back navigation pops nested preference screens and resets the title, or
 * closes the activity once only the root screen is left.
 */
package com.welrino.toolscam.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import core.camera.app.base.ui.BackButtonClickListener;
import core.camera.app.base.ui.SettingsPreferenceFragment;
import core.camera.app.base.util.SettingsHelper;

import com.applovin.sdk.R;

/** The Settings activity for the application.
 */
public class S23CameraSettingsActivity extends AppCompatActivity {

    /**
     * Found in onCreate; onBackPressed uses it to restore the root title.
     */
    public TextView Title;
    public ImageButton backBtn;
    public SettingsHelper settingsHelper;


    @Override
    public void onBackPressed() {
        // The root fragment is itself added to the back stack, so a count of 1 means only the root
        // remains. Popping it would leave an empty container, so the activity finishes instead.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(0, R.anim.btn_checkbox_to_unchecked_icon_null_animation);
        } else {
            getFragmentManager().popBackStack();
            Title.setText(getResources().getString(com.camera.iphone11.pro.R.string.camera_settings));

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup, such as a missing view, closes the activity instead of
        // crashing it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(com.camera.iphone11.pro.R.layout.activity_settings);

            settingsHelper = new SettingsHelper(S23CameraSettingsActivity.this);


            Intent intent = getIntent();
            final Boolean isCameraFacingFront = intent.getBooleanExtra("isCameraFacingFront", false);
            final Boolean isCollageMode = intent.getBooleanExtra("isCollageMode", false);
            final Bundle args = new Bundle();
            args.putBoolean("isCameraFacingFront", isCameraFacingFront);
            args.putBoolean("isCollageMode", isCollageMode);

            // Added only on first creation; after recreation the fragment manager restores the
            // existing fragment, and adding again would duplicate it. commitAllowingStateLoss lets
            // the delayed commit go through even if state was saved during the 200 ms. An
            // IllegalStateException, for example when the activity has already gone, is ignored.
            if (savedInstanceState == null) getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        PreferenceFragment fragment = new SettingsPreferenceFragment();
                        fragment.setArguments(args);
                        getFragmentManager().beginTransaction()
                                .add(com.camera.iphone11.pro.R.id.prefs_container, fragment, "PREFERENCE_FRAGMENT")
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } catch (IllegalStateException e) {
                    }
                }
            }, 200);

            Title = findViewById(androidx.media.R.id.title);
            backBtn = findViewById(com.camera.iphone11.pro.R.id.back);

            backBtn.setColorFilter(getResources().getColor(com.camera.iphone11.pro.R.color.os13_accent_color));

            backBtn.setOnClickListener(new BackButtonClickListener(S23CameraSettingsActivity.this));



        } catch (Exception e) {
            finish();

        }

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
            // Runs on every focus gain. The window background stays in place for 800 ms and is
            // then removed.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    }
}
