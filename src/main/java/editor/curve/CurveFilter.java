package editor.curve;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Tone curve of the adjust screen's curve tool: the curve view's points (view pixels inside the
 * curve square, the first entry doubled as the spline's start) become the GPU tone curve's control
 * points, 0..1 with y pointing up.
 */
public class CurveFilter extends GPUImageToneCurveFilter {

    /**
     * All four curves are replaced on every call, and each list must start with the doubled first
     * point.
     */
    public void updateCurves(ArrayList<CurvePoint> rgb, ArrayList<CurvePoint> red, ArrayList<CurvePoint> green,
                             ArrayList<CurvePoint> blue, RectF rect) {
        setRgbCompositeControlPoints(toControlPoints(rgb, rect));
        setRedControlPoints(toControlPoints(red, rect));
        setGreenControlPoints(toControlPoints(green, rect));
        setBlueControlPoints(toControlPoints(blue, rect));
    }

    /**
     * A list that is empty or has one entry gives an empty array.
     */
    public static PointF[] toControlPoints(ArrayList<CurvePoint> points, RectF rect) {
        // Entry 0 repeats entry 1 (the spline's start), so it is skipped.
        PointF[] result = new PointF[Math.max(points.size() - 1, 0)];
        for (int i = 1; i < points.size(); i++) {
            CurvePoint point = points.get(i);
            // For example, with a rect spanning 100..300 and 50..250, the point (200, 100) maps to
            // x 0.5 and y 0.75, since y is flipped.
            float x = (point.x - rect.left) / rect.width();
            float y = (rect.bottom - point.y) / rect.height();
            // Points dragged outside the square land on its 0..1 edges.
            result[i - 1] = new PointF(Math.max(0, Math.min(1, x)), Math.max(0, Math.min(1, y)));
        }
        return result;
    }
}
