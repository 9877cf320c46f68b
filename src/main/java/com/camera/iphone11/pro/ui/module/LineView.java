package com.camera.iphone11.pro.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Overlay of the linear tilt-shift: two horizontal lines around the sharp band. LineAnimator
 * draws them into bitmap through canvas; while it animates, the view draws them itself from the
 * centre and spacing given to setLineCenter.
 */
public class LineView extends ImageView {
    /**
     * The size is fixed at construction and not measured, so the lines always span viewWidth.
     */
    public final int viewWidth;
    public final int viewHeight;
    public Bitmap bitmap;
    public Canvas canvas;
    public RectF clipRect;
    public boolean recenterClip;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint();
    public float centerX;
    public float centerY;
    public float spacing;

    public LineView(Context context, int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Whatever this paint draws over becomes fully transparent, which erases earlier lines
        // from bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setLineCenter(float x, float y, float spacing) {
        centerX = x;
        centerY = y;
        // This only stores the values. The caller must invalidate for the change to show.
        this.spacing = spacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lines are drawn only while no drawable is set, so they never overlap a shown bitmap,
        // and a spacing of 0 hides them. For example, centerY 500 with spacing 200 puts the lines
        // at y = 400 and 600.
        if (getDrawable() == null && spacing > 0) {
            canvas.drawLine(0, centerY - spacing / 2, viewWidth, centerY - spacing / 2, linePaint);
            canvas.drawLine(0, centerY + spacing / 2, viewWidth, centerY + spacing / 2, linePaint);
        }
    }
}
