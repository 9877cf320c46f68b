package app.ui.display.density;

import android.content.res.Resources;

/** Converts density-independent pixels to screen pixels with the device's display density. */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Math.round rounds half up: 10dp at density 2.75 gives 27.5, so 28px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
