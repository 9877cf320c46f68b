package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

/**
 * The drawing layer laid over the picture: strokes in the paint colour (DOODLE), strokes that
 * rub out earlier ones (ERASER) or strokes that reveal a pixelated copy of the picture given to
 * setBitmap (MOSAIC). It draws only while drawEnabled and in doodle use; the end of each stroke
 * shows the commit button and tells the touch-up listener. While the original is shown the layer
 * is hidden.
 */
public class DoodleView extends View {
    // Size of a mosaic cell in pixels of the picture
    public static final int MOSAIC_CELL = 16;

    public enum Mode {
        DOODLE, ERASER, MOSAIC
    }

    public boolean drawEnabled;
    public boolean isDoodle;
    public boolean needToShowOriginal;
    public Mode mode = Mode.DOODLE;
    public int color = Color.WHITE;
    public float strokeWidth = 10f;
    public Bitmap mosaicBitmap;
    public Bitmap layerBitmap;
    public Canvas layerCanvas;
    public Path path = new Path();
    public Paint strokePaint;
    public View btnCommit;
    public GestureFrameLayout paintGestureView;
    public OnTouchUpListener onTouchUpListener;
    public float lastX;
    public float lastY;

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setIsDoodle(boolean isDoodle) {
        this.isDoodle = isDoodle;
    }

    public void setIsNeedToShowOriginal(boolean needToShowOriginal) {
        this.needToShowOriginal = needToShowOriginal;
        invalidate();
    }

    public void setBtnCommit(View btnCommit) {
        this.btnCommit = btnCommit;
    }

    public void setPaintGestureView(GestureFrameLayout paintGestureView) {
        this.paintGestureView = paintGestureView;
    }

    public void setOnDoodlerTouchListener(OnTouchUpListener listener) {
        this.onTouchUpListener = listener;
    }

    /**
     * Takes the picture under the layer and keeps a pixelated copy of it for the mosaic brush.
     */
    public void setBitmap(Bitmap bitmap) {
        // Null clears the mosaic; MOSAIC strokes then draw in the plain paint colour, since
        // preparePaint skips the shader.
        if (bitmap == null) {
            mosaicBitmap = null;
            return;
        }
        // Shrinking by MOSAIC_CELL and scaling back unfiltered turns each 16x16 block into one
        // colour. For example, 1000x600 becomes 62x37 and then 1000x600 again. max(1, …) keeps a
        // side shorter than 16 px from becoming zero.
        int width = Math.max(1, bitmap.getWidth() / MOSAIC_CELL);
        int height = Math.max(1, bitmap.getHeight() / MOSAIC_CELL);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, false);
        mosaicBitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
    }

    /**
     * Drops every stroke.
     */
    public void reset() {
        // The layer is cleared in place and keeps its size; before the first stroke there is no
        // layer to clear.
        if (layerBitmap != null) {
            layerBitmap.eraseColor(Color.TRANSPARENT);
        }
        path.reset();
        invalidate();
    }

    public void ensureLayer() {
        // The layer is recreated when the view size changes, which drops all earlier strokes;
        // max(1, …) lets it be created before layout.
        if (layerBitmap == null || layerBitmap.getWidth() != getWidth() || layerBitmap.getHeight() != getHeight()) {
            layerBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layerBitmap);
        }
    }

    public void preparePaint() {
        strokePaint.setStrokeWidth(strokeWidth);
        // The xfermode and shader are cleared first so an earlier eraser or mosaic stroke does not
        // carry over into this one.
        strokePaint.setXfermode(null);
        strokePaint.setShader(null);
        strokePaint.setColor(color);
        if (mode == Mode.ERASER) {
            // CLEAR sets the layer's pixels to transparent, revealing the picture beneath.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (mode == Mode.MOSAIC && mosaicBitmap != null) {
            BitmapShader shader = new BitmapShader(mosaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // The mosaic is at the picture's size, but the layer is at the view's size. For a 1000
            // px wide mosaic on a 500 px wide view, the x scale is 0.5.
            matrix.setScale((float) getWidth() / mosaicBitmap.getWidth(), (float) getHeight() / mosaicBitmap.getHeight());
            shader.setLocalMatrix(matrix);
            strokePaint.setShader(shader);
            // The paint's alpha scales the shader, so an opaque colour keeps the mosaic at full
            // strength.
            strokePaint.setColor(Color.BLACK);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to the views beneath.
        if (!drawEnabled || !isDoodle) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // One finger draws: the gesture layer around this view must not take the drag as a pan
                paintGestureView.getController().getSettings().setPanEnabled(false).setZoomEnabled(false).setDoubleTapEnabled(false);
                // The layer must exist by ACTION_UP, which draws into layerCanvas.
                ensureLayer();
                preparePaint();
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // An empty path means a second finger cancelled this stroke, so later moves draw
                // nothing.
                if (path.isEmpty()) {
                    return true;
                }
                // The last point is the control point and the midpoint to the new point is the
                // end, which smooths the line through the touch samples.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger hands pan and zoom back to the gesture layer; the touch draws nothing
                paintGestureView.getController().getSettings().setPanEnabled(true).setZoomEnabled(true);
            // A second finger also falls through to here; the unfinished stroke is discarded, not
            // committed.
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting after a cancel commits nothing and leaves the commit button and listener
                // alone.
                if (path.isEmpty()) {
                    return true;
                }
                path.lineTo(x, y);
                // The stroke enters the layer only on lift; until then onDraw paints it on top.
                layerCanvas.drawPath(path, strokePaint);
                path.reset();
                invalidate();
                if (btnCommit != null) {
                    btnCommit.setVisibility(View.VISIBLE);
                }
                if (onTouchUpListener != null) {
                    onTouchUpListener.onTouchUp();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer is hidden while the original is shown; before the first stroke there is
        // nothing to draw.
        if (needToShowOriginal || layerBitmap == null) {
            return;
        }
        // CLEAR drawn directly on the view canvas would clear what lies beneath the layer too, so
        // only colour and mosaic strokes are drawn over it directly.
        if (path.isEmpty() || mode == Mode.DOODLE || mode == Mode.MOSAIC) {
            canvas.drawBitmap(layerBitmap, 0, 0, null);
            if (!path.isEmpty()) {
                canvas.drawPath(path, strokePaint);
            }
        } else {
            // An eraser stroke in progress is shown on a copy of the layer, so it rubs out live
            Bitmap preview = layerBitmap.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(preview).drawPath(path, strokePaint);
            canvas.drawBitmap(preview, 0, 0, null);
            // The copy is recycled at once because each frame makes a new one.
            preview.recycle();
        }
    }

    public interface OnTouchUpListener {
        void onTouchUp();
    }
}
