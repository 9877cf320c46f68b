/*
 * Draws currentBitmap scaled to fit and centred in the view, and hands the screen a mutable
 * ARGB_8888 copy of it when asked. Whoever owns the view assigns currentBitmap directly. release
 * drops the reference, so later draws show nothing.
 */
package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

/**
 * Shows the bright-eyes picture; the screen commits getSaveBitmap when that tool is confirmed.
 */
public class BrightEyesView extends View {
    public MainS23GalaxyBeautyActivity hostActivity;
    /**
     * Assigned from outside. Null or recycled means onDraw paints nothing.
     */
    public Bitmap currentBitmap;
    private final Matrix matrix = new Matrix();

    public BrightEyesView(Context context) {
        this(context, null);
    }

    public BrightEyesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof MainS23GalaxyBeautyActivity) {
            hostActivity = (MainS23GalaxyBeautyActivity) context;
        }
    }

    public Bitmap getSaveBitmap() {
        // The copy keeps the shown bitmap unchanged after the commit. currentBitmap must be
        // non-null here.
        return currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void release() {
        currentBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            return;
        }
        // CENTER keeps the aspect ratio. A 2000x1000 bitmap in a 1000x1000 view is drawn 1000x500,
        // offset 250 down.
        matrix.setRectToRect(new RectF(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(currentBitmap, matrix, null);
    }
}
