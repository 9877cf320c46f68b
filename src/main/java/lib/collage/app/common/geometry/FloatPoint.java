/*
 * A mutable pair of float coordinates; the empty constructor leaves both at 0.
 */
package lib.collage.app.common.geometry;

/**
 * A point in pixels.
 */
public class FloatPoint {
    public float x;
    public float y;

    public FloatPoint() {
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
