package app.collage.core.base.view;

/**
 * How far the picture has been panned, reset when an edit result is applied.
 */
public class PanState {
    /**
     * Static, so one offset is shared by every view in the process.
     */
    public static float offsetX;
    public static float offsetY;
}
