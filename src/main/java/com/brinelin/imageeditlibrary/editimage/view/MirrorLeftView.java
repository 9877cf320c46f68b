package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One pane of the mirror effect: draws its source bitmap scaled to cover the pane, pushed
 * against the seam the pane shares with its mirrored neighbour (the left pane: its right edge).
 * Touch moves and pinch zoom arrive through setTranslate and setScale.
 */
public class MirrorLeftView extends View {

    /** Where the bitmap is laid out against the pane: 0 start, 0.5 centre, 1 end, per axis. */
    public float alignX = 1f, alignY = 0.5f;
    public Bitmap sourceBitmap;
    public int viewHeight;
    /** Set false by the mirror panel before each new source, so refresh lays the bitmap out anew. */
    public boolean setupNoMatrix;
    public boolean isSaving;
    public Matrix matrix = new Matrix();
    public Matrix drawMatrix = new Matrix();
    public float scale = 1f;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MirrorLeftView(Context context) {
        super(context);
    }

    public MirrorLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public void setViewHeight(int height) {
        viewHeight = height;
    }

    /** Lays the source out to cover the pane against the seam, then redraws. */
    public void refresh() {
        if (sourceBitmap == null) {
            invalidate();
            return;
        }
        if (!setupNoMatrix) {
            // Before layout, the pane is taken to be viewHeight square.
            int w = getWidth() > 0 ? getWidth() : viewHeight;
            int h = getHeight() > 0 ? getHeight() : viewHeight;
            // The larger ratio makes the bitmap cover the pane and overflow on one axis. For a
            // 400x300 pane and a 200x200 bitmap, cover is 2 and the bitmap becomes 400x400.
            float cover = Math.max(w / (float) sourceBitmap.getWidth(), h / (float) sourceBitmap.getHeight());
            matrix.reset();
            matrix.postScale(cover, cover);
            // The overflow is negative, and align picks how much of it shifts. With a 300 px pane
            // height, a 400 px scaled height and alignY 0.5, the shift is -50.
            matrix.postTranslate((w - sourceBitmap.getWidth() * cover) * alignX, (h - sourceBitmap.getHeight() * cover) * alignY);
            // The user's moves and zoom start over with each fresh layout.
            drawMatrix.reset();
            scale = 1f;
            setupNoMatrix = true;
        }
        invalidate();
    }

    public void setTranslate(float dx, float dy) {
        drawMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /** Zoom about the pane's seam, relative to the laid-out size. */
    public void setScale(float newScale) {
        // drawMatrix collects relative steps, so only the ratio to the previous scale is applied.
        // For example, going from 1.5 to 2 applies 1.333.
        float factor = newScale / scale;
        scale = newScale;
        // The zoom pivots on the pane's seam point, so the mirrored edge stays in place.
        drawMatrix.postScale(factor, factor, getWidth() * alignX, getHeight() * alignY);
        invalidate();
    }

    public void cleanup() {
        sourceBitmap = null;
        // Clearing the flag makes the next refresh lay out the next source anew.
        setupNoMatrix = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change lays the bitmap out again and drops the user's moves and zoom.
        setupNoMatrix = false;
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return;
        }
        // The layout is applied first, then the user's moves and zoom in pane coordinates.
        Matrix m = new Matrix(matrix);
        m.postConcat(drawMatrix);
        canvas.drawBitmap(sourceBitmap, m, paint);
    }
}
