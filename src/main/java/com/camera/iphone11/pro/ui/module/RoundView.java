package com.camera.iphone11.pro.ui.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

/**
 * Overlay of the radial tilt-shift: a circle around the sharp area. Like LineView, the
 * controller draws into bitmap through canvas, and the view draws the circle given to setCenter
 * itself while no bitmap is shown.
 */
public class RoundView extends ImageView {
    public final int viewWidth;
    public final int viewHeight;
    public Bitmap bitmap;
    public Canvas canvas;
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint();
    public float centerX;
    public float centerY;
    public float radius;

    public RoundView(Context context, int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Whatever this paint draws over becomes fully transparent, which erases an earlier circle
        // from bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setCenter(float x, float y, float radius) {
        centerX = x;
        centerY = y;
        // This only stores the values. The caller must invalidate for the change to show.
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of 0 or less draws nothing.
        if (getDrawable() == null && radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
        }
    }
}
