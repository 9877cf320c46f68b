package lib.collage.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Small view helpers of the free collage.
 */
public class ViewUtils {

    /**
     * For example, 8 dp at density 2.0 gives 16 px.
     */
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Moves rect so that its centre turns by angle degrees about (centerX, centerY); its size
     * stays the same.
     */
    public static void rotateRect(RectF rect, float centerX, float centerY, float angle) {
        // Positive angles turn clockwise on screen: centre (10, 0) turned 90 about (0, 0) lands at
        // (0, 10).
        float[] center = {rect.centerX(), rect.centerY()};
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, centerX, centerY);
        matrix.mapPoints(center);
        rect.offset(center[0] - rect.centerX(), center[1] - rect.centerY());
    }
}
