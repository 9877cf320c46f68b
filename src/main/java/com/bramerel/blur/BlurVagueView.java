package com.bramerel.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the photo with one of three whole-picture blurs and makes it at full size for saving.
 * Mode 41 is the radial (zoom) blur: linearFirst is the sharp centre's size in percent and
 * linearSecond a divisor of the zoom spread (100 strong .. 1000 weak). Mode 42 is the motion
 * blur: dynamicFirst the shift (-50..50, sign = direction), dynamicSecond its strength in percent.
 * Mode 43 is the classic blur: classicFirst the strength, classicSecond a white frosted filter.
 */
public class BlurVagueView extends View {
    public static final int STEPS = 10;
    public MainS23GalaxyBlurActivity activity;
    public Bitmap sourceBitmap;
    public Bitmap previewSource;
    public int mode = 43;
    public int linearFirst = 20;
    public float linearSecond = 280.0f;
    public int dynamicFirst = 20;
    public int dynamicSecond = 85;
    public int classicFirst = 40;
    public int classicSecond = 35;
    public final RectF imageRect = new RectF();

    public BlurVagueView(Context context) {
        this(context, null);
    }

    public BlurVagueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(MainS23GalaxyBlurActivity activity) {
        this.activity = activity;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        this.previewSource = null;
        invalidate();
    }

    /**
     * Needs a photo: render reads the source's size at once.
     */
    public Bitmap getResultBitmap() {
        return render(sourceBitmap);
    }

    /** Applies the current mode to a copy of the given bitmap. */
    public Bitmap render(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Every mode draws over this sharp copy, and any mode other than 41 to 43 returns it
        // unchanged.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (mode == 43) {
            // Strength 0..100 maps to radius 0..24; 40 gives 9.6, and under 1 the picture stays
            // sharp.
            canvas.drawBitmap(BlurImageView.blur(source, classicFirst * 0.24f), 0.0f, 0.0f, paint);
            // Filter 35 lays white at alpha 53 over the blur.
            canvas.drawColor(Color.argb(Math.round(classicSecond * 1.5f), 255, 255, 255));
        } else if (mode == 42) {
            // The shifted copies are averaged: copy k is laid over the first k with alpha 1/(k+1).
            float shift = dynamicFirst / 100.0f * width * 0.2f;
            // Example: shift 20 on a 1000 px wide bitmap moves the copies 4, 8 .. 40 px; a
            // negative shift moves them left.
            Bitmap motion = source.copy(Bitmap.Config.ARGB_8888, true);
            Canvas motionCanvas = new Canvas(motion);
            for (int k = 1; k <= STEPS; k++) {
                // Alpha falls from 127 for the first copy to 23 for the tenth.
                paint.setAlpha(255 / (k + 1));
                motionCanvas.drawBitmap(source, shift * k / STEPS, 0.0f, paint);
            }
            // Strength is clamped to 0..100 and scaled to 0..255; 85 gives opacity 217.
            paint.setAlpha(Math.round(Math.max(0, Math.min(100, dynamicSecond)) * 2.55f));
            canvas.drawBitmap(motion, 0.0f, 0.0f, paint);
        } else if (mode == 41) {
            // Divisor 280 gives a spread of about 0.107, so the tenth copy is 10.7% larger;
            // divisors below 1 count as 1.
            float spread = 30.0f / Math.max(1.0f, linearSecond);
            Bitmap zoom = source.copy(Bitmap.Config.ARGB_8888, true);
            Canvas zoomCanvas = new Canvas(zoom);
            for (int k = 1; k <= STEPS; k++) {
                float scale = 1.0f + spread * k / STEPS;
                paint.setAlpha(255 / (k + 1));
                zoomCanvas.save();
                // Scaling about the centre keeps every copy centred over the original.
                zoomCanvas.scale(scale, scale, width / 2.0f, height / 2.0f);
                zoomCanvas.drawBitmap(source, 0.0f, 0.0f, paint);
                zoomCanvas.restore();
            }
            // The centre stays sharp: the zoomed copy is faded out towards the middle.
            float radius = Math.max(1.0f, (float) Math.hypot(width, height) / 2.0f);
            // Centre 20 keeps the zoom layer fully transparent out to 20% of the half-diagonal,
            // then fades it in to opaque at the corners.
            float clear = Math.max(0, Math.min(99, linearFirst)) / 100.0f;
            Paint fade = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the zoom layer only as far as the gradient is opaque, so the sharp copy
            // shows through in the middle.
            fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            fade.setShader(new RadialGradient(width / 2.0f, height / 2.0f, radius, new int[]{0x00000000, 0x00000000, 0xFF000000}, new float[]{0.0f, clear, 1.0f}, Shader.TileMode.CLAMP));
            zoomCanvas.drawRect(0.0f, 0.0f, width, height, fade);
            paint.setAlpha(255);
            canvas.drawBitmap(zoom, 0.0f, 0.0f, paint);
        }
        return result;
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
        imageRect.set((getWidth() - width) / 2.0f, (getHeight() - height) / 2.0f, (getWidth() + width) / 2.0f, (getHeight() + height) / 2.0f);
        if (previewSource == null) {
            previewSource = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
        }
        // Renders anew on every draw at preview size; shift and zoom are proportional to the
        // bitmap size, while the classic radius is in pixels.
        canvas.drawBitmap(render(previewSource), null, imageRect, null);
    }
}
