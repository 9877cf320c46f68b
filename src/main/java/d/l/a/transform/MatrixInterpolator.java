/*
 * Interpolation helpers for gesture view states. interpolateTransform builds the state at fraction
 * t between two ViewStates by copying the start state, zooming and rotating it about the start
 * pivot, then moving it by part of the distance between the pivots. lerpRect blends each rectangle
 * edge using the same lerp.
 */
package d.l.a.transform;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.gestures.core.ViewState;
import app.math.CommonUtils;

public class MatrixInterpolator {

    public static final Matrix tmpMatrix = new Matrix();
    public static final Matrix tmpMatrix2 = new Matrix();

    public static void lerpRect(RectF out, RectF start, RectF end, float t) {
        out.left = MatrixInterpolator.lerp(start.left, end.left, t);
        out.top = MatrixInterpolator.lerp(start.top, end.top, t);
        out.right = MatrixInterpolator.lerp(start.right, end.right, t);
        out.bottom = MatrixInterpolator.lerp(start.bottom, end.bottom, t);
    }

    // scale, rotate, translate
    public static void interpolateTransform(ViewState out, ViewState from,
                                            float fromPivotX, float fromPivotY,
                                            ViewState to,
                                            float toPivotX, float toPivotY, float t) {
        out.set(from); // start from the initial state

        if (!ViewState.isEqual(from.zoom, to.zoom)) {
            // Zoom is blended only when the two zooms differ by ViewState.isEqual, and it is
            // applied about the start pivot.
            float scale = lerp(from.zoom, to.zoom, t);
            out.zoomTo(scale, fromPivotX, fromPivotY);
        }
        float fromAngle = from.rotation;
        float toAngle = to.rotation;
        float angleRad = Float.NaN;
        // When the angles are more than 180 degrees apart, negative angles are shifted up by 360
        // so the blend takes the short way round. For example, 170 and -170 are 340 apart, but
        // -170 becomes 190, which is 20 away.
        if (Math.abs(fromAngle - toAngle) > 180f) {
            if (fromAngle < 0) {
                fromAngle += 360f;
            }
            if (toAngle < 0) {
                toAngle += 360f;
            }
            if (!ViewState.isEqual(fromAngle, toAngle)) {
                angleRad = lerp(fromAngle, toAngle, t);
            }
        } else {
            if (!ViewState.isEqual(fromAngle, toAngle)) {
                angleRad = lerp(fromAngle, toAngle, t);
            }
        }
        if (!Float.isNaN(angleRad)) {
            // angleRad holds an absolute angle in degrees; subtracting the state's current
            // rotation gives the extra rotation that postRotate must add.
            angleRad = angleRad - out.rotation;
            out.matrix.postRotate(angleRad, fromPivotX, fromPivotY);
            out.updateFromMatrix(false, true);
        }

        // The translation is blended from 0 to the full pivot distance, so at t = 1 the start
        // pivot has moved onto the end pivot.
        float dx = lerp(0f, toPivotX - fromPivotX, t);
        float dy = lerp(0f, toPivotY - fromPivotY, t);
        out.translateBy(dx, dy);
    }

    public static float clamp(float value, float min, float max) {
        // The value is limited to min..max, so clamp(5, 0, 3) gives 3; when min exceeds max the
        // result is min.
        return Math.max(min, Math.min(value, max));
    }

    public static float lerp(float v0, float v1, float t) {
        // Delegates to CommonUtils.scaleDiffOffset with the argument order (v1, v0, t, v0), the
        // same pattern FloatAnimator uses for its from/to blend.
        return CommonUtils.scaleDiffOffset(v1, v0, t, v0);
    }
}
