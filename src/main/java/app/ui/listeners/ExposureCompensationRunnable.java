/*
 * Applies an exposure-compensation step to the open camera and moves the activity's second adjust
 * bar to match. The step is an offset from the camera's minimum exposure; index 0 is treated as
 * offset 4, and any other index is used as given. It does nothing unless a controller, a camera
 * and its capabilities exist and the activity's exposureChanged flag is set. Camera calls hold the
 * camera object's monitor and run only while cameraOpen is true, and a RuntimeException from the
 * camera becomes a short toast.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.widget.Toast;

import app.camera.CameraController;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

// Runnable for applying exposure compensation
public class ExposureCompensationRunnable implements Runnable {
    public final MainMainS23GalaxyActivity activity;
    public final int index;

    public ExposureCompensationRunnable(MainMainS23GalaxyActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.cameraController != null && activity.cameraController.camera != null) {
            CameraController.CameraCapabilities capabilities = activity.cameraController.camera.getCameraCapabilities();
            if (capabilities == null || !activity.exposureChanged) {
                return;
            }
            // Index 0 gives the same result as index 4. For example, with minExposure -12 both set
            // compensation to -8 and put the bar at 4.
            if (index == 0) {
                // Holding the camera's monitor keeps the cameraOpen check and the set call
                // together against other code that locks the same object.
                synchronized (activity.cameraController.camera) {
                    if (activity.cameraController.camera.cameraOpen) {
                        try {
                            activity.cameraController.camera.setExposureCompensation(capabilities.minExposure + 4);
                        } catch (RuntimeException e2) {
                            try {
                                ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation), Toast.LENGTH_SHORT).show();
                            } catch (Exception ignored) { }
                        }
                    }
                }
                // The bar moves even when the camera was closed or the call failed, so it shows
                // the requested step, not a confirmed one.
                activity.secondFilterAdjustBar.setProgress(4);
            } else {
                synchronized (activity.cameraController.camera) {
                    if (activity.cameraController.camera.cameraOpen) {
                        try {
                            activity.cameraController.camera.setExposureCompensation(capabilities.minExposure + index);
                        } catch (RuntimeException e3) {
                            // A failure to show the toast is ignored so the bar update below still
                            // runs.
                            try {
                                ToastUtil.makeText(activity, activity.getResources().getString(R.string.failed_to_adjust_exposure_compensation), Toast.LENGTH_SHORT).show();
                            } catch (Exception ignored) { }
                        }
                    }
                }
                activity.secondFilterAdjustBar.setProgress(index);
            }
        }
    }
}
