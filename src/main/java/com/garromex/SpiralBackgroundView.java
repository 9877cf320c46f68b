/*
 * Draws one background bitmap, scaled to a square, inside a clip rectangle, and centres it on the
 * view until a matrix is supplied from outside. Call setBounds before scaleBitmap, because scaling
 * reads bounds. Drawing and export share the same matrix, paint and clip fields. Once setMatrix or
 * forceRedraw sets userTransformed, onDraw stops recentring and draws with whatever matrix it
 * holds. The view ignores touches, so another view drives its transform.
 */
package com.garromex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DensityUtils;
import app.math.CommonUtils;
import lib.image.core.util.BitmapUtil;

/**
 * A view that displays a background
 */
public class SpiralBackgroundView extends AppCompatImageView {

    /**
     * Area the bitmap is sized to and clipped to; it is null until setBounds runs.
     */
    public RectF bounds;
    public Bitmap backgroundBitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public Matrix matrix = new Matrix();
    public Paint paint;

    /**
     * Copies of the bounds edges, used as the clip rectangle by both onDraw and getCompoundBitmap.
     */
    public float clipLeft, clipTop, clipRight, clipBottom;
    /**
     * While false, onDraw recentres the bitmap on every draw; once true, the matrix is used as it
     * stands.
     */
    public boolean userTransformed = false;

    /**
     * Constructor
     *
     * @param attrs the attribute set
     */
    public SpiralBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Replaces the initial new Matrix() with the one createFilterMatrix returns for this
        // paint.
        matrix = CommonUtils.createFilterMatrix(paint, true);
    }

    /**
     * sets a new bitmap
     *
     * @param bm the bitmap
     */
    public void scaleBitmap(Bitmap bm) {
        // A null or recycled bitmap leaves the previous bitmap and sizes in place. Otherwise the
        // result is a square whose side is the shorter bounds side: bounds 1080 by 1500 give 1080
        // by 1080, so the aspect ratio is not kept.
        if (bm != null && !bm.isRecycled()) {
            if (bounds.width() > bounds.height()) {
                backgroundBitmap = bm = Bitmap.createScaledBitmap(bm, Math.round(bounds.height()), Math.round(bounds.height()), true);
            } else {
                backgroundBitmap = bm = Bitmap.createScaledBitmap(bm, Math.round(bounds.width()), Math.round(bounds.width()), true);
            }
            bitmapWidth = bm.getWidth();
            bitmapHeight = bm.getHeight();
        }
    }

    public void setBounds(RectF bounds) {
        // A null argument falls back to the screen width by the screen height less 350 dp.
        if (bounds == null)
            this.bounds = new RectF(0, 0, BitmapUtil.getScreenWidth(), BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(350));
        else
            this.bounds = bounds;
        clipLeft = this.bounds.left;
        clipTop = this.bounds.top;
        clipRight = this.bounds.right;
        clipBottom = this.bounds.bottom;
    }

    public void refresh() {

        try {

            // Only a view without an outside transform has its matrix reset; a transform set
            // through setMatrix survives refresh.
            if (!userTransformed) {

                matrix.reset();
                userTransformed = false;

            }

            // If backgroundBitmap is null this throws, the catch swallows it, and no redraw is
            // requested.
            bitmapWidth = backgroundBitmap.getWidth();
            bitmapHeight = backgroundBitmap.getHeight();


            invalidate();
        } catch (Exception | OutOfMemoryError ex) {
        }

    }

    /**
     * recycles the current bitmap
     */
    public void recycleBitmap() {

        try {

            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
                // Clearing the field makes onDraw skip drawing; bitmapWidth and bitmapHeight keep
                // their old values.
                backgroundBitmap = null;
            }
        } catch (Exception ex) {
        }
    }

    public void forceRedraw() {
        // Marks the matrix as externally set, then shifts it by +1 and back by -1, so the net
        // translation is zero and only the redraw requests remain.
        userTransformed = true;
        matrix.postTranslate(+1, +1);
        invalidate();
        matrix.postTranslate(-1, -1);
        invalidate();
    }

    public Bitmap getCompoundBitmap() {
        try {
            Bitmap finalBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);

            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipRect((int) clipLeft, (int) clipTop, (int) clipRight,
                    (int) clipBottom);
            canvas.save();

            canvas.drawBitmap(backgroundBitmap, matrix, paint);

            canvas.restore();

            // Crops only when the bounds fit inside the rendered image: a 1080 by 1920 view with
            // bounds (0, 0, 1080, 1500) yields 1080 by 1500; otherwise the full view-sized image
            // is returned.
            if (clipLeft + bounds.width() <= finalBitmap.getWidth()
                    && clipTop + bounds.height() <= finalBitmap.getHeight()) {
                return Bitmap.createBitmap(finalBitmap, (int) clipLeft,
                        (int) clipTop, (int) (bounds.width()),
                        (int) (bounds.height()));
            }

            return finalBitmap;
        } catch (Exception ex) {

        } catch (OutOfMemoryError ex) {

        }

        // Reached on any exception or out-of-memory error, such as a zero-sized view; the caller
        // gets the field itself, not a copy.
        return backgroundBitmap;
    }

    /**
     * overrides the Views onDraw()
     *
     * @param canvas the canvas to draw on
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {


            int canvasCenterWidth = canvas.getWidth();
            int canvasCenterHeight = canvas.getHeight();

            // setTranslate replaces the matrix, so each draw without a user transform centres the
            // bitmap from scratch.
            if (!userTransformed) {
                // Uses integer division: a 1080 by 1920 canvas and a 1080 by 1080 bitmap give a
                // translation of (0, 420).
                matrix.setTranslate((canvasCenterWidth / 2) - (bitmapWidth / 2), (canvasCenterHeight / 2) - (bitmapHeight / 2));
            }


            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipRect((int) clipLeft, (int) clipTop, (int) clipRight,
                    (int) clipBottom);
            canvas.save();

            if (backgroundBitmap != null)
                canvas.drawBitmap(backgroundBitmap, matrix, paint);

            canvas.restore();

        } catch (Exception ex) {

        }
    }

    public void setMatrix(Matrix mat) {
        userTransformed = true;
        // Keeps the caller's object rather than a copy, so later changes the caller makes to it
        // appear on the next draw.
        this.matrix = mat;
        invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed by this view.
        return false;
    }
}
