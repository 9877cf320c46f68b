/*
 * Marks the middle of three zoom buttons as selected and clears the image and background on the
 * other two. It then sets the camera's zoom index to 15. Nothing happens while the activity's
 * static canCapture flag is false, and the zoom call is skipped when no camera object exists.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

/**
 * Selects the 2x focus button and sets the camera zoom index to 15.
 */
public class FocusModeClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public FocusModeClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MainMainS23GalaxyActivity.canCapture) return;
        activity.gridOverlay.setImageResource(R.drawable.ic_rear_camera_faous_1x);
        activity.gridOverlay.setBackgroundResource(0);

        activity.qrIcon.setImageResource(R.drawable.ic_rear_camera_faous_2x_select);
        activity.qrIcon.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);

        activity.filterIconView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
        activity.filterIconView.setBackgroundResource(0);

        if (activity.cameraController.camera != null) {
            activity.cameraController.camera.setZoomIndex(15);
        }
    }
}
