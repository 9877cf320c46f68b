/*
 * Turns a pinch gesture into camera zoom. The span at gesture start is the baseline, and each
 * scale event maps the current-to-start span ratio to a zoom step. It then shows the camera's zoom
 * level and sets the shared focus lock.
 */
package app.camera.gesture;

import android.view.ScaleGestureDetector;

public class ZoomListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final CameraPreview activity;


    public ZoomListener(CameraPreview activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float currentSpan = detector.getCurrentSpan();
        float spanRatio = currentSpan / activity.scaleFactor;
        // Example: a span ratio of 1.5 gives 50; ratios at or below 1 give 1, and ratios at or
        // above 2 give 100.
        int i = spanRatio <= 1.0f ? 1 : spanRatio >= 2.0f ? 100 : (int) ((spanRatio - 1.0f) * 100.0f);
        activity.stabilizerEnabled = true;
        activity.camera.setZoom(i);
        activity.activity.showZoomText("x " + activity.camera.zoomLevel);
        CameraPreview.focusLocked = true;
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Stores the starting span as the baseline that onScale divides by.
        activity.scaleFactor = detector.getCurrentSpan();
        CameraPreview.focusLocked = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }
}
