/*
 * Shows the activity's photo fitted and centred in the view, with a blurred copy drawn over it
 * that has a hole cut where the focus is. Each draw asks getTiltShiftBitmap for a fresh layer:
 * blur supplies a cached two-pass box blur, focusShader builds a gradient around focusX and
 * focusY, and a DST_OUT paint erases along it. Touches move the focus, while setBlurRadius and
 * setMode redraw. The photo is read from the activity each time, so without setActivity nothing is
 * drawn.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

/**
 * Tilt-shift preview: the editor's photo, blurred everywhere but a focus area that follows the
 * finger. modeController picks the focus shape: 0 none, 1 a horizontal band, 2 a circle.
 * getTiltShiftBitmap gives the blurred layer (clear where in focus) at the photo's size.
 */
public class TiltShiftImageView extends View {

    public interface TiltShiftImageViewTouchListener {
        /**
         * Called on each ACTION_DOWN, before the focus moves.
         */
        void downCallback();
    }

    /** Holds the focus shape; a mode change redraws the view. */
    public class ModeController {
        public int mode;

        public void setMode(int mode) {
            this.mode = mode;
            invalidate();
        }
    }

    public ModeController modeController = new ModeController();
    /**
     * Half-width of the box-blur window in pixels; values below 1 blur as 1.
     */
    public int blurRadius = 5;
    public MainS23GalaxyEditImageActivity activity;
    public TiltShiftImageViewTouchListener touchListener;
    /** Focus centre as a fraction of the photo's width and height. */
    public float focusX = 0.5f, focusY = 0.5f;
    /**
     * Cache of the last blur, reused only while blurredRadius equals blurRadius and blurredSource
     * is the same bitmap object as the photo; the -1 makes the first call compute it.
     */
    public Bitmap blurredBitmap;
    public int blurredRadius = -1;
    public Bitmap blurredSource;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public TiltShiftImageView(Context context) {
        super(context);
    }

    public TiltShiftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(MainS23GalaxyEditImageActivity activity) {
        this.activity = activity;
    }

    public void setTiltShiftImageViewTouchListener(TiltShiftImageViewTouchListener listener) {
        touchListener = listener;
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        refresh();
    }

    public void refresh() {
        invalidate();
    }

    public Bitmap source() {
        return activity == null ? null : activity.originalBitmap;
    }

    /** The blurred layer at the photo's size, cleared where the focus area is; null without a photo. */
    public Bitmap getTiltShiftBitmap() {
        Bitmap source = source();
        if (source == null || source.isRecycled()) {
            return null;
        }
        // The cached blur is copied into a mutable bitmap so erasing the focus never touches the
        // cache; a new copy is made on every call, including every draw.
        Bitmap layer = blur(source).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(layer);
        Paint erase = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT removes the layer in proportion to the shader's alpha, so opaque black in the
        // gradient lets the sharp photo show through while transparent keeps the blur.
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        erase.setShader(focusShader(layer.getWidth(), layer.getHeight()));
        // In mode 0 the erase is skipped and the whole photo shows blurred.
        if (modeController.mode != 0) {
            canvas.drawRect(0, 0, layer.getWidth(), layer.getHeight(), erase);
        }
        return layer;
    }

    /** Opaque in focus fading to clear outside it, for an area of width x height. */
    public Shader focusShader(int width, int height) {
        float cx = focusX * width, cy = focusY * height;
        // reach is a quarter of the shorter side, e.g. 200 for a 1000x800 photo.
        float reach = Math.min(width, height) / 4f;
        int[] colors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT};
        float[] stops = {0f, 0.5f, 1f};
        // A circle of radius 2*reach, fully clear out to reach (stop 0.5) and fading to full blur
        // at 2*reach; with reach 200 it is clear to 200 px and blurred from 400 px.
        if (modeController.mode == 2) {
            return new RadialGradient(cx, cy, reach * 2, colors, stops, Shader.TileMode.CLAMP);
        }
        // Any other mode gives a horizontal band. The gradient runs vertically from cy-2*reach to
        // cy+2*reach and is fully clear from cy-reach to cy+reach (stops 0.25 to 0.75). CLAMP
        // keeps everything past the ends transparent, which means blurred.
        return new LinearGradient(0, cy - reach * 2, 0, cy + reach * 2,
                new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                new float[]{0f, 0.25f, 0.75f, 1f}, Shader.TileMode.CLAMP);
    }

    /** A box blur of the source with blurRadius, kept until the radius or photo changes. */
    public Bitmap blur(Bitmap source) {
        if (blurredBitmap != null && blurredRadius == blurRadius && blurredSource == source) {
            return blurredBitmap;
        }
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, blurRadius);
        int[] tmp = new int[w * h];
        // A horizontal pass into tmp and then a vertical pass back into pixels make a rectangular
        // box blur.
        boxPass(pixels, tmp, w, h, r, true);
        boxPass(tmp, pixels, w, h, r, false);
        blurredBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        blurredRadius = blurRadius;
        blurredSource = source;
        return blurredBitmap;
    }

    /**
     * Averages each pixel with up to r neighbours on either side along one axis: horizontal walks
     * rows (index line*w+k), otherwise columns (k*w+line). in and out must be separate arrays of
     * length w*h.
     */
    public static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line and n counts only the pixels inside it, so
                // edge pixels average fewer samples: with r=5, i=0 averages k=0..5, n=6.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    a += c >>> 24; red += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
                }
                // Each channel, alpha included, is averaged separately with integer division,
                // which rounds down, then the channels are packed back as ARGB.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.downCallback();
        }
        float dw = getWidth(), dh = getHeight();
        Bitmap source = source();
        if (source != null) {
            // The focus is mapped into the same fit-centre rectangle that onDraw uses; without a
            // photo the whole view stands in for it.
            float scale = Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
            dw = source.getWidth() * scale;
            dh = source.getHeight() * scale;
        }
        // For example, a 1000x500 photo in a 1080x1920 view gives scale 1.08, dw 1080, dh 540 and
        // a top margin of 690, so a touch at y 960 gives focusY 0.5. A touch off the photo gives a
        // value outside 0..1.
        focusX = (event.getX() - (getWidth() - dw) / 2) / dw;
        focusY = (event.getY() - (getHeight() - dh) / 2) / dh;
        invalidate();
        // Returning true for every action keeps move events coming, so the focus follows the
        // finger through the drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap layer = getTiltShiftBitmap();
        Bitmap source = source();
        // A non-null layer means source() held a photo a moment earlier, and the scale below
        // depends on that.
        if (layer == null) {
            return;
        }
        // The smaller ratio keeps the whole photo visible, and photo and layer go into the same
        // rect so the hole lines up with the focus.
        float scale = Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
        float dw = source.getWidth() * scale, dh = source.getHeight() * scale;
        RectF rect = new RectF((getWidth() - dw) / 2, (getHeight() - dh) / 2, (getWidth() + dw) / 2, (getHeight() + dh) / 2);
        canvas.drawBitmap(source, null, rect, paint);
        canvas.drawBitmap(layer, null, rect, paint);
    }
}
