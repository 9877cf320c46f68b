package image.beauty.com.imagebeauty.points;

import android.app.Activity;
import android.graphics.RectF;

import beauty.image.core.face.points.FacePoint;

import java.util.List;

/**
 * Builds the decor regions from the face contour points, which come in this order: face oval
 * 0-35, left brow 36-45 (top then bottom), right brow 46-55, left eye 56-71, right eye 72-87,
 * lips 88-125, nose 126-130. Each type gives two regions, one for each side of the face.
 */
public class BlushKeyPoint {

    /**
     * Null and already-recycled bitmaps are ignored, so callers may call this more than once for
     * the same bitmap.
     */
    public static void recycleBitmap(android.graphics.Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Eyelashes: the eye's box, widened by a quarter of its width on each side. */
    public static KeyPointRegion[] getRegionsForType4(Activity activity, List<FacePoint> points) {
        // The box grows by a quarter of its width on each side and half its height above and
        // below. A 40x12 eye box becomes 60x24.
        return new KeyPointRegion[]{
                new KeyPointRegion(grow(bounds(points, 56, 71), 0.25f, 0.5f)),
                new KeyPointRegion(grow(bounds(points, 72, 87), 0.25f, 0.5f))};
    }

    /** Eye shadow: from the lower edge of the brow down to the middle of the eye. */
    public static KeyPointRegion[] getRegionsForType5(Activity activity, List<FacePoint> points) {
        RectF leftEye = bounds(points, 56, 71);
        RectF rightEye = bounds(points, 72, 87);
        // 41-45 are the brow's bottom points, so bottom is the lowest brow point, where the shadow
        // starts.
        RectF leftBrow = bounds(points, 41, 45);
        RectF rightBrow = bounds(points, 51, 55);
        return new KeyPointRegion[]{
                new KeyPointRegion(new RectF(leftEye.left, leftBrow.bottom, leftEye.right, leftEye.centerY())),
                new KeyPointRegion(new RectF(rightEye.left, rightBrow.bottom, rightEye.right, rightEye.centerY()))};
    }

    /** Contact lenses: a square on the eye's centre, as wide as the eye is high. */
    public static KeyPointRegion[] getRegionsForType6(Activity activity, List<FacePoint> points) {
        // An eye box 40x12 centred at (100, 50) gives x 94..106 and y 44..56.
        return new KeyPointRegion[]{
                new KeyPointRegion(iris(bounds(points, 56, 71))),
                new KeyPointRegion(iris(bounds(points, 72, 87)))};
    }

    /** Eyebrows: the box of the brow's top and bottom points. */
    public static KeyPointRegion[] getRegionsForType7(Activity activity, List<FacePoint> points) {
        return new KeyPointRegion[]{
                new KeyPointRegion(bounds(points, 36, 45)),
                new KeyPointRegion(bounds(points, 46, 55))};
    }

    /**
     * Blush: under each eye, between the eye's outer half and the nose bottom, as wide as the eye.
     */
    public static KeyPointRegion[] getGlassesRegions(List<FacePoint> points) {
        RectF leftEye = bounds(points, 56, 71);
        RectF rightEye = bounds(points, 72, 87);
        // The lowest of points 128-130 sets the bottom edge of both regions.
        float noseBottom = bounds(points, 128, 130).bottom;
        return new KeyPointRegion[]{
                new KeyPointRegion(new RectF(leftEye.left, leftEye.bottom, leftEye.right, noseBottom)),
                new KeyPointRegion(new RectF(rightEye.left, rightEye.bottom, rightEye.right, noseBottom))};
    }

    // The box around points first..last (both included).
    private static RectF bounds(List<FacePoint> points, int first, int last) {
        // Starts as a zero-size box at the first point, so a single point gives an empty box.
        // first and last must both be valid indices.
        RectF rect = new RectF(points.get(first).x, points.get(first).y, points.get(first).x, points.get(first).y);
        for (int i = first + 1; i <= last; i++) {
            rect.union(points.get(i).x, points.get(i).y);
        }
        return rect;
    }

    private static RectF grow(RectF rect, float sideFraction, float verticalFraction) {
        float dx = rect.width() * sideFraction;
        float dy = rect.height() * verticalFraction;
        // The fractions apply on each side, so the total growth is twice each fraction.
        return new RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
    }

    private static RectF iris(RectF eye) {
        float half = eye.height() / 2f;
        return new RectF(eye.centerX() - half, eye.centerY() - half, eye.centerX() + half, eye.centerY() + half);
    }
}
