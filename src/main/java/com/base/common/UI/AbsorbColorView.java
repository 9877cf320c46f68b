/*
 * fit recomputes bitmapRect, the bitmap scaled to fit inside the view and centred, on every draw
 * and every touch. Drawing and picking therefore share one mapping, and both follow size changes.
 * Each touch event, not just the first, maps the finger back into bitmap pixels and reports the
 * colour found there.
 */
package com.base.common.UI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Eyedropper: shows a bitmap fitted into the view; touching it picks the colour under the finger
 * and hands it to the listener, and lifting the finger asks the editor to hide it.
 */
public class AbsorbColorView extends View {

    /**
     * The empty default lets a listener be created without overriding anything.
     */
    public interface AbsorbColorListener {
        default void onColorAbsorbed(int color) {
        }
    }

    public Bitmap absorbBitmap;
    public AbsorbColorListener listener;
    public RectF bitmapRect = new RectF();
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AbsorbColorView(Context context) {
        super(context);
    }

    public AbsorbColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAbsorColorListener(AbsorbColorListener listener) {
        this.listener = listener;
    }

    public void setAbsorbBitmap(Bitmap bitmap) {
        absorbBitmap = bitmap;
        invalidate();
    }

    public void fit() {
        // Needs absorbBitmap to be set, and both callers check this first. Taking the smaller
        // scale makes the whole bitmap fit; e.g. a 1000x500 bitmap in a 400x400 view scales by 0.4
        // to 400x200, leaving 100 px bands above and below.
        float scale = Math.min(getWidth() / (float) absorbBitmap.getWidth(), getHeight() / (float) absorbBitmap.getHeight());
        float w = absorbBitmap.getWidth() * scale, h = absorbBitmap.getHeight() * scale;
        bitmapRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (absorbBitmap == null || absorbBitmap.isRecycled() || getWidth() == 0) {
            return false;
        }
        fit();
        // Reverses the fit: in that example, a touch at (200, 200) maps to x = 200 / 400 * 1000 =
        // 500 and y = (200 - 100) / 200 * 500 = 250.
        int x = (int) ((event.getX() - bitmapRect.left) / bitmapRect.width() * absorbBitmap.getWidth());
        int y = (int) ((event.getY() - bitmapRect.top) / bitmapRect.height() * absorbBitmap.getHeight());
        // Touches in the bands beside the picture map outside the bitmap and are not reported.
        if (x >= 0 && y >= 0 && x < absorbBitmap.getWidth() && y < absorbBitmap.getHeight() && listener != null) {
            listener.onColorAbsorbed(absorbBitmap.getPixel(x, y));
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The finger is lifted: the editor's receiver hides this layer.
            getContext().sendBroadcast(new Intent("hide_absorb_color_view").setPackage(getContext().getPackageName()));
        }
        // Returning true keeps the move and up events coming, so dragging picks colours
        // continuously.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (absorbBitmap != null && !absorbBitmap.isRecycled() && getWidth() > 0) {
            fit();
            canvas.drawBitmap(absorbBitmap, null, bitmapRect, paint);
        }
    }
}
