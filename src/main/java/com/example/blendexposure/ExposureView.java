package com.example.blendexposure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

/**
 * The double-exposure picture: the foreground (src) with the background (dst) blended over it.
 * The background is scaled to cover the foreground, can be moved, gets the adjust filter and the
 * opacity (mAlpha), and is blended with the chosen mode. In mode two it shows only inside the
 * foreground's opaque pixels (a cut-out person). A shape, and the mask painted in paint mode
 * (white = blend shows), limit where the blend shows. A multi-layer background adds its cover on
 * top of the blend.
 */
public class ExposureView extends View {
    /**
     * Blend of getMixedBitmap(index) and of mode position + 1: 0 foreground alone, 1 normal,
     * 2 multiply, 3 screen, 4 overlay, 5 darken, 6 lighten, 7 add, 8 inside the subject only.
     */
    public static final PorterDuff.Mode[] BLEND_MODES = {null, PorterDuff.Mode.SRC_OVER, PorterDuff.Mode.MULTIPLY,
            PorterDuff.Mode.SCREEN, PorterDuff.Mode.OVERLAY, PorterDuff.Mode.DARKEN, PorterDuff.Mode.LIGHTEN,
            PorterDuff.Mode.ADD, PorterDuff.Mode.SRC_ATOP};

    public Bitmap srcBitmap;
    public Bitmap dstBitmap;
    public Bitmap coverBitmap;
    public Bitmap paintMask;
    public boolean isMultiRes;
    /**
     * Out of 255, so the background starts at about half opacity.
     */
    public int mAlpha = 127;
    /**
     * 1 is normal, the same as setMode(0).
     */
    public int blendIndex = 1;
    public ColorMatrixColorFilter colorFilter;
    public boolean changed = true;
    public boolean isMoveBackground;
    public boolean isModeTwo;
    public boolean hasShape;
    public Path shapePath = new Path();
    /** Background offset, in foreground pixels. */
    public float backgroundX;
    public float backgroundY;
    public float lastX;
    public float lastY;

    public ExposureView(Context context, Bitmap foreground, Bitmap background) {
        super(context);
        srcBitmap = foreground;
        dstBitmap = background;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        invalidate();
    }

    public void setDstBitmap(Bitmap bitmap) {
        dstBitmap = bitmap;
        backgroundX = 0;
        backgroundY = 0;
        invalidate();
    }

    public Bitmap getDstBmp() {
        return dstBitmap;
    }

    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
        invalidate();
    }

    public void setIsMultiRes(boolean multiRes) {
        isMultiRes = multiRes;
    }

    public boolean getIsMultiRes() {
        return isMultiRes;
    }

    public void setmAlpha(int alpha) {
        mAlpha = alpha;
        invalidate();
    }

    /** Position in the blend list: 0 is normal. */
    public void setMode(int position) {
        // For example, list position 0 gives index 1 (SRC_OVER) and position 7 gives index 8
        // (SRC_ATOP). A position above 7 makes compose throw ArrayIndexOutOfBoundsException.
        blendIndex = position + 1;
        invalidate();
    }

    public void setColorMatrixColorFilter(ColorMatrixColorFilter filter) {
        colorFilter = filter;
        invalidate();
    }

    /** Whether touches move the pictures; the shape tab turns it off while shapes are picked. */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Limits the blend to the path (in view coordinates), or lifts the limit. */
    public void setShape(boolean shape, Path path) {
        hasShape = shape;
        if (path != null) {
            shapePath.set(path);
        }
        invalidate();
    }

    /** Takes the mask painted in paint mode (white where the blend shows). */
    public void applyPaintBitmap(Bitmap mask) {
        // The copy keeps later drawing on the caller's mask from changing the blend. DST_IN uses
        // the mask's alpha, not its colour.
        paintMask = mask == null ? null : mask.copy(Bitmap.Config.ARGB_8888, false);
        invalidate();
    }

    public Bitmap getMixedBitmap(int index) {
        return compose(index, 1.0f);
    }

    /** The same picture at most 120 pixels wide, for the blend list. */
    public Bitmap getMixedThumbnail(int index) {
        // For example, a foreground 1200 wide gives scale 0.1 and a 120-pixel thumbnail.
        // Foregrounds narrower than 120 stay at full size.
        return compose(index, Math.min(1.0f, 120.0f / srcBitmap.getWidth()));
    }

    /**
     * Draws the foreground and, unless index is 0, the background blended with BLEND_MODES[index],
     * at the given scale of the foreground size.
     */
    public Bitmap compose(int index, float scale) {
        // The floor of 1 keeps createBitmap from getting a zero size, which it rejects.
        int width = Math.max(1, Math.round(srcBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(srcBitmap.getHeight() * scale));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scale, scale);
        Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(srcBitmap, 0, 0, bitmapPaint);
        if (index == 0 || dstBitmap == null) {
            return result;
        }
        int fullWidth = srcBitmap.getWidth();
        int fullHeight = srcBitmap.getHeight();
        // The blend is always built at full foreground size and only scaled at the end, so a
        // thumbnail costs as much as the full picture.
        Bitmap layer = Bitmap.createBitmap(fullWidth, fullHeight, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        // The foreground goes into the layer first, so the xfermode blends the background against
        // it.
        layerCanvas.drawBitmap(srcBitmap, 0, 0, bitmapPaint);
        Paint blend = new Paint(Paint.FILTER_BITMAP_FLAG);
        blend.setAlpha(mAlpha);
        blend.setColorFilter(colorFilter);
        blend.setXfermode(new PorterDuffXfermode(BLEND_MODES[index]));
        layerCanvas.drawBitmap(dstBitmap, coverMatrix(dstBitmap, fullWidth, fullHeight, backgroundX, backgroundY), blend);
        if (isMultiRes && coverBitmap != null) {
            layerCanvas.drawBitmap(coverBitmap, coverMatrix(coverBitmap, fullWidth, fullHeight, 0, 0), bitmapPaint);
        }
        Paint keep = new Paint(Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps layer pixels only where the mask drawn is opaque. Cut-away areas then show
        // the plain foreground already in result.
        keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (isModeTwo) {
            layerCanvas.drawBitmap(srcBitmap, 0, 0, keep);
        }
        if (paintMask != null) {
            // The mask is fitted like the background, so a mask of another aspect ratio is cropped
            // around its centre.
            layerCanvas.drawBitmap(paintMask, coverMatrix(paintMask, fullWidth, fullHeight, 0, 0), keep);
        }
        // Until the view is laid out there is no view-to-picture scale, so the shape is ignored.
        if (hasShape && getWidth() > 0) {
            Path shape = new Path(shapePath);
            Matrix toPicture = new Matrix();
            // shapePath is in view coordinates. For example, with a view 600 wide and a picture
            // 1200 wide, x values double.
            toPicture.setScale(fullWidth * 1.0f / getWidth(), fullHeight * 1.0f / getHeight());
            shape.transform(toPicture);
            Bitmap shapeMask = Bitmap.createBitmap(fullWidth, fullHeight, Bitmap.Config.ARGB_8888);
            new Canvas(shapeMask).drawPath(shape, new Paint(Paint.ANTI_ALIAS_FLAG));
            layerCanvas.drawBitmap(shapeMask, 0, 0, keep);
        }
        canvas.drawBitmap(layer, 0, 0, bitmapPaint);
        // Only the layer is recycled here. The caller owns result.
        layer.recycle();
        return result;
    }

    /** Scales the picture to cover width x height, centred, then moves it by dx, dy. */
    public static Matrix coverMatrix(Bitmap bitmap, int width, int height, float dx, float dy) {
        // For example, a 1000x500 bitmap covering 800x800 gives scale max(0.8, 1.6) = 1.6. The
        // scaled size is 1600x800, shifted by x = (800 - 1600) / 2 = -400 so it stays centred.
        float scale = Math.max(width * 1.0f / bitmap.getWidth(), height * 1.0f / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2 + dx, (height - bitmap.getHeight() * scale) / 2 + dy);
        return matrix;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (srcBitmap == null || getWidth() == 0) {
            return;
        }
        // Every draw composes and frees a full-size bitmap.
        Bitmap picture = compose(blendIndex, 1.0f);
        Matrix toView = new Matrix();
        // The picture is stretched to the view's size, with no aspect ratio kept.
        toView.setScale(getWidth() * 1.0f / picture.getWidth(), getHeight() * 1.0f / picture.getHeight());
        canvas.drawBitmap(picture, toView, new Paint(Paint.FILTER_BITMAP_FLAG));
        picture.recycle();
    }

    /** With isMoveBackground set, a drag moves the background. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!changed || !isMoveBackground || getWidth() == 0) {
            // With changed off this returns false, so touches pass on. With it on but no
            // background move, they are still consumed.
            return changed;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The drag is converted from view pixels to foreground pixels. For example, with a
            // view 600 wide and a foreground 1200 wide, a 10-pixel drag moves the background 20.
            backgroundX += (event.getX() - lastX) * srcBitmap.getWidth() / getWidth();
            backgroundY += (event.getY() - lastY) * srcBitmap.getHeight() / getHeight();
            invalidate();
        }
        // This is updated on every event, including the down, so the first move is measured from
        // the touch-down point.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
