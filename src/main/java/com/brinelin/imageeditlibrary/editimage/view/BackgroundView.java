package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo laid over a background that is either a solid colour or a picture stretched to the
 * view; the photo keeps its on-screen rectangle (displayRect / rect*).
 */
public class BackgroundView extends View {

    public Bitmap scaledBitmap;
    public Bitmap fillBitmap;
    public boolean isFillColor = true;
    public int fillColor = 0xFFFFFFFF;
    public RectF displayRect;
    public float rectLeft, rectTop, rectRight, rectBottom;
    public int bitmapWidth, bitmapHeight;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsFillColor(boolean fillColor) {
        isFillColor = fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillBitmap(Bitmap bitmap) {
        fillBitmap = bitmap;
    }

    public void refresh() {
        invalidate();
    }

    /** The background with the photo on it, at the view's size; null before the view is laid out. */
    public Bitmap getCompoundBitmap() {
        // createBitmap rejects zero sizes, so an unlaid-out view returns null instead.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw() includes the background, so the result is at the view's size, not the photo's.
        draw(new Canvas(result));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A missing or recycled fill picture falls back to the solid colour, so drawing never
        // touches a recycled bitmap.
        if (isFillColor || fillBitmap == null || fillBitmap.isRecycled()) {
            canvas.drawColor(fillColor);
        } else {
            canvas.drawBitmap(fillBitmap, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
            // displayRect takes precedence when it is set; otherwise the four rect fields give the
            // photo's rectangle.
            RectF rect = displayRect != null ? displayRect : new RectF(rectLeft, rectTop, rectRight, rectBottom);
            canvas.drawBitmap(scaledBitmap, null, rect, paint);
        }
    }
}
