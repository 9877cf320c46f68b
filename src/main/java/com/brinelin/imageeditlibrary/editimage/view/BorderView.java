package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the photo inside a solid border of a chosen width and corner radius, drawn over the
 * photo's on-screen rectangle; getCompoundBitmap renders the same at the photo's own size.
 */
public class BorderView extends View {

    public Bitmap borderBitmap;
    public RectF bitmapRect;
    public int fillColor = 0xFFFFFFFF;
    /** Border width and corner radius, in the photo's own pixels per 1000 of its shorter side. */
    public int size;
    public int radius;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BorderView(Context context) {
        super(context);
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderBitmap(Bitmap bitmap) {
        borderBitmap = bitmap;
        invalidate();
    }

    public void setBitmapRect(RectF rect) {
        bitmapRect = rect;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * This only drops the reference; the bitmap is not recycled here.
     */
    public void recycle() {
        borderBitmap = null;
    }

    /** The photo with its border at the photo's size; null without a photo. */
    public Bitmap getCompoundBitmap() {
        if (borderBitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(borderBitmap.getWidth(), borderBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The border is drawn at the photo's own size, so the border width follows the photo's
        // pixels rather than the screen's.
        drawBorder(new Canvas(result), new RectF(0, 0, borderBitmap.getWidth(), borderBitmap.getHeight()));
        return result;
    }

    public void drawBorder(Canvas canvas, RectF rect) {
        // unit is a thousandth of the shorter side. For an 800x600 rect, unit is 0.6, so size 50
        // gives a 30 px border and radius 100 gives an 18 px corner.
        float unit = Math.min(rect.width(), rect.height()) / 1000f;
        float border = size * unit;
        float corner = radius * unit;
        paint.setColor(fillColor);
        // The whole rect is filled first; the photo then covers everything except the border
        // strip.
        canvas.drawRect(rect, paint);
        RectF inner = new RectF(rect.left + border, rect.top + border, rect.right - border, rect.bottom - border);
        // Saving and restoring limits the rounded clip to this one photo draw; later drawing on
        // the same canvas is not clipped.
        int save = canvas.save();
        android.graphics.Path clip = new android.graphics.Path();
        clip.addRoundRect(inner, corner, corner, android.graphics.Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawBitmap(borderBitmap, null, inner, paint);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderBitmap != null && !borderBitmap.isRecycled() && bitmapRect != null) {
            drawBorder(canvas, bitmapRect);
        }
    }
}
