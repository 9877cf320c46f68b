package image.beauty.com.imagebeauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

import java.util.ArrayList;

/**
 * Shows the big-eyes result. In auto mode the fragment renders both eyes and hands the picture in
 * through setAutoBitmap; in manual mode each tap is passed, in bitmap pixels, to the touch
 * listener, and every manual step keeps the previous picture for undo.
 */
public class BigEyesView extends View {

    /** Told where the picture was tapped, in bitmap pixels. */
    public interface OnBigEyesTouchListener {
        void onEyeTouch(BigEyesView view, float bitmapX, float bitmapY);
    }

    public MainS23GalaxyBeautyActivity hostActivity;
    public Bitmap originalBitmap, srcBitmap, currentBitmap;
    public int bitmapWidth, bitmapHeight;
    public ArrayList<Point> eyePoints = new ArrayList<>();
    public ArrayList<Bitmap> bitmapHistory = new ArrayList<>();
    public boolean isAuto = true;
    public boolean showOriginal;
    private OnBigEyesTouchListener listener;
    private GestureFrameLayout gestureView;
    private final Matrix matrix = new Matrix();

    public BigEyesView(Context context) {
        this(context, null);
    }

    public BigEyesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof MainS23GalaxyBeautyActivity) {
            hostActivity = (MainS23GalaxyBeautyActivity) context;
        }
    }

    public void setBigEyesGestureView(GestureFrameLayout gestureView) {
        this.gestureView = gestureView;
    }

    public void setOnBigEyesTouchListener(OnBigEyesTouchListener listener) {
        this.listener = listener;
    }

    public OnBigEyesTouchListener getListener() {
        return listener;
    }

    public void setAuto(boolean auto) {
        this.isAuto = auto;
    }

    /** Shows a rendered picture in place of the current one. */
    public void setAutoBitmap(Bitmap bitmap) {
        // Nothing goes onto bitmapHistory here and the view is not invalidated; the caller
        // redraws.
        currentBitmap = bitmap;
    }

    /** Keeps the shown picture for undo and shows bitmap instead (a manual step). */
    public void pushBitmap(Bitmap bitmap) {
        // Undo gets back the picture that was shown. Before any step that is srcBitmap, so undoing
        // the first step returns to the source.
        bitmapHistory.add(currentBitmap != null ? currentBitmap : srcBitmap);
        currentBitmap = bitmap;
        invalidate();
    }

    /** The picture to commit: the current result, or the untouched source. */
    public Bitmap getSaveBitmap() {
        Bitmap shown = currentBitmap != null ? currentBitmap : srcBitmap;
        // A mutable copy, so the caller can change or recycle it without touching the shown
        // picture; fails with a NullPointerException when neither bitmap is set.
        return shown.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void reset() {
        // srcBitmap and originalBitmap are kept, and the view goes back to auto mode.
        currentBitmap = null;
        bitmapHistory = new ArrayList<>();
        eyePoints = new ArrayList<>();
        isAuto = true;
        showOriginal = false;
        invalidate();
    }

    public void release() {
        reset();
        srcBitmap = null;
        originalBitmap = null;
    }

    private void updateMatrix(Bitmap bitmap) {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // "Original" here means srcBitmap; originalBitmap is never drawn.
        Bitmap shown = showOriginal || currentBitmap == null ? srcBitmap : currentBitmap;
        // Drawing a recycled bitmap throws, so a picture recycled elsewhere is skipped.
        if (shown == null || shown.isRecycled()) {
            return;
        }
        updateMatrix(shown);
        canvas.drawBitmap(shown, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the parent, so pinches and taps in auto mode never
        // reach the listener.
        if (isAuto || listener == null || srcBitmap == null || event.getPointerCount() > 1) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The tap is mapped into srcBitmap pixels, whatever picture is shown.
            updateMatrix(srcBitmap);
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            // Only a lift reports. Example: a 1000x500 bitmap in a 500x500 view is scaled by 0.5
            // and shifted down 125, so a tap at (250, 250) maps to (500, 250).
            listener.onEyeTouch(this, point[0], point[1]);
        }
        // The down event must be consumed, or the later up never arrives.
        return true;
    }
}
