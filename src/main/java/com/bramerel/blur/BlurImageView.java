package com.bramerel.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.blur.effect.TiltShiftController;
import lib.image.core.util.BitmapUtil;

/**
 * The tilt-shift panel: shows the photo fitted into the view with everything outside the focus
 * area of its TiltShiftController blurred, and makes the same picture at full size for saving.
 */
public class BlurImageView extends View {

    /** Set by the screen on the panel; the panel handles the touches itself. */
    public interface TouchListener {
    }

    public TiltShiftController tiltShiftController;
    public MainS23GalaxyBlurActivity activity;
    public TouchListener touchListener;
    /**
     * Full-size photo; the three bitmaps below are caches built from it on demand and dropped by
     * the setters.
     */
    public Bitmap sourceBitmap;
    public Bitmap blurredBitmap;
    public Bitmap previewSource;
    public Bitmap previewBlurred;
    public int blurRadius = 12;
    public final RectF imageRect = new RectF();
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tiltShiftController = new TiltShiftController(this);
    }

    public void setActivity(MainS23GalaxyBlurActivity activity) {
        this.activity = activity;
    }

    public void setTiltShiftImageViewTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * Drops every cache so the next draw rebuilds the preview at the new photo's size.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        this.blurredBitmap = null;
        this.previewSource = null;
        this.previewBlurred = null;
        invalidate();
    }

    /** Radius 0 leaves the photo sharp; the blur itself takes at most 24. */
    public void setBlurRadius(int radius) {
        // previewSource is kept, since only the blurred copies depend on the radius.
        this.blurRadius = radius;
        this.blurredBitmap = null;
        this.previewBlurred = null;
        invalidate();
    }

    /**
     * Below radius 1 the result is a mutable ARGB_8888 copy, never the input itself; larger radii
     * are clamped, so 30 blurs as 24.
     */
    public static Bitmap blur(Bitmap bitmap, float radius) {
        if (radius < 1.0f) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return BitmapUtil.blurFast(bitmap, Math.min(radius, 24.0f));
    }

    /** The blurred photo at full size with the focus area cut out, or null without a photo. */
    public Bitmap getTiltShiftBitmap() {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return null;
        }
        // The full-size blur is made once per photo and radius; the mask is applied anew on every
        // call.
        if (blurredBitmap == null) {
            blurredBitmap = blur(sourceBitmap, blurRadius);
        }
        return tiltShiftController.applyMask(blurredBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null || sourceBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / sourceBitmap.getWidth(), (float) getHeight() / sourceBitmap.getHeight());
        float width = sourceBitmap.getWidth() * scale;
        float height = sourceBitmap.getHeight() * scale;
        // Centres the fitted image. Example: a 1080x1920 view and a 4000x3000 photo give scale
        // 0.27, a 1080x810 image and a top edge at 555.
        imageRect.set((getWidth() - width) / 2.0f, (getHeight() - height) / 2.0f, (getWidth() + width) / 2.0f, (getHeight() + height) / 2.0f);
        // The preview works on a copy at screen size, with the radius scaled alike.
        if (previewSource == null) {
            previewSource = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
        }
        if (previewBlurred == null) {
            // The factor is capped at 1, so a view larger than the photo never raises the radius;
            // radius 12 at scale 0.25 blurs by 3.
            previewBlurred = blur(previewSource, blurRadius * Math.min(1.0f, scale));
        }
        // The sharp copy goes underneath, so the focus area that applyMask leaves out shows it.
        canvas.drawBitmap(previewSource, null, imageRect, paint);
        canvas.drawBitmap(tiltShiftController.applyMask(previewBlurred), null, imageRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller gets the fitted image's size, not the view's.
        return tiltShiftController.onTouch(event, imageRect.width(), imageRect.height());
    }
}
