/*
 * Handles a tap on the 1x zoom button: it gives that button its selected image and background,
 * shows the 2x and 3x buttons in their plain state with no background, and sets zoom index 0.
 * Nothing happens while the static canCapture flag is false.
 */
package app.ui.listeners;

import android.view.View;

import app.camera.CameraController;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

// Extracted View.OnClickListener that selects the 1x focus button
public class FocusButtonsClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public FocusButtonsClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MainMainS23GalaxyActivity.canCapture) return;
        activity.gridOverlay.setImageResource(R.drawable.ic_rear_camera_faous_1x_select);
        activity.gridOverlay.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        activity.qrIcon.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        activity.qrIcon.setBackgroundResource(0);
        activity.filterIconView.setImageResource(R.drawable.ic_rear_camera_faous_3x);
        activity.filterIconView.setBackgroundResource(0);
        // cameraController must be non-null here. Only its camera may be null, in which case the
        // buttons change but the zoom does not.
        CameraController cam = activity.cameraController.camera;
        if (cam != null) {
            cam.setZoomIndex(0);
        }
    }
}
