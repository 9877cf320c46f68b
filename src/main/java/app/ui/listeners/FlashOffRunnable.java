/*
 * Turns the camera flash off. It first checks that the preview reports support for the "flash_off"
 * value and that its camera controller exists, and does nothing if either is missing.
 */
package app.ui.listeners;

import app.camera.CameraController;
import app.camera.gesture.CameraPreview;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class FlashOffRunnable implements Runnable {
    public final MainMainS23GalaxyActivity activity;

    public FlashOffRunnable(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CameraPreview preview = this.activity.cameraController;
        if (preview != null && preview.hasSupportedFocus("flash_off")) {
            CameraController controller = this.activity.cameraController.camera;
            if (controller != null) {
                controller.setFlashMode("flash_off");
            }
        }
    }
}
