/*
 * Hosts the camera settings screen. It copies the front-camera and collage-mode flags from the
 * starting intent into arguments for a CameraSettingsFragment. After a short delay it adds that
 * fragment to the prefs container together with a back-stack entry. On back, a stack of one entry
 * counts as the root and finishes the activity, while deeper entries are popped and the title is
 * reset. The top back button delegates to BackClickListener.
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

import lib.base.common.helper.StatusBarHelper;
import common.camera.core.app.settings.BackClickListener;
import common.camera.core.app.settings.CameraSettingsFragment;
import common.camera.core.app.prefs.SettingsHelper;

public class VelleLinSettingsActivity extends AppCompatActivity {

    public SettingsHelper settingsHelper;

    public ImageButton backButton;

    public TextView titleView;

    @Override
    public void onBackPressed() {
        // The root fragment was itself added with addToBackStack, so a count of 1 means only the
        // root is showing; popping it would leave the container empty.
        if (getFragmentManager().getBackStackEntryCount() == 1) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return;
        }

        getFragmentManager().popBackStack();
        // After a nested screen is popped the root is visible again, so its title is restored.
        this.titleView.setText(getResources().getString(  R.string.camera_settings));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        StatusBarHelper.setStatusBarColor(this, -1);
        setContentView(R.layout.activity_settings);
        this.settingsHelper = new SettingsHelper(this);
        Intent i6 = getIntent();
        // Both flags default to false when the intent does not carry them.
        final Boolean valueOf = Boolean.valueOf(i6.getBooleanExtra("isCameraFacingFront", false));
        final Boolean valueOf2 = Boolean.valueOf(i6.getBooleanExtra("isCollageMode", false));
        final Bundle bundle2 = new Bundle();
        bundle2.putBoolean("isCameraFacingFront", valueOf.booleanValue());
        bundle2.putBoolean("isCollageMode", valueOf2.booleanValue());
        // The fragment is added 200 ms later unless one was restored; commitAllowingStateLoss and
        // the catch keep a commit after state saving from crashing, in which case the screen stays empty.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a recreation the restored fragment already carries this tag, so no second
                // copy is added on top of it.
                if (VelleLinSettingsActivity.this.getFragmentManager().findFragmentByTag("PREFERENCE_FRAGMENT") != null) {
                    return;
                }
                try {
                    PreferenceFragment fragment = new CameraSettingsFragment();
                    fragment.setArguments(bundle2); // Set arguments
                    VelleLinSettingsActivity.this.getFragmentManager().beginTransaction()
                            .add(R.id.prefs_container, fragment, "PREFERENCE_FRAGMENT")
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    // The fragment is simply not added
                }
            }
        }, 200);
        this.titleView = (TextView) findViewById(R.id.title);
        ImageButton imageButton = (ImageButton) findViewById(R.id.back);
        this.backButton = imageButton;
        imageButton.setColorFilter(getResources().getColor(R.color.s10_accent_color));
        this.backButton.setOnClickListener(new BackClickListener(this));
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
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        if (z) {
            // Clears the window background 800 ms after the window gains focus; the step runs
            // again on every focus gain.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VelleLinSettingsActivity.this.getWindow().setBackgroundDrawable(null);
                }
            }, 800);
        }
    }
}
