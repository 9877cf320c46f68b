/*
 * Toggles exposure lock on a button click, keyed on the button's selected state. Locking swaps the
 * icon, marks the button selected, hides the exposure seek bar and its two end icons, asks the
 * camera preview to toggle its lock and shows a confirmation message. Unlocking is left entirely
 * to the activity's reset routine.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ExposureLockClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ExposureLockClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.exposureLockButton.isSelected()) {
            activity.exposureLockButton.setImageResource(R.drawable.exposure_locked);
            activity.exposureLockButton.setSelected(true);
            // Both branches hide the same three views; only the back camera also closes an active
            // tone intensity panel first.
            if (!activity.glRender.frontCamera) {
                if (activity.isToneActive()) {
                    activity.hideIntensityPanel();
                }
                activity.exposureSeekBar2.setVisibility(View.INVISIBLE);
                activity.exposureHighIcon.setVisibility(View.INVISIBLE);
                activity.exposureLessIcon.setVisibility(View.INVISIBLE);
            } else {
                activity.exposureSeekBar2.setVisibility(View.INVISIBLE);
                activity.exposureHighIcon.setVisibility(View.INVISIBLE);
                activity.exposureLessIcon.setVisibility(View.INVISIBLE);
            }
            activity.cameraController.toggleExposureLock();
            activity.showMessage(activity.getResources().getString(R.string.exposure_lock));
        } else {
            activity.resetExposureControls();
        }
    }
}
