/*
 * Holds the CameraPreview it is built with, as a display listener.
 */
package app.camera.gesture;

public class PreviewBinder implements CameraPreview.DisplayListener {

    public final CameraPreview activity;

    public PreviewBinder(CameraPreview activity) {
        this.activity = activity;
    }
}
