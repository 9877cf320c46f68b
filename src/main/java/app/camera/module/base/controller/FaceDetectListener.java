package app.camera.module.base.controller;

import android.hardware.Camera;

import app.camera.CameraController;
import app.camera.gesture.CameraPreview;

/**
 * The camera's own face detection (setting preference_face_detection): each report becomes the
 * list of faces the preview overlay draws boxes for.
 */
public class FaceDetectListener implements Camera.FaceDetectionListener {
    public final CameraController controller;
    public final CameraController.CaptureListener listener;

    public FaceDetectListener(CameraController controller, CameraController.CaptureListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onFaceDetection(Camera.Face[] detected, Camera camera) {
        // An empty report gives an empty array, which replaces the faces shown before.
        CameraController.FaceInfo[] faces = new CameraController.FaceInfo[detected.length];
        for (int i = 0; i < detected.length; i++) {
            // Only id and rect are kept; rect stays in the camera's face coordinates, -1000 to
            // 1000 on each axis.
            faces[i] = new CameraController.FaceInfo(detected[i].id, detected[i].rect);
        }
        CameraPreview.faces = faces;
    }
}
