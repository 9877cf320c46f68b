package app.state;

/**
 * The camera's current capture mode and the flags of a mode switch, shared by the camera screen,
 * its indicator scroller and the capture code.
 * Modes follow the indicator order: 0 foodie, 1 manual (pro), 2 square, 3 photo, 4 video,
 * 5 short video.
 */
public class ModeState {
    // The camera opens in photo mode.
    public static int mode = 3;
    // Mode whose panel is on screen; 1 while the pro panel shows.
    public static int displayMode = 3;
    // True while a mode switch started by the scroller is still running.
    public static boolean exposureLocked;
    // Set by the scroller when a new mode waits to be applied once scrolling settles.
    public static boolean modeChangePending;
    /**
     * Static, so these flags keep their values for the whole process, across screens.
     */
    public static boolean frontFlashEnabled;
    public static boolean hdrEnabled;
    // Time of the last fling that switched the mode, to ignore flings that follow too closely.
    public static long lastTimeMillis;

    /**
     * Returns mode, not displayMode.
     */
    public static int getMode() {
        return mode;
    }
}
