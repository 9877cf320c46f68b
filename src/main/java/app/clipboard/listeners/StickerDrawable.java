/*
 * Draws one sticker bitmap inside its bounds, with either a traced outline or a rounded-corner
 * frame. setBitmap picks the mode: a bitmap whose top-left pixel is 0 is treated as a cut-out and
 * gets an alpha mask, which draw stamps around the image to form a border. Any other bitmap is
 * clipped to a rounded rectangle and outlined with a stroke. The border is filled with a solid
 * colour or a texture bitmap, while applyFilter sets a colour matrix or blend mode on the paint
 * used for the image. setBounds must run before draw, because draw clips to the stored bounds.
 */
package app.clipboard.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;

public class StickerDrawable extends Drawable {
    /**
     * The image drawn by draw; set it through setBitmap so that the mask and the mode stay in step
     * with it.
     */
    public Bitmap bitmap;
    /**
     * Used as the border shader whenever useSolidColor is false, so it must be non-null in that
     * case.
     */
    public Bitmap textureBitmap;
    /**
     * Not read inside this class; the listeners pass it on to the cut-out and shape editors.
     */
    public Bitmap cutoutBitmap;
    /**
     * In pixels: the offset of each mask copy in cut-out mode, and the stroke width in frame mode.
     */
    public int borderWidth;
    public String tag;
    public boolean enabled;
    /**
     * Set only by setBounds and null until then.
     */
    public RectF bounds;
    public Paint strokePaint;
    public Path clipPath;
    public RectF tempRect;
    public Paint bitmapPaint;
    /**
     * Alpha-only copy of the bitmap, built by setBitmap whenever hasMask is set.
     */
    public Bitmap maskBitmap;
    public boolean hasMask;
    public int borderColor;
    /**
     * Radius used for both axes of the rounded frame; 0 gives square corners.
     */
    public int cornerRadius;
    public boolean useSolidColor;
    /**
     * Mode last passed to applyFilter; the filter panel reads it to select the matching option.
     */
    public int filterMode = 0;

    public StickerDrawable() {
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        clipPath = new Path();
        tempRect = new RectF();
        new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
    }

    /**
     * Requires a non-null bitmap of at least 1 by 1 pixel, since pixel (0,0) is read.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        // getPixel returns 0 only for a pixel that is fully transparent with all colour channels
        // at 0; this is taken as a cut-out on a transparent background.
        if (this.bitmap.getPixel(0, 0) == 0) {
            hasMask = true;

            // An ALPHA_8 bitmap keeps only coverage, and when drawn with a paint its opaque areas
            // take the paint's colour or shader.
            maskBitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ALPHA_8);
            Canvas maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawBitmap(this.bitmap, 0f, 0f, null);
        } else {
            hasMask = false;
        }
    }

    /**
     * Values outside 0 to 6 are stored but leave the paint as it was. Each case clears whichever
     * of colour filter and transfer mode it does not use, so two modes never stack.
     */
    public void applyFilter(int mode) {
        filterMode = mode;

        switch (filterMode) {
            case 0: {
                bitmapPaint.setColorFilter(null);
                bitmapPaint.setXfermode(null);
                break;
            }
            case 1: {
                bitmapPaint.setXfermode(null);
                ColorMatrix lighten = new ColorMatrix();
                // Multiplies red, green and blue by 1.5 and alpha by 0.8. A channel of 120 becomes
                // 180, one of 200 is capped at 255, and alpha 255 becomes 204.
                lighten.set(new float[]{
                        1.5f, 0, 0, 0, 0,
                        0, 1.5f, 0, 0, 0,
                        0, 0, 1.5f, 0, 0,
                        0, 0, 0, 0.8f, 0
                });
                bitmapPaint.setColorFilter(new ColorMatrixColorFilter(lighten));
                break;
            }
            case 2: {
                bitmapPaint.setXfermode(null);
                ColorMatrix darken = new ColorMatrix();
                // Multiplies each colour channel by 0.6, so 200 becomes 120; alpha is scaled by
                // 0.8 as in mode 1.
                darken.set(new float[]{
                        0.6f, 0, 0, 0, 0,
                        0, 0.6f, 0, 0, 0,
                        0, 0, 0.6f, 0, 0,
                        0, 0, 0, 0.8f, 0
                });
                bitmapPaint.setColorFilter(new ColorMatrixColorFilter(darken));
                break;
            }
            case 3: {
                bitmapPaint.setColorFilter(null);
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                break;
            }
            case 4: {
                bitmapPaint.setColorFilter(null);
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                break;
            }
            case 5: {
                bitmapPaint.setXfermode(null);
                ColorMatrix overlay = new ColorMatrix();
                // Raises saturation by half, then postConcat applies the 0.8 alpha scale after it.
                overlay.setSaturation(1.5f);
                ColorMatrix alphaMatrix = new ColorMatrix();
                alphaMatrix.setScale(1f, 1f, 1f, 0.8f);
                overlay.postConcat(alphaMatrix);
                bitmapPaint.setColorFilter(new ColorMatrixColorFilter(overlay));
                break;
            }
            case 6: {
                bitmapPaint.setColorFilter(null);
                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, whatever the
        // paints say.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (hasMask) {
            canvas.save();
            // The outer clip keeps everything, including the shifted border copies, inside the
            // sticker bounds.
            canvas.clipRect(bounds);
            canvas.drawColor(Color.TRANSPARENT);

            strokePaint.setStyle(Paint.Style.FILL);

            if (useSolidColor) {
                strokePaint.setShader(null);
                strokePaint.setColor(borderColor);
            } else {
                BitmapShader shader = new BitmapShader(textureBitmap,
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                strokePaint.setShader(shader);
            }

            // With no border, the image is drawn unscaled at the bounds origin.
            if (borderWidth > 0) {
                // The border and image shrink to 85% around the centre so the shifted outline has
                // room inside the clip.
                float borderScale = 0.85f;

                // 1. Draw mask border using stroke paint
                canvas.save();
                canvas.scale(borderScale, borderScale,
                        bounds.width() / 2f, bounds.height() / 2f);
                // Draws 36 copies at 10-degree steps on a circle of radius borderWidth. With
                // borderWidth 8, the copy at 0 degrees shifts by (8, 0) and the one at 90 degrees
                // by about (0, 8). Together they form an outline roughly 8 px wide around the
                // shape.
                for (int i = 0; i < 360; i += 10) {
                    float dx = borderWidth * (float) Math.cos(Math.toRadians(i));
                    float dy = borderWidth * (float) Math.sin(Math.toRadians(i));
                    canvas.drawBitmap(maskBitmap, dx, dy, strokePaint);
                }
                canvas.restore();

                // 2. Draw the actual sticker image
                canvas.save();
                canvas.scale(borderScale, borderScale,
                        bounds.width() / 2f, bounds.height() / 2f);
                // Drawn after the border copies so the image covers their inner part and only the
                // rim stays visible.
                canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint);
                canvas.restore();
            } else {
                canvas.drawBitmap(bitmap, 0f, 0f, bitmapPaint);
            }
            canvas.restore();
        } else {
            canvas.save();
            canvas.clipRect(bounds);
            canvas.drawColor(Color.TRANSPARENT);

            canvas.save();

            clipPath.reset();
            tempRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            // The same path clips the image and is stroked below, so the outline follows the
            // rounded corners.
            clipPath.addRoundRect(tempRect, cornerRadius, cornerRadius, Path.Direction.CCW);

            // From API 28, clip operations that can expand the clip, such as REPLACE, are
            // rejected, so only the intersecting clipPath is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipPath(clipPath);
            } else {
                canvas.clipPath(clipPath, Region.Op.REPLACE);
            }

            canvas.drawBitmap(bitmap, null, bounds, bitmapPaint);

            strokePaint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the path while the clip is still active, so only its inner
            // half shows; a width of 10 gives a 5-pixel frame.
            strokePaint.setStrokeWidth(borderWidth);

            if (useSolidColor) {
                strokePaint.setShader(null);
                strokePaint.setColor(borderColor);
            } else {
                BitmapShader shader = new BitmapShader(textureBitmap,
                        Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                strokePaint.setShader(shader);
            }

            canvas.drawPath(clipPath, strokePaint);

            canvas.restore();
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Returns 0 before a bitmap is set.
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        // Affects only the border paint; the image paint keeps its own alpha.
        strokePaint.setAlpha(i);
    }

    @Override
    public void setBounds(int i, int i2, int i3, int i4) {
        super.setBounds(i, i2, i3, i4);
        // Copies the integer bounds into the RectF that draw uses for clipping and as the
        // destination.
        this.bounds = new RectF(i, i2, i3, i4);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // As with alpha, only the border paint takes this filter; applyFilter controls the image
        // paint.
        strokePaint.setColorFilter(colorFilter);
    }
}
