package editor.curve;

/**
 * The two Bezier control points around one curve point: points[0] leads to the next point,
 * points[1] comes from the previous one.
 */
public class HandlePair {
    public final CurvePoint[] points;

    public HandlePair(CurvePoint next, CurvePoint previous) {
        // Index 0 is next and index 1 is previous, in the constructor's argument order.
        this.points = new CurvePoint[]{next, previous};
    }
}
