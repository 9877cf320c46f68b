/*
 * A mutable x, y pair whose helpers change the point in place: scale multiplies both coordinates,
 * while subtract and offset shift them.
 */
package editor.curve;

/**
 * A point of the curve editor, in view pixels.
 */
public class CurvePoint {
    public float x;
    public float y;

    public CurvePoint() {
    }

    public CurvePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies the two floats, so later edits to either point leave the other unchanged.
     */
    public CurvePoint(CurvePoint point) {
        this.x = point.x;
        this.y = point.y;
    }

    public void scale(float factor) {
        x *= factor;
        y *= factor;
    }

    public void subtract(CurvePoint point) {
        x -= point.x;
        y -= point.y;
    }

    public void offset(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
