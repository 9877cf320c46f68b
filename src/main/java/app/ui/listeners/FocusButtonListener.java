/*
 * Click handler that, while capture is allowed, swaps the three zoom buttons' images so only
 * filterIconView shows its selected image and focus background, then sets the camera zoom index.
 */
package app.ui.listeners;

import android.view.View;

import app.camera.CameraController;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class FocusButtonListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public FocusButtonListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While canCapture is false, the click changes neither the icons nor the zoom.
        if (!MainMainS23GalaxyActivity.canCapture) {
            return;
        }

        this.activity.gridOverlay.setImageResource(R.drawable.ic_rear_camera_faous_1x);
        // Background 0 removes the background resource, so the unselected buttons lose any focus
        // background.
        this.activity.gridOverlay.setBackgroundResource(0);
        this.activity.qrIcon.setImageResource(R.drawable.ic_rear_camera_faous_2x);
        this.activity.qrIcon.setBackgroundResource(0);
        this.activity.filterIconView.setImageResource(R.drawable.ic_rear_camera_faous_3x_select);
        this.activity.filterIconView.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        CameraController camera = this.activity.cameraController.camera;
        // With no camera open, only the icons change.
        if (camera != null) {
            camera.setZoomIndex(30);
        }
    }
}
