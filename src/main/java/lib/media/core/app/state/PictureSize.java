package lib.media.core.app.state;

/**
 * Width and height of the picture being edited, shared by the rotate step; 0 when unknown.
 */
public class PictureSize {
    /**
     * Static and shared by all screens; both stay 0 until set.
     */
    public static int width;
    public static int height;
}
