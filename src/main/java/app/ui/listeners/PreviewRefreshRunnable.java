/*
 * Re-sends the activity's flashMode to the camera, but only when a controller and a camera exist
 * and the controller's hasSupportedFocus accepts that mode. Otherwise the camera is left
 * unchanged.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

// Runnable that re-applies the current flash mode to the camera
public class PreviewRefreshRunnable implements Runnable {
    public final MainMainS23GalaxyActivity activity;

    public PreviewRefreshRunnable(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.cameraController != null
                && activity.cameraController.hasSupportedFocus(activity.flashMode)
                && activity.cameraController.camera != null) {
            activity.cameraController.camera.setFlashMode(activity.flashMode);
        }
    }
}
