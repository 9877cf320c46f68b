/*
 * Switches between the front and back camera. It flips the render's front-camera flag, and if no
 * switch is already in progress it closes the open camera and opens and previews the other one
 * with zoom reset. It then reapplies the preview rotation for the new side.
 */
package app.camera.gesture;

import app.camera.CameraController;

import com.camera.iphone11.pro.glessential.GLRender;

public class MirrorToggleTask implements Runnable {
    public final GLRender render;

    public MirrorToggleTask(GLRender render) {
        this.render = render;
    }

    @Override
    public void run() {
        // The flag flips even when the reopen below is skipped.
        render.frontCamera = !render.frontCamera;
        boolean front = render.frontCamera;
        CameraController controller = render.cameraController;
        // Reopen the camera on the other side unless a switch is already running
        if (!controller.switchingCamera) {
            controller.switchingCamera = true;
            // Zoom level and zoom index both restart at 0 for the newly opened camera.
            controller.zoomLevel = 0;
            controller.zoomIndex = 0;
            if (controller.cameraOpen) {
                controller.stopPreview();
                controller.releaseCamera();
            }
            controller.openCamera(front);
            controller.startPreview();
            controller.switchingCamera = false;
        }
        // The third argument to setRotation is true for the back camera and false for the front
        // one.
        if (!render.frontCamera) {
            render.setRotation(render.cameraController.previewOrientation, render.frontCamera, true);
        } else {
            render.setRotation(render.cameraController.previewOrientation, render.frontCamera, false);
        }
    }
}
