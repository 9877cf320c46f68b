package com.example.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Brush size preview of the doodle screen: a white disc in the middle of the view, radius times
 * scale across, at the brush alpha. The screen sets radius to 0 to hide it.
 */
public class CircleView extends View {
    public int radius;
    public int baseRadius;
    public float scale = 1.0f;
    public int circleAlpha = 255;
    public Paint circlePaint;
    public Bitmap bitmap;
    public float offsetX;
    public float offsetY;
    public int screenWidth;
    public int screenHeight;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAlpha(circleAlpha);
    }

    /**
     * Redraws the preview with the current radius, scale and alpha.
     */
    public void updateCircle() {
        circlePaint.setAlpha(circleAlpha);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, radius * scale, circlePaint);
        }
    }
}
