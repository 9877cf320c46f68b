package com.bramerel.cropandrotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the working bitmap stretched over the view through a perspective matrix. skewX (-300..300)
 * narrows the right edge (positive) or the left edge (negative); skewY narrows the top edge
 * (positive) or the bottom edge (negative). At 300 the narrowed edge loses a quarter of its length
 * at each end. The screen sets matrix from srcPoints to dstPoints after computeSkewPoints.
 */
public class ImageSkewView extends View {
    public int skewX;
    public int skewY;
    public Matrix matrix = new Matrix();
    public float[] srcPoints = new float[8];
    public float[] dstPoints = new float[8];
    public Bitmap bitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImageSkewView(Context context) {
        this(context, null);
    }

    public ImageSkewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a new bitmap with no skew; any earlier skew is expected to be baked into it. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.skewX = 0;
        this.skewY = 0;
        computeSkewPoints(0, 0);
        // Clears the last skew so it is not drawn over the new bitmap.
        this.matrix.reset();
        invalidate();
    }

    public void computeSkewPoints(int skewX, int skewY) {
        // Uses the view's size, so these points feed the on-screen matrix. getSkewedBitmap
        // recomputes them in bitmap pixels.
        fillPoints(srcPoints, dstPoints, getWidth(), getHeight(), skewX, skewY);
    }

    public static void fillPoints(float[] src, float[] dst, float width, float height, int skewX, int skewY) {
        float[] corners = new float[]{0.0f, 0.0f, width, 0.0f, width, height, 0.0f, height};
        System.arraycopy(corners, 0, src, 0, 8);
        System.arraycopy(corners, 0, dst, 0, 8);
        // Example: height 800 and skewX 150 give dy = 0.5 * 800 * 0.25 = 100 px taken off each end
        // of the narrowed edge.
        float dy = Math.abs(skewX) / 300.0f * height * 0.25f;
        float dx = Math.abs(skewY) / 300.0f * width * 0.25f;
        if (skewX > 0) {
            // Pairs in the arrays are top-left, top-right, bottom-right, bottom-left as (x, y).
            // This moves the right corners toward the vertical centre.
            dst[3] += dy;
            dst[5] -= dy;
        } else if (skewX < 0) {
            dst[1] += dy;
            dst[7] -= dy;
        }
        if (skewY > 0) {
            // Moves the two top corners toward the horizontal centre.
            dst[0] += dx;
            dst[2] -= dx;
        } else if (skewY < 0) {
            dst[6] += dx;
            dst[4] -= dx;
        }
    }

    /** The bitmap with the current skew applied, at the bitmap's own size. */
    public Bitmap getSkewedBitmap() {
        if (skewX == 0 && skewY == 0) {
            // With no skew this is the same bitmap object, not a copy.
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float[] src = new float[8];
        float[] dst = new float[8];
        fillPoints(src, dst, width, height, skewX, skewY);
        Matrix full = new Matrix();
        full.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, full, paint);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        // The bitmap is stretched to the view's full size, without keeping its aspect ratio.
        canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, getWidth(), getHeight()), paint);
        canvas.restore();
    }
}
