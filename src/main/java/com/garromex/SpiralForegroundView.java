/*
 * Shows a foreground bitmap the same way as SpiralBackgroundView, and lets the user drag it with
 * one finger or scale and rotate it with two. Each gesture starts by copying matrix into
 * savedMatrix. Each move rebuilds workMatrix from that snapshot before copying it into matrix, so
 * changes never pile up across moves. Every change is handed to backgroundView through setMatrix
 * with this view's own Matrix object, so both layers share one transform. Call setSpiralBackImage
 * before the first touch and setBounds before scaleBitmap.
 */
package com.garromex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DensityUtils;
import app.math.CommonUtils;
import lib.image.core.util.BitmapUtil;

public class SpiralForegroundView extends AppCompatImageView {


    public RectF bounds;
    public Bitmap foregroundBitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public float clipLeft, clipTop, clipRight, clipBottom;
    /**
     * Layer that mirrors this view's transform; it must be set through setSpiralBackImage before
     * any touch arrives.
     */
    public SpiralBackgroundView backgroundView;
    public Paint paint;

    /**
     * Scratch matrix, rebuilt from savedMatrix on every move and then copied into matrix.
     */
    public Matrix workMatrix;
    /**
     * Snapshot of matrix taken when a finger goes down; every move starts from it.
     */
    public Matrix savedMatrix;

    public Matrix matrix;

    /**
     * Pivot for scaling and rotating, fixed at the midpoint where the two-finger gesture began
     * rather than following the fingers.
     */
    public PointF midPoint;
    /**
     * Finger spacing and angle when the second finger went down; each move divides the current
     * spacing by startDistance and subtracts startAngle from the current angle.
     */
    public float startDistance;
    public float startAngle;
    public float touchStartX = 0.0F;
    public float touchStartY = 0.0F;


    // we can be in one of these 3 states
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Holds NONE, DRAG or ZOOM and decides what ACTION_MOVE does.
     */
    public int touchMode;


    /**
     * False until the first touch or forceRedraw; while false, onDraw recentres the bitmap and
     * refresh resets the matrix.
     */
    public boolean matrixOverridden;

    public SpiralForegroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        midPoint = new PointF();
        startDistance = 1f;
        startAngle = 0f;

        matrix = new Matrix();
        workMatrix = new Matrix();
        savedMatrix = new Matrix();
        touchMode = NONE;
        matrixOverridden = false;

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The matrix created above is replaced by the one createFilterMatrix returns for this
        // paint.
        matrix = CommonUtils.createFilterMatrix(paint, true);


    }

    /**
     * sets a new bitmap
     *
     * @param bm the bitmap
     */

    public void scaleBitmap(Bitmap bm) {
        // Null or recycled input changes nothing; otherwise the bitmap becomes a square whose side
        // is the shorter bounds side, so bounds must already be set.
        if (bm != null && !bm.isRecycled()) {
            if (bounds.width() > bounds.height()) {
                foregroundBitmap = bm = Bitmap.createScaledBitmap(bm, Math.round(bounds.height()), Math.round(bounds.height()), true);
            } else {
                foregroundBitmap = bm = Bitmap.createScaledBitmap(bm, Math.round(bounds.width()), Math.round(bounds.width()), true);

            }

            bitmapWidth = bm.getWidth();
            bitmapHeight = bm.getHeight();
        }
    }

    public void setBounds(RectF bounds) {
        // A null argument falls back to the screen width by the screen height less 350 dp.
        if (bounds == null)
            this.bounds = new RectF(0, 0, BitmapUtil.getScreenWidth(), BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(350));
        else
            this.bounds = bounds;
        clipLeft = this.bounds.left;
        clipTop = this.bounds.top;
        clipRight = this.bounds.right;
        clipBottom = this.bounds.bottom;
    }

    public void refresh() {

        try {

            // After any touch, refresh keeps the user's transform instead of resetting it.
            if (!matrixOverridden) {

                matrix.reset();
                matrixOverridden = false;
            }

            // A null foregroundBitmap throws here, the exception is swallowed, and no redraw is
            // requested.
            bitmapWidth = foregroundBitmap.getWidth();
            bitmapHeight = foregroundBitmap.getHeight();

            invalidate();
        } catch (Exception | OutOfMemoryError ex) {
        }

    }

    /**
     * recycles the current bitmap
     */

    public void recycleBitmap() {

        try {

            if (foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
                foregroundBitmap.recycle();
                // Nulling the field makes onDraw skip drawing; the stored width and height stay as
                // they were.
                foregroundBitmap = null;
            }

        } catch (Exception ex) {
        }
    }

    public void forceRedraw() {
        // The +1 and -1 shifts cancel, leaving the matrix unchanged apart from stopping automatic
        // centring.
        matrixOverridden = true;
        matrix.postTranslate(+1, +1);
        invalidate();
        matrix.postTranslate(-1, -1);
        invalidate();
    }

    /**
     * Uses the same off-screen render and crop to the bounds as the background view; on any
     * failure the foregroundBitmap field itself is returned.
     */
    public Bitmap getCompoundBitmap() {
        try {
            Bitmap finalBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);

            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipRect((int) clipLeft, (int) clipTop, (int) clipRight,
                    (int) clipBottom);

            canvas.save();

            canvas.drawBitmap(foregroundBitmap, matrix, paint);

            canvas.restore();

            if (clipLeft + bounds.width() <= finalBitmap.getWidth()
                    && clipTop + bounds.height() <= finalBitmap.getHeight()) {
                return Bitmap.createBitmap(finalBitmap, (int) clipLeft,
                        (int) clipTop, (int) (bounds.width()),
                        (int) (bounds.height()));
            }

            return finalBitmap;

        } catch (Exception ex) {

        } catch (OutOfMemoryError ex) {

        }

        return foregroundBitmap;
    }


    @Override
    public void onDraw(Canvas canvas) {
        try {

            int canvasCenterWidth = canvas.getWidth();
            int canvasCenterHeight = canvas.getHeight();


            // Until the first touch this sets the matrix to the centring offset on every draw.
            if (!matrixOverridden) {

                // Example with integer division: a 1080 by 1920 canvas and a 1000 by 1000 bitmap
                // give a translation of (40, 460).
                matrix.setTranslate((canvasCenterWidth / 2) - (bitmapWidth / 2), (canvasCenterHeight / 2) - (bitmapHeight / 2));

            }


            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.clipRect((int) clipLeft, (int) clipTop, (int) clipRight,
                    (int) clipBottom);

            canvas.save();

            if (foregroundBitmap != null)
                canvas.drawBitmap(foregroundBitmap, matrix, paint);


            canvas.restore();

        } catch (Exception ex) {

        }
    }


    /**
     * Gives the angle in degrees, between -180 and 180, of the line from pointer 1 to pointer 0;
     * returns 0 if reading either pointer throws.
     */
    public final float rotationAngle(MotionEvent event) {
        try {

            double delta_x = (event.getX(0) - event.getX(1));
            double delta_y = (event.getY(0) - event.getY(1));
            double radians = Math.atan2(delta_y, delta_x);
            return (float) Math.toDegrees(radians);

        } catch (Exception ex) {
            return 0.0f;
        }
    }

    /**
     * Straight-line distance between the first two pointers; unlike rotationAngle, it does not
     * catch a missing second pointer.
     */
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Set on every event before the switch, so the first touch ends automatic centring in
        // onDraw.
        matrixOverridden = true;

        // handle touch events here

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // The first finger starts a drag measured from this position and from the current
                // matrix.
                touchMode = DRAG;

                // save the start place
                touchStartX = event.getX();
                touchStartY = event.getY();

                // save the matrix
                savedMatrix.set(matrix);
                // Passes the same Matrix object, so from here the background draws with this
                // view's matrix and later matrix.set calls move both layers.
                backgroundView.setMatrix(matrix);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to scale-and-rotate, measured from the spacing, angle
                // and midpoint captured here.
                touchMode = ZOOM;

                // calculate the start distance
                startDistance = spacing(event);
                // calculate start angle
                startAngle = rotationAngle(event);
                // save the matrix
                savedMatrix.set(matrix);
                backgroundView.setMatrix(matrix);

                // save the start place
                midPoint.set((event.getX(0) + event.getX(1)) / 2,
                        (event.getY(0) + event.getY(1)) / 2);

                break;

            case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the gesture; a finger still down does nothing until all
            // fingers lift and a new ACTION_DOWN starts a drag.
            case MotionEvent.ACTION_UP:
                touchMode = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == ZOOM) {

                    // this will hold the scale
                    float scale;

                    // start with the old matrix
                    workMatrix.set(savedMatrix);

                    // rotate
                    float angle = rotationAngle(event);
                    float oldAngle = startAngle;
                    // The raw difference needs no wrapping: crossing ±180 gives a jump of about
                    // 360 degrees, which rotates to the same place.
                    float angle2 = angle - oldAngle;

                    // calculate scale
                    scale = spacing(event) / startDistance;

                    // scale and rotate
                    workMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    // Scaling is applied before rotation, both about the start midpoint: fingers
                    // 200 px apart at 30° that move to 300 px at 75° give scale 1.5 and a 45°
                    // turn.
                    workMatrix.postRotate(angle2, midPoint.x, midPoint.y);

                    // assign
                    matrix.set(workMatrix);


                    // setMatrix also invalidates the background, so both layers redraw together.
                    backgroundView.setMatrix(matrix);
                    invalidate();


                } else if (touchMode == DRAG) {

                    // do the navigation
                    workMatrix.set(savedMatrix);
                    // Offset is from the down position, not from the previous move: down at (100,
                    // 200) and now at (150, 260) translates the snapshot by (50, 60).
                    workMatrix.postTranslate(event.getX() - touchStartX,
                            event.getY() - touchStartY);

                    matrix.set(workMatrix);
                    backgroundView.setMatrix(matrix);
                    invalidate();

                }


                break;
        }

        // Consuming every event keeps the gesture's MOVE and UP events coming to this view.
        return true;
    }

    public void setSpiralBackImage(SpiralBackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }
}
