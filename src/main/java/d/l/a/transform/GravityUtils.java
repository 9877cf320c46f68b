/*
 * Places rectangles inside the viewport by the gravity in Settings, using Android's Gravity.apply.
 * All three methods write into shared static rectangles, so their outputs depend on the order of
 * calls.
 */
package d.l.a.transform;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import com.doodle.gesture.Settings;

public class GravityUtils {
    public static final Matrix tmpMatrix = new Matrix();
    public static final RectF tmpRectF = new RectF();
    public static final Rect tmpRect = new Rect();
    public static final Rect tmpRect2 = new Rect();

    public static void gravityOffset(Settings settings, Point offset) {
        // gravityRect places the area's size in the viewport; a 0×0 rectangle is then placed
        // inside that area. For example, with a 1000×800 viewport, a 600×400 area and CENTER
        // gravity, the area is (200,200,800,600) and the offset is (500,400).
        gravityRect(settings, tmpRect2);
        Gravity.apply(settings.gravity, 0, 0, tmpRect2, tmpRect);
        offset.set(tmpRect.left, tmpRect.top);
    }


    public static void gravityRectForMatrix(Matrix matrix, Settings settings, Rect rect) {
        // The image bounds are mapped through the matrix and rounded, so a 100×50 image under a 2×
        // scale becomes 200×100, which is then placed in the viewport by gravity.
        tmpRectF.set(0, 0, settings.imageWidth, settings.imageHeight);
        matrix.mapRect(tmpRectF);

        int absoluteWidth = Math.round(tmpRectF.width());
        int absoluteHeight = Math.round(tmpRectF.height());

        tmpRect.set(0, 0, settings.viewportWidth, settings.viewportHeight);
        Gravity.apply(settings.gravity, absoluteWidth, absoluteHeight, tmpRect, rect);
    }

    public static void gravityRect(Settings settings, Rect rect) {
        tmpRect.set(0, 0, settings.viewportWidth, settings.viewportHeight);
        Gravity.apply(settings.gravity, settings.getAreaWidth(), settings.getAreaHeight(), tmpRect, rect);
    }
}
