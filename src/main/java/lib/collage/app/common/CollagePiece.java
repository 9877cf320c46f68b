/*
 * Holds one photo of the free-path collage with the matrix that places it and the cell polygon it
 * is clipped to. The constructor records the bitmap size, sets up the stroke paints and calls
 * update(), which turns the cell's fractional nodes into a pixel path and maps the bitmap's own
 * rectangle through the matrix into currentBounds. translate, scale and rotate each
 * post-concatenate onto matrix and then call update, so currentBounds follows every transform made
 * through them. contains hit-tests against the path, and draw clips to it before painting.
 */
package lib.collage.app.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import lib.collage.app.common.layout.CollageCell;

/**
 * One photo of the free-path collage: the picture, the matrix that places it on the canvas and
 * the cell it is cut to. update() recomputes the cell outline for the current canvas rect.
 */
public class CollagePiece {
    public Bitmap bitmap;
    public Drawable drawable;
    public Rect drawableBounds = new Rect();
    public RectF bounds = new RectF();
    public RectF currentBounds = new RectF();
    public Matrix matrix;
    public CollageCell cell;
    public int index;
    public int width;
    public int height;
    public int bitmapWidth;
    public int bitmapHeight;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public boolean boundsChanged;
    public Rect contentRect;
    public Rect insetRect;
    public Path path;
    public RectF areaBounds = new RectF();
    public Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollagePiece(Bitmap bitmap, Rect contentRect, CollageCell cell, Matrix matrix, int index) {
        this.bitmap = bitmap;
        this.contentRect = contentRect;
        this.cell = cell;
        this.matrix = matrix;
        this.index = index;
        // width and bitmapWidth start equal, and bounds is the bitmap rectangle in its own pixels,
        // later mapped by matrix.
        width = bitmapWidth = bitmap.getWidth();
        height = bitmapHeight = bitmap.getHeight();
        bounds.set(0, 0, width, height);
        outlinePaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Needs a non-null matrix here; with a null cell or rect the path stays null, so contains
        // returns false and draw paints without clipping.
        update();
    }

    public void setContentRect(Rect contentRect) {
        this.contentRect = contentRect;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDrawableWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getDrawableHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * The cell outline for the inset rect (the content rect until one is set) and the picture's
     * bounds on screen.
     */
    public void update() {
        // insetRect takes priority over contentRect when both are set.
        Rect rect = insetRect != null ? insetRect : contentRect;
        if (cell != null && rect != null) {
            path = cell.toPath(rect);
            // areaBounds holds the path's exact bounds and becomes the clip region for the hit
            // test in contains.
            path.computeBounds(areaBounds, true);
        }
        currentBounds.set(bounds);
        // mapRect gives the axis-aligned box of the transformed bitmap, so a 100x100 bitmap turned
        // 45 degrees yields a box about 141x141.
        matrix.mapRect(currentBounds);
        boundsChanged = false;
    }

    public boolean contains(float x, float y) {
        if (path == null) {
            return false;
        }
        Region region = new Region();
        // setPath needs a clip region; right and bottom are rounded up so edge pixels stay inside,
        // while the touch point is truncated to int.
        region.setPath(path, new Region((int) areaBounds.left, (int) areaBounds.top, (int) Math.ceil(areaBounds.right), (int) Math.ceil(areaBounds.bottom)));
        return region.contains((int) x, (int) y);
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        update();
    }

    public void scale(float scale, float centerX, float centerY) {
        matrix.postScale(scale, scale, centerX, centerY);
        update();
    }

    /**
     * Turns the picture about its own centre on screen.
     */
    public void rotate(float degrees) {
        matrix.postRotate(degrees, currentBounds.centerX(), currentBounds.centerY());
        update();
    }

    /**
     * Draws the picture cut to the cell with the given alpha (0..255).
     */
    public void draw(Canvas canvas, int alpha) {
        canvas.save();
        if (path != null) {
            // The clip is applied before concat, so the path stays in canvas pixels rather than
            // bitmap space.
            canvas.clipPath(path);
        }
        imagePaint.setAlpha(alpha);
        if (drawable != null) {
            // A drawable wins over the bitmap; it is drawn in bitmap space at drawableBounds,
            // while the bitmap branch passes matrix directly.
            canvas.concat(matrix);
            drawable.setBounds(drawableBounds);
            drawable.setAlpha(alpha);
            drawable.draw(canvas);
        } else if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, imagePaint);
        }
        // Undoes both the clip and the concat so later drawing on the canvas is unaffected.
        canvas.restore();
    }

    public void release() {
        // After this, draw paints nothing because both sources are null.
        bitmap = null;
        drawable = null;
    }
}
