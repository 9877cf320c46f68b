/*
 * Holds the CameraPreview it is built with, as a camera state listener.
 */
package app.camera.gesture;

public class ActivityBinder implements CameraPreview.CameraStateListener {

    public final CameraPreview activity;

    public ActivityBinder(CameraPreview activity) {
        this.activity = activity;
    }
}
