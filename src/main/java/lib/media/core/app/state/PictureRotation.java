package lib.media.core.app.state;

/**
 * Rotation, in degrees, of the picture being edited; -1 when unknown.
 */
public class PictureRotation {
    /**
     * Static, so every screen reads and writes this one value; -1 until set.
     */
    public static int degree = -1;
}
