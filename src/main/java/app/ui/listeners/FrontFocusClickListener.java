/*
 * Selects the 2x front-camera button when capture is allowed, swapping both buttons' icons and
 * moving the highlight background to it, then sets the camera's zoom index to 15.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import app.camera.CameraController;

public class FrontFocusClickListener implements View.OnClickListener {
    private final MainMainS23GalaxyActivity activity;

    public FrontFocusClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MainMainS23GalaxyActivity.canCapture) return;
        activity.front1xButton.setImageResource(R.drawable.ic_front_camera_faous_1x);
        activity.front1xButton.setBackgroundResource(0);
        activity.front2xButton.setImageResource(R.drawable.ic_front_camera_faous_2x_select);
        activity.front2xButton.setBackgroundResource(R.drawable.ic_camera_focus_btn_bg);
        // The camera may be absent, in which case only the buttons change and no zoom is applied.
        CameraController camController = activity.cameraController.camera;
        if (camController != null) {
            camController.setZoomIndex(15);
        }
    }
}
