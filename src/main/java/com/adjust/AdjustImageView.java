/*
 * Draws a single bitmap, mapped from its full bounds into a destination rectangle, optionally
 * through a color-matrix filter. setImage stores the bitmap and rectangle and drops any filter, so
 * a filter takes effect only if setColorMatrixColorFilter is called after setImage. Every
 * constructor runs initDrawing first, which setImage relies on because it writes into sourceRect.
 * draw skips a missing or recycled bitmap instead of failing.
 */
package com.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AdjustImageView extends View {
    public Bitmap bitmap;
    public ColorMatrixColorFilter colorFilter;
    public RectF destRect;
    public Paint paint;
    public Rect sourceRect;

    public AdjustImageView(Context context) {
        super(context);
        initDrawing();
    }

    public AdjustImageView(Context context, AttributeSet attr) {
        super(context, attr);
        initDrawing();
    }

    public AdjustImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initDrawing();
    }

    public void setImage(Bitmap bitmap, RectF rect) {
        try {
            this.bitmap = bitmap;
            // With a null bitmap this line throws; the empty catch then leaves bitmap null, keeps
            // the old rectangle and filter, and skips invalidate.
            this.sourceRect.set(0, 0, bitmap.getWidth(), this.bitmap.getHeight());
            // The caller's RectF is kept by reference, so later changes to it move the image on
            // the next draw.
            this.destRect = rect;
            this.colorFilter = null;
            invalidate();
        } catch (Exception e) {
        }
    }

    public final void initDrawing() {
        this.sourceRect = new Rect();
        this.destRect = new RectF();
        // Flag 1 is ANTI_ALIAS_FLAG; bitmap filtering and dithering smooth the scaled image.
        this.paint = new Paint(1);
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.bitmap != null) {
            canvas.save();
            // Both branches draw the same way; the paint is shared across draws, so the null
            // branch must clear a filter left over from an earlier draw.
            if (this.colorFilter != null) {
                this.paint.setColorFilter(this.colorFilter);
                Bitmap bitmap = this.bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(this.bitmap, this.sourceRect, this.destRect, this.paint);
                }
            } else {
                this.paint.setColorFilter(null);
                Bitmap bitmap2 = this.bitmap;
                if (bitmap2 != null && !bitmap2.isRecycled()) {
                    canvas.drawBitmap(this.bitmap, this.sourceRect, this.destRect, this.paint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Passing null removes the filter on the next draw.
     */
    public void setColorMatrixColorFilter(ColorMatrixColorFilter colorMatrixColorFilter) {
        this.colorFilter = colorMatrixColorFilter;
        invalidate();
    }
}
