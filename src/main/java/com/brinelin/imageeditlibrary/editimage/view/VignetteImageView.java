/*
 * Draws a radial vignette over the photo shown in this zoomable view, and can bake the same
 * vignette into a full-size copy of sourceBitmap. Both paths use drawVignette. onDraw passes the
 * on-screen bitmap rectangle and paintAlpha, while getOriginBitmap passes the whole bitmap and
 * full alpha. Each setter invalidates so the next draw uses the new value.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The photo with a vignette: a radial fade to the vignette colour toward the corners. Intensity
 * runs -100..100 (negative lightens with white, positive darkens with the colour), feather 0..1
 * is how far in from the corners the fade starts.
 */
public class VignetteImageView extends ImageViewTouch {

    public Bitmap sourceBitmap;
    public RectF bitmapRect;
    public int vignetteIntensity;
    public float vignetteFeather = 0.5f;
    public int vignetteColor = Color.BLACK;
    /** Alpha of the on-screen vignette only, 0..255; getOriginBitmap always bakes it in full. */
    public float paintAlpha = 255;
    public Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VignetteImageView(Context context) {
        super(context, null);
    }

    public VignetteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapRectF(RectF rect) {
        bitmapRect = rect;
    }

    public void setVignetteIntensity(int intensity) {
        vignetteIntensity = intensity;
        invalidate();
    }

    public void setVignetteFeather(float feather) {
        vignetteFeather = feather;
        invalidate();
    }

    public void setVignetteColor(int color) {
        vignetteColor = color;
        invalidate();
    }

    public int getColor() {
        return vignetteColor;
    }

    public float getPaintAlpha() {
        return paintAlpha;
    }

    public void setPaintAlpha(float alpha) {
        paintAlpha = alpha;
        invalidate();
    }

    /** The source photo with the vignette drawn in at its own size. */
    public Bitmap getOriginBitmap() {
        if (sourceBitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy is needed because a Canvas draws only into a mutable bitmap;
        // the vignette lands on the copy, and sourceBitmap keeps its pixels.
        Bitmap result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawVignette(new Canvas(result), new RectF(0, 0, result.getWidth(), result.getHeight()), 255);
        return result;
    }

    public void drawVignette(Canvas canvas, RectF rect, float overlayAlpha) {
        // Intensity 0 draws nothing, and a zero-size rect is skipped because it would give the
        // gradient a zero radius.
        if (vignetteIntensity == 0 || rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        int edge = vignetteIntensity > 0 ? vignetteColor : Color.WHITE;
        // Integer steps come first, then the overlay scale: intensity 50 gives 50*255/100 = 127,
        // and overlayAlpha 128 turns that into 127*128/255 = 63.
        int alpha = (int) Math.min(255, Math.abs(vignetteIntensity) * 255 / 100 * overlayAlpha / 255);
        // Half the diagonal, so the fade reaches full strength exactly at the corners.
        float radius = (float) Math.hypot(rect.width(), rect.height()) / 2f;
        // Feather 0.5 starts the fade halfway out. Feather 0 is held to 0.99 so a thin fade band
        // remains, and a feather above 1 starts the fade at the centre.
        float start = Math.max(0f, Math.min(0.99f, 1f - vignetteFeather));
        // Clear up to start, then fading to the edge colour, whose RGB is kept and whose alpha
        // goes into the top byte.
        vignettePaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, (edge & 0xFFFFFF) | (alpha << 24)},
                new float[]{0f, start, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(rect, vignettePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The photo is drawn first so the vignette lies on top of it.
        super.onDraw(canvas);
        RectF rect = getBitmapRect();
        if (rect != null) {
            drawVignette(canvas, rect, paintAlpha);
        }
    }
}
