package app.util;

import android.content.res.Resources;

/** Converts density-independent pixels to screen pixels with the device's display density. */
public class DensityUtils {

    /**
     * 24dp at density 3 gives 72px; 1dp at density 1.5 gives 1.5, rounded up to 2px.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Every overload and alias below goes through the float version, so all give the same result
     * for the same dp.
     */
    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return dp2px((float) dp);
    }

    public static int dp(int dp) {
        return dp2px((float) dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int toPx(int dp) {
        return dp2px((float) dp);
    }

    public static int dpToPixels(float dp) {
        return dp2px(dp);
    }
}
