package com.bramerel.cropandrotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Covers everything outside the image rectangle with the workspace colour, so the parts of the
 * rotated and enlarged image that stick out of it stay hidden.
 */
public class CoverView extends View {
    public RectF rectF;
    public final Paint paint = new Paint();

    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF0B0B0B);
    }

    public void setRectF(RectF rectF) {
        // Copies the rectangle so later changes to the caller's RectF cannot move the cover
        // without a new setRectF call and redraw.
        this.rectF = new RectF(rectF);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectF == null) {
            return;
        }
        // Top and bottom bands span the full width; the side bands only span between rectF.top and
        // rectF.bottom, so no area is painted twice.
        canvas.drawRect(0.0f, 0.0f, getWidth(), rectF.top, paint);
        canvas.drawRect(0.0f, rectF.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0.0f, rectF.top, rectF.left, rectF.bottom, paint);
        canvas.drawRect(rectF.right, rectF.top, getWidth(), rectF.bottom, paint);
    }
}
