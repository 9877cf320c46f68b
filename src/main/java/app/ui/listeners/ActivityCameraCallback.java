/*
 * Holds the main camera activity so preview events and the focus-view animation listeners can
 * reach its fields.
 */
package app.ui.listeners;

import app.camera.gesture.CameraPreview;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ActivityCameraCallback implements CameraPreview.PreviewListener {
    public final MainMainS23GalaxyActivity activity;

    public ActivityCameraCallback(MainMainS23GalaxyActivity activity2) {
        this.activity = activity2;
    }
}
