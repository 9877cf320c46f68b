// Replacement for the sticker view library's sticker (com.bramerel.sticker): a drawable placed on
// the StickerView by a matrix (move, scale, rotate, flip).
package com.bramerel.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public abstract class StickerHolder {
    protected final Matrix matrix = new Matrix();

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    /** Mirrors the sticker left to right about its own centre. */
    public void flipHorizontally() {
        matrix.preScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
    }

    /** The corners on the view: left-top, right-top, left-bottom, right-bottom as x, y pairs. */
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Whether the view point falls inside the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
