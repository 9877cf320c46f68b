/*
 * Shows a draggable color-picker ring over a snapshot bitmap and samples the pixel under its
 * center. Each touch event moves the center by the finger's movement, reads absorbBitmap at that
 * point when it lies inside the bitmap, and redraws the ring in the sampled color. getColor
 * returns the last sampled value.
 */
package com.bramerel.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

public class ClipboardColorView extends View {
    /**
     * Last sampled pixel color; starts as white and keeps its value while the center lies outside
     * the bitmap.
     */
    public int color;
    public float lastTouchX;
    public float lastTouchY;

    public Paint paint;
    public Bitmap absorbBitmap;
    public float centerX;
    public float centerY;

    public ClipboardColorView(Context context) {
        super(context);
        initPosition();
    }

    /**
     * Start point example: on a 1080x2340 screen at density 3, 160dp is 480px, so the center is
     * (540, 930).
     */
    public final void initPosition() {
        color = Color.WHITE;
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        }

        centerX = BitmapUtil.getScreenWidth() / 2f;
        centerY = (BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(160)) / 2f;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(4));
        canvas.drawCircle(centerX, centerY, DensityUtils.dpToPx(40), paint);
        paint.setColor(color);
        paint.setStrokeWidth(DensityUtils.dpToPx(8));
        canvas.drawCircle(centerX, centerY, DensityUtils.dpToPx(36), paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DensityUtils.dpToPx(4));
        canvas.drawCircle(centerX, centerY, DensityUtils.dpToPx(6), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();

        int action = event.getActionMasked();
        float dx;
        float dy;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = curX;
                lastTouchY = curY;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                //calculate the distance between current touch and last touch
                dx = curX - lastTouchX;
                dy = curY - lastTouchY;
                //move to new position
                centerX = centerX + dx;
                centerY = centerY + dy;
                lastTouchX = curX;
                lastTouchY = curY;
                break;
        }

        // The center is used directly as bitmap pixel coordinates, with no scaling between view
        // and bitmap.
        int x = (int) centerX;
        int y = (int) centerY;
        if (x >= 0 && x < absorbBitmap.getWidth()
                && y >= 0 && y < absorbBitmap.getHeight()) {
            color = absorbBitmap.getPixel(x, y);
        }
        invalidate();
        return true;
    }

    /**
     * Must be set before touches arrive, because onTouchEvent reads this bitmap's size on every
     * event.
     */
    public void setAbsorbBitmap(Bitmap bitmap) {
        this.absorbBitmap = bitmap;
    }

    public ClipboardColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPosition();
    }

    public ClipboardColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPosition();
    }

}
