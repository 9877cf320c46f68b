/*
 * Applies an exposure compensation step to an open camera, then reveals the exposure controls on
 * the main activity. The step is an offset counted up from the camera's lowest compensation value,
 * and the seek bar is moved to that same step so the slider matches the request. The camera call
 * runs under the controller's lock and only while the camera reports itself open. If that call
 * fails, a toast is shown instead of the exception propagating.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.view.View;

import app.camera.CameraController;
import app.camera.gesture.CameraPreview;
import app.math.CommonUtils;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

/**
 * Runnable that applies an exposure compensation step to the camera and
 * shows the exposure seek-bar controls.
 */
public class ExposureRunnable implements Runnable {

    private final MainMainS23GalaxyActivity activity;
    private final int exposure;

    public ExposureRunnable(MainMainS23GalaxyActivity activity, int exposure) {
        this.activity = activity;
        this.exposure = exposure;
    }

    @Override
    public void run() {
        // With no preview or no camera controller the method returns at once, so even the controls
        // below stay as they are.
        CameraPreview preview = activity.cameraController;
        if (preview == null) return;

        CameraController camCtrl = preview.camera;
        if (camCtrl == null) return;

        CameraController.CameraCapabilities caps = camCtrl.getCameraCapabilities();

        // Without capabilities the compensation value and the slider are left untouched, but the
        // controls below are still shown.
        if (caps != null) {
            if (exposure == 0) {
                // A step of 0 applies step 6
                synchronized (camCtrl) {
                    // Taking the controller lock and checking cameraOpen keeps the call from
                    // reaching a camera closed meanwhile.
                    if (camCtrl.cameraOpen) {
                        try {
                            // The zero case is fixed at offset 6 above the minimum: a minExposure
                            // of -12 sends -6.
                            camCtrl.setExposureCompensation(caps.minExposure + 6);
                        } catch (RuntimeException e) {
                            try {
                                ToastUtil.makeText(activity, activity.getResources()
                                        .getString(R.string.failed_to_adjust_exposure_compensation), 0).show();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // The slider is set to 6 whether or not the camera call ran or succeeded.
                activity.exposureSeekBar2.setProgress(6);
            } else {
                synchronized (camCtrl) {
                    if (camCtrl.cameraOpen) {
                        try {
                            // Any other step maps the same way: exposure 4 with a minExposure of
                            // -12 sends -8.
                            camCtrl.setExposureCompensation(caps.minExposure + exposure);
                        } catch (RuntimeException e) {
                            try {
                                ToastUtil.makeText(activity, activity.getResources()
                                        .getString(R.string.failed_to_adjust_exposure_compensation), 0).show();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                activity.exposureSeekBar2.setProgress(exposure);
            }
        }

        // Show the exposure controls
        activity.flashButton2.setSelected(true);
        // The flash button is marked selected, given the LED-on icon and tinted with the accent
        // colour.
        activity.flashButton2.setImageResource(R.drawable.ic_led_on);
        CommonUtils.applyButtonColorFilter(activity, R.color.s10_accent_color, activity.flashButton2);
        // The seek bar and its two end icons appear, while the lock button is hidden but still
        // keeps its place in the layout.
        activity.exposureSeekBar2.setVisibility(View.VISIBLE);
        activity.exposureLockButton.setVisibility(View.INVISIBLE);
        activity.exposureHighIcon.setVisibility(View.VISIBLE);
        activity.exposureLessIcon.setVisibility(View.VISIBLE);
    }
}
