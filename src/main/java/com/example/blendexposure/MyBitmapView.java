package com.example.blendexposure;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

/**
 * Paint mode of the exposure screen: shows the blended picture (bmpSRC) over the plain foreground
 * (bmpText) through a mask the finger paints. The eraser clears the mask (the foreground shows),
 * the repair brush paints it back (the blend shows). Inverting swaps the two: getMode() is
 * MULTIPLY while the painted part keeps the blend and SRC_OUT while the unpainted part does.
 * getResultBitmap() is the mask as it applies (white = blend), in picture pixels.
 */
public class MyBitmapView extends View {
    public Bitmap bmpText;
    public Bitmap bmpSRC;
    public Bitmap mask;
    /** The mask as it was when the finger went down. */
    public Bitmap maskBefore;
    public Canvas maskCanvas;
    public GestureFrameLayout gestureView;
    public boolean isClick = true;
    public boolean isHasMixed;
    public boolean mIsTurn;
    /** 0 repair, 1 erase. */
    public int brushMode = 1;
    public PorterDuff.Mode composeMode = PorterDuff.Mode.MULTIPLY;
    public Paint eraserPaint;
    public Paint repairPaint;
    public Path path;
    public float lastX;
    public float lastY;

    public MyBitmapView(Context context) {
        super(context);
        eraserPaint = brushPaint();
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        repairPaint = brushPaint();
        repairPaint.setColor(Color.WHITE);
    }

    public static Paint brushPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(50);
        return paint;
    }

    public void setGestureView(GestureFrameLayout gestureView) {
        this.gestureView = gestureView;
    }

    public void setBmpText(Bitmap bitmap) {
        bmpText = bitmap;
        invalidate();
    }

    /** Sets the blended picture; a mask of another size starts over with the blend everywhere. */
    public void setBmpSRC(Bitmap bitmap) {
        bmpSRC = bitmap;
        // A mask of the same size is kept, so switching pictures of one size keeps what was
        // painted.
        if (mask == null || mask.getWidth() != bitmap.getWidth() || mask.getHeight() != bitmap.getHeight()) {
            mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // Opaque white everywhere means the blend shows over the whole picture until the
            // eraser clears parts of it.
            mask.eraseColor(Color.WHITE);
            maskCanvas = new Canvas(mask);
        }
        invalidate();
    }

    /** Restores an earlier mask (as getResultBitmap gave it). */
    public void setmBitmap(Bitmap bitmap) {
        // Copied as mutable, so painting never writes into the caller's bitmap and a Canvas can
        // wrap it.
        mask = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        maskCanvas = new Canvas(mask);
        // The restored mask is already in applied form, so inversion is switched off rather than
        // applied twice.
        mIsTurn = false;
        composeMode = PorterDuff.Mode.MULTIPLY;
        invalidate();
    }

    public void setIsClick(boolean click) {
        isClick = click;
    }

    public void setIsHasMixed(boolean hasMixed) {
        isHasMixed = hasMixed;
    }

    /** 0 repair brush, 1 eraser, 2 invert, 3 invert back. */
    public void setMode(int mode) {
        if (mode == 0 || mode == 1) {
            brushMode = mode;
        } else if (mode == 2) {
            mIsTurn = true;
            // composeMode is only reported through getMode; drawing follows mIsTurn alone.
            composeMode = PorterDuff.Mode.SRC_OUT;
        } else if (mode == 3) {
            mIsTurn = false;
            composeMode = PorterDuff.Mode.MULTIPLY;
        }
        invalidate();
    }

    public PorterDuff.Mode getMode() {
        return composeMode;
    }

    public boolean getmIsTurn() {
        return mIsTurn;
    }

    /** Brush size in view pixels. */
    public void setEraserPaint(float size) {
        // At least 1, since a stroke width of 0 draws an Android hairline instead of the set size.
        eraserPaint.setStrokeWidth(Math.max(1.0f, size));
    }

    public void setRepairPaint(float size) {
        repairPaint.setStrokeWidth(Math.max(1.0f, size));
    }

    public Bitmap getResultBitmap() {
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (mIsTurn) {
            canvas.drawColor(Color.WHITE);
            Paint cut = new Paint();
            // DST_OUT removes white wherever the mask is opaque: mask alpha 255 gives result alpha
            // 0, mask alpha 0 keeps 255.
            cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, 0, 0, cut);
        } else {
            canvas.drawBitmap(mask, 0, 0, null);
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both pictures are set and the view has a size.
        if (bmpText == null || bmpSRC == null || getWidth() == 0) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(bmpSRC.getWidth(), bmpSRC.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas pictureCanvas = new Canvas(picture);
        pictureCanvas.drawBitmap(bmpSRC, 0, 0, null);
        Paint keep = new Paint();
        keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN keeps the blend only where the result is opaque, scaled by its alpha: alpha 128
        // leaves the blend half over the foreground.
        pictureCanvas.drawBitmap(getResultBitmap(), 0, 0, keep);
        Matrix toView = new Matrix();
        // The foreground and the cut picture are each stretched to the whole view, so their sizes
        // need not match.
        toView.setScale(getWidth() * 1.0f / bmpText.getWidth(), getHeight() * 1.0f / bmpText.getHeight());
        Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmpText, toView, bitmapPaint);
        toView.setScale(getWidth() * 1.0f / picture.getWidth(), getHeight() * 1.0f / picture.getHeight());
        canvas.drawBitmap(picture, toView, bitmapPaint);
        // A hardware canvas records the bitmap for later rendering, so it is recycled only when
        // drawing happened at once.
        if (!canvas.isHardwareAccelerated()) {
            picture.recycle();
        }
    }

    /**
     * One finger paints the mask with the current brush (while isClick is set); the gesture view
     * pans and zooms only for a second finger, which takes back what the touch painted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any second pointer, or painting being off, hands panning and zooming back to the gesture
        // view.
        if (!isClick || mask == null || getWidth() == 0 || event.getPointerCount() > 1) {
            gestureView.getController().getSettings().setPanEnabled(true).setZoomEnabled(true);
            if (path != null && event.getPointerCount() > 1) {
                // Rolls back to the copy taken at the stroke's ACTION_DOWN. path is cleared, so
                // only one rollback happens per stroke.
                mask = maskBefore;
                maskCanvas = new Canvas(mask);
                path = null;
                invalidate();
            }
            return false;
        }
        // Touch points are in view pixels and the mask in picture pixels: a 1000 px mask in a 500
        // px view gives scale 2.
        float scaleX = mask.getWidth() * 1.0f / getWidth();
        float scaleY = mask.getHeight() * 1.0f / getHeight();
        float x = event.getX() * scaleX;
        float y = event.getY() * scaleY;
        Paint brush = brushMode == 1 ? eraserPaint : repairPaint;
        Paint scaled = new Paint(brush);
        // The brush keeps its size on screen: width 50 at scale 2 paints 100 mask pixels. Only the
        // horizontal scale is used.
        scaled.setStrokeWidth(brush.getStrokeWidth() * scaleX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureView.getController().getSettings().setPanEnabled(false).setZoomEnabled(false);
                // Taken before the first dab, so the copy holds the mask without this stroke.
                maskBefore = mask.copy(Bitmap.Config.ARGB_8888, true);
                path = new Path();
                path.moveTo(x, y);
                // A zero-length segment with a round cap leaves a dot for a tap that never moves.
                path.lineTo(x, y);
                maskCanvas.drawPath(path, scaled);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    // Curving through the last point to the midpoint smooths the stroke. The whole
                    // path is redrawn onto the mask each time.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    path.lineTo(x, y);
                    maskCanvas.drawPath(path, scaled);
                }
                break;
            default:
                break;
        }
        // Cleared after the finger lifts, so a later second finger cannot roll back a finished
        // stroke.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            path = null;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
