/*
 * Switches the front camera to its 1x zoom step on a tap. It marks the 1x button selected with the
 * focus background, reverts the 2x button to its plain icon with no background, and sets zoom
 * index 0. Taps are ignored while canCapture is false.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.camera.CameraController;

public class FrontCameraClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public FrontCameraClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MainMainS23GalaxyActivity.canCapture) return;
        activity.front1xButton.setImageResource(R.drawable.ic_front_camera_faous_1x_select);
        activity.front1xButton.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        activity.front2xButton.setImageResource(R.drawable.ic_front_camera_faous_2x);
        activity.front2xButton.setBackgroundResource(0);
        CameraController camera = activity.cameraController.camera;
        if (camera != null) {
            camera.setZoomIndex(0);
        }
    }
}
