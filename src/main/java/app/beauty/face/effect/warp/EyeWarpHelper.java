package app.beauty.face.effect.warp;

import android.graphics.Bitmap;
import android.graphics.RectF;

import beauty.image.core.face.points.FacePoint;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Face warps of the beauty screen: the eye bulge (a local magnification around a point) and the
 * mesh push used by slim face (vertices near one point move towards another). Long runs check the
 * stop flags so a newer request can end an older one early.
 */
public class EyeWarpHelper {
    /** Set when a newer big-eyes render replaces the running one. */
    public static volatile boolean stopRequested;
    /** Set when a newer slim-face render replaces the running one. */
    public static volatile boolean cancelled;
    /** Floats in the slim-face mesh: 201 by 201 vertices, x and y each. */
    public static final int pointCount = 201 * 201 * 2;

    /**
     * Enlarges the eye at view point (x, y) of the picture shown in view. size is the eye's width
     * in view pixels and strength 0..100; the result is a new bitmap, src is left as it is.
     */
    public static Bitmap warpEye(ImageViewTouch view, Bitmap src, int x, int y, int size, int strength) {
        // With no picture there is nothing to warp, and null is returned.
        if (src == null) {
            return null;
        }
        RectF shown = view.getBitmapRect();
        // Converts view pixels to bitmap pixels: a 1000 px bitmap shown 500 px wide gives scale 2,
        // used for both axes. With no shown rect, or a zero width, view and bitmap coordinates are
        // taken as equal.
        float scale = shown == null || shown.width() == 0 ? 1f : src.getWidth() / shown.width();
        float left = shown == null ? 0f : shown.left;
        float top = shown == null ? 0f : shown.top;
        // strength 100 becomes amount 1, which samples the centre from half its distance (a 2x
        // zoom there).
        return bulge(src, (x - left) * scale, (y - top) * scale, size * scale, strength / 100f);
    }

    /**
     * Magnifies the circle of the given radius around (centerX, centerY) in bitmap pixels: a pixel
     * at distance d takes the colour found at d * (1 - amount / 2 * (1 - (d / radius)^2)), so the
     * centre is enlarged most and the rim not at all. amount 0 returns an unchanged copy.
     */
    public static Bitmap bulge(Bitmap src, float centerX, float centerY, float radius, float amount) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // Reads come from the untouched pixels and writes go to the copy, so moved pixels are
        // never sampled again.
        int[] out = pixels.clone();
        float radiusSquare = radius * radius;
        // Only the circle's bounding square, clipped to the bitmap, is visited.
        int startX = Math.max(0, (int) (centerX - radius));
        int endX = Math.min(width - 1, (int) (centerX + radius));
        int startY = Math.max(0, (int) (centerY - radius));
        int endY = Math.min(height - 1, (int) (centerY + radius));
        // A stop request leaves the remaining rows unchanged but still returns the partly warped
        // bitmap.
        for (int py = startY; py <= endY && !stopRequested; py++) {
            for (int px = startX; px <= endX; px++) {
                float dx = px - centerX;
                float dy = py - centerY;
                float distanceSquare = dx * dx + dy * dy;
                // Pixels on or outside the circle keep their colour, so the rim shows no seam.
                if (distanceSquare >= radiusSquare) {
                    continue;
                }
                // With amount 1: factor 0.5 at the centre, 1 - 0.5 * 0.75 = 0.625 at half the
                // radius, and 1 at the rim.
                float factor = 1f - amount / 2f * (1f - distanceSquare / radiusSquare);
                int sx = Math.round(centerX + dx * factor);
                int sy = Math.round(centerY + dy * factor);
                // With the centre outside the bitmap a sample can fall off it; that pixel keeps
                // its colour.
                if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                    out[py * width + px] = pixels[sy * width + sx];
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Moves the mesh vertices within radius of from towards to; both points are shifted up by
     * offsetY. A vertex at distance d moves by (1 - (d / radius)^2)^2 of the step, which is a fifth
     * of the radius along the line from-to for auto slimming and the whole from-to distance for a
     * manual drag.
     */
    public static void warp(float offsetY, FacePoint from, FacePoint to, int radius, float[] verts, boolean auto) {
        // Missing points or no radius leave the mesh as it is.
        if (from == null || to == null || radius <= 0) {
            return;
        }
        float centerX = from.x;
        // Only the centre needs the offset: the step is a difference, where the offset of both
        // points cancels.
        float centerY = from.y - offsetY;
        float stepX = to.x - from.x;
        float stepY = to.y - from.y;
        if (auto) {
            float length = (float) Math.sqrt(stepX * stepX + stepY * stepY);
            // from and to at the same place give no direction, so auto mode moves nothing.
            if (length == 0f) {
                return;
            }
            // With radius 100 the step is 20 along from-to, whatever its length.
            stepX = stepX / length * radius / 5f;
            stepY = stepY / length * radius / 5f;
        }
        // Computed in float, so a large radius can't overflow int.
        float radiusSquare = (float) radius * radius;
        // i + 1 < length skips a trailing odd float. A cancel stops with only part of the mesh
        // moved.
        for (int i = 0; i + 1 < verts.length && !cancelled; i += 2) {
            float dx = verts[i] - centerX;
            float dy = verts[i + 1] - centerY;
            float distanceSquare = dx * dx + dy * dy;
            if (distanceSquare >= radiusSquare) {
                continue;
            }
            float weight = 1f - distanceSquare / radiusSquare;
            // Squaring makes the move fade smoothly to zero at the rim: at half the radius the
            // weight is 0.75^2 = 0.5625.
            weight *= weight;
            verts[i] += stepX * weight;
            verts[i + 1] += stepY * weight;
        }
    }
}
