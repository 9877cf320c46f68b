/*
 * Provides an eyedropper overlay that samples colors from a bitmap under the user's finger. Each
 * touch moves a ring marker and reads the pixel at the touch point, and onDraw draws the ring with
 * its middle band in the sampled color. Callers must supply the bitmap through setAbsorbBitmap and
 * its placement through offsetX and offsetY, then read the result with getColor.
 */
package com.bramerel.solidcolorart;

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

public class PickColorView extends View {

    public Bitmap absorbBitmap;
    /**
     * Holds the last sampled pixel, which stays white until a touch lands inside the bitmap.
     */
    public int color;
    public float centerX, centerY;
    /** Where the absorb bitmap's top-left corner sits inside this view. */
    public float offsetX, offsetY;

    public PickColorView(Context context) {
        super(context);
        init();
    }

    public PickColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Paint paint;

    public final void init() {
        color = Color.WHITE;
        if (paint == null) {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG
                    | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // The marker starts at the horizontal screen center and halfway down the screen height
        // less 160 dp.
        centerX = BitmapUtil.getScreenWidth() / 2.0f;
        centerY = (BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(160)) / 2.0f;
    }

    public int getColor() {
        return color;
    }
    /**
     * Draws three concentric rings: a 4 dp white ring at radius 40 dp, an 8 dp ring in the sampled
     * color at 36 dp, and a small white ring at 6 dp that marks the exact sample point.
     */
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
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                centerX = x;
                centerY = y;
                break;
        }

        // Touch points are used as bitmap pixels with no scaling, shifted by the bitmap's offset;
        // the bitmap is drawn at its own size.
        int pixelX = (int) (x - offsetX);
        int pixelY = (int) (y - offsetY);
        // Touches outside the bitmap still move the marker but keep the previous color;
        // absorbBitmap must already be set before any touch arrives.
        if (pixelX >= 0 && pixelX < absorbBitmap.getWidth()
                &&
                pixelY >= 0 && pixelY < absorbBitmap.getHeight()) {
            color = absorbBitmap.getPixel(pixelX, pixelY);
        }
        invalidate();
        return true;

    }

    public void setAbsorbBitmap(Bitmap bitmap) {
        absorbBitmap = bitmap;
    }
}
