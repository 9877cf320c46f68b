/*
 * Back button handler for the settings screen. It pops one fragment level and restores the title,
 * or closes the activity when a single back stack entry remains.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainS23GalaxySettingsActivity;

public class SettingsBackClickListener implements View.OnClickListener {
    public final MainS23GalaxySettingsActivity activity;

    public SettingsBackClickListener(MainS23GalaxySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // One entry counts as the root level, so the activity finishes with the exit animation
        // instead of popping.
        if (this.activity.getFragmentManager().getBackStackEntryCount() == 1) {
            this.activity.finish();
            activity.overridePendingTransition(0, R.anim.activity_out);
        } else {
            this.activity.getFragmentManager().popBackStack();
            // The title is reset to the camera settings string after every pop.
            activity.titleView.setText(activity.getResources().getString(R.string.camera_settings));
        }
    }
}
