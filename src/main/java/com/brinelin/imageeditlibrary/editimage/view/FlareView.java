/*
 * Draws the photo stretched into imageRect and, when a flare bitmap is set, stretches the flare
 * into the same rect on top with SCREEN blending, which can only lighten. setBitmaps and
 * setImageRect must both be called before anything shows.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the photo in its on-screen rectangle with a light-flare picture screened over it; the
 * flare's strength is its alpha (0..255).
 */
public class FlareView extends View {

    public Bitmap sourceBitmap;
    public Bitmap flareBitmap;
    public RectF imageRect;
    public int flareAlpha = 255;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint flarePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FlareView(Context context) {
        super(context);
    }

    public FlareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmaps(Bitmap source, Bitmap flare) {
        sourceBitmap = source;
        flareBitmap = flare;
        invalidate();
    }

    public void setImageRect(RectF rect) {
        imageRect = rect;
        invalidate();
    }

    /** The flare's strength, 0..255; the view's own alpha stays as it is. */
    public void setAlpha(int alpha) {
        flareAlpha = alpha;
        invalidate();
    }

    public void destroyCacheBitmap() {
        // Only the flare is recycled; the source is left alone, and afterwards the view draws the
        // photo by itself.
        if (flareBitmap != null && !flareBitmap.isRecycled()) {
            flareBitmap.recycle();
        }
        flareBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a photo or a rect nothing is drawn, the flare included.
        if (sourceBitmap == null || sourceBitmap.isRecycled() || imageRect == null) {
            return;
        }
        canvas.drawBitmap(sourceBitmap, null, imageRect, paint);
        if (flareBitmap != null && !flareBitmap.isRecycled()) {
            // Alpha scales the flare before blending: 255 gives full strength, and 0 leaves the
            // photo unchanged.
            flarePaint.setAlpha(flareAlpha);
            // SCREEN gives 1-(1-a)(1-b) per channel, so black flare pixels leave the photo as it
            // is and light ones brighten it.
            flarePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            canvas.drawBitmap(flareBitmap, null, imageRect, flarePaint);
        }
    }
}
