package com.adjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.base.common.loading.RotateLoading;

import java.util.EnumMap;

/**
 * HSL tool of the adjust screen: shows {@link #bitmap}, the source picture with a hue shift,
 * saturation and lightness change applied to the pixels of each colour range. Hue shifts are in
 * slider steps of 4.5 degrees, saturation and lightness are fractions (0.25 = +25 %).
 */
public class HSLView extends View {

    /**
     * The colour ranges in slider order, each centred on its hue in degrees.
     */
    public enum colorRange {
        /**
         * With the 30 degree half-width neighbouring ranges overlap: hue 15 lies within both red
         * and orange. applyHsl gives such a pixel to the first range in this order.
         */
        red(0), orange(30), yellow(60), green(120), blue(180), indigo(240), purple(280), pink(320);

        public final float centerHue;

        colorRange(float centerHue) {
            this.centerHue = centerHue;
        }
    }

    /**
     * Pixels up to this many degrees from a range's centre hue belong to it.
     */
    private static final float RANGE_HALF_WIDTH = 30.0f;

    public Bitmap bitmap;
    public Bitmap sourceBitmap;
    public RotateLoading spinKitView;
    private colorRange currentRange = colorRange.red;
    private final EnumMap<colorRange, float[]> adjustments = new EnumMap<>(colorRange.class);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private AsyncTask<Void, Void, Bitmap> task;

    public HSLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHslSpinKitView(RotateLoading view) {
        spinKitView = view;
    }

    public void setBitmap(Bitmap bitmap) {
        // A cancelled AsyncTask skips onPostExecute, so a stale result cannot replace the new
        // picture. The spinner is hidden here for the same reason.
        if (task != null) {
            task.cancel(true);
            task = null;
            if (spinKitView != null) {
                spinKitView.setVisibility(GONE);
            }
        }
        sourceBitmap = bitmap;
        this.bitmap = bitmap;
        // Adjustments belong to one picture, so a new picture starts unadjusted.
        adjustments.clear();
        invalidate();
    }

    public colorRange getCurrentRange() {
        return currentRange;
    }

    public void setCurrentRange(colorRange range) {
        currentRange = range;
    }

    /**
     * Stores the current range's values and redraws the picture with every range's values.
     */
    public void updateHsl(float hue, float saturation, float lightness) {
        // Stored even without a picture, but the next setBitmap clears it.
        adjustments.put(currentRange, new float[]{hue, saturation, lightness});
        if (sourceBitmap == null) {
            return;
        }
        if (task != null) {
            task.cancel(true);
        }
        final Bitmap source = sourceBitmap;
        // A copy, so later updates do not change the map the running task reads.
        final EnumMap<colorRange, float[]> values = new EnumMap<>(adjustments);
        task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                if (spinKitView != null) {
                    spinKitView.setVisibility(VISIBLE);
                }
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                return applyHsl(source, values);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (spinKitView != null) {
                    spinKitView.setVisibility(GONE);
                }
                bitmap = result;
                invalidate();
            }
        };
        task.execute();
    }

    /**
     * Returns a copy of source in which each pixel whose hue lies in an adjusted range gets that
     * range's hue shift, saturation and lightness change.
     */
    public static Bitmap applyHsl(Bitmap source, EnumMap<colorRange, float[]> values) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            // Grey pixels have no meaningful hue and are left unchanged.
            if (hsv[1] == 0) {
                continue;
            }
            for (java.util.Map.Entry<colorRange, float[]> entry : values.entrySet()) {
                float distance = Math.abs(hsv[0] - entry.getKey().centerHue);
                // Distance is measured around the circle: hue 350 is 10 degrees from red.
                distance = Math.min(distance, 360 - distance);
                if (distance <= RANGE_HALF_WIDTH) {
                    float[] v = entry.getValue();
                    // Example: slider 10 adds 45 degrees, so 350 becomes 35. The second modulo
                    // turns a negative result such as -20 into 340.
                    hsv[0] = ((hsv[0] + v[0] * 4.5f) % 360 + 360) % 360;
                    // Example: saturation 0.5 with +0.25 becomes 0.625. The result is clamped to
                    // 0..1.
                    hsv[1] = Math.max(0, Math.min(1, hsv[1] * (1 + v[1])));
                    hsv[2] = Math.max(0, Math.min(1, hsv[2] * (1 + v[2])));
                    // Keeps the pixel's alpha.
                    pixels[i] = Color.HSVToColor(Color.alpha(pixels[i]), hsv);
                    // Only the first matching range applies.
                    break;
                }
            }
        }
        // Always a new bitmap; source is not changed.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            Matrix matrix = new Matrix();
            // Fits the whole picture, centred, keeping its aspect ratio.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
