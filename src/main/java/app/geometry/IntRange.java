package app.geometry;

/**
 * A point (x, y) in pixels; the camera's touch handling and the guide lines use it for
 * touch-down, move and center positions.
 */
public class IntRange {
    /**
     * Floats, so touch coordinates keep their fractional part.
     */
    public float x;
    public float y;
}
