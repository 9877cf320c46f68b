/*
 * Image view that draws one bitmap, resized to its assigned rectangle, through a matrix the user
 * edits by touch, with a border while canDrawBitmap is set. While isDirty is false, onDraw
 * replaces the matrix with a pure centering translation on every draw. onDraw itself never sets
 * isDirty, so centering stops only after a touch event or forceRedraw. One finger drags, two
 * fingers scale and rotate, and a short tap deselects the view and raises
 * SpliceLayout.selectionCleared.
 */
package com.telvivo.photolib.collage.view;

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

import app.math.CommonUtils;
import app.util.DensityUtils;

public class SpliceItemView2 extends AppCompatImageView {
    public float downX = 0;
    public float downY = 0;
    public Bitmap bitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public Paint bitmapPaint;
    public PointF mid = new PointF();
    public float startDistance = 1f;
    public float startRotation = 0f;
    public Matrix imageMatrix = new Matrix();
    public Matrix workMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch.
     */
    public int touchMode = 0;
    public RectF viewRect;
    public Paint borderPaint;
    /**
     * Set by every touch event and by forceRedraw and cleared by resetMatrix; while false, each
     * draw overwrites the matrix with the centering offset.
     */
    public boolean isDirty = false;
    public boolean canDrawBitmap = false;

    public SpliceItemView2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new PointF();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
        imageMatrix = CommonUtils.createFilterMatrix(bitmapPaint, true);
        viewRect = new RectF();
        borderPaint = new Paint(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth((float) DensityUtils.dpToPx(2.0f));
        borderPaint.setColor(-542411);
    }

    public void setBitmap(Bitmap source) {
        // setViewRect must come first: the bitmap takes the rectangle's truncated size, and a size
        // under 1px makes createScaledBitmap throw.
        bitmap = Bitmap.createScaledBitmap(source, (int) viewRect.width(), (int) viewRect.height(), true);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
    }

    public void setViewRect(RectF rectF) {
        viewRect.set(rectF);
        float left = viewRect.left;
    }

    public void resetMatrix() {
        try {
            // After clearing isDirty, the next onDraw centers the image again.
            if (isDirty) {
                imageMatrix.reset();
                isDirty = false;
            }
            invalidate();
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    public boolean isCanDrawBitmap() {
        return canDrawBitmap;
    }




    public void flipHorizontal() {
        Matrix createScaleMatrix = CommonUtils.createScaleMatrix(-1.0f, 1.0f);
        Bitmap current = bitmap;
        bitmap = Bitmap.createBitmap(current, 0, 0, current.getWidth(), bitmap.getHeight(), createScaleMatrix, true);
        invalidate();
    }

    public void flipVertical() {
        Matrix createScaleMatrix = CommonUtils.createScaleMatrix(1.0f, -1.0f);
        Bitmap current = bitmap;
        bitmap = Bitmap.createBitmap(current, 0, 0, current.getWidth(), bitmap.getHeight(), createScaleMatrix, true);
        invalidate();
    }

    public void rotate90() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        Bitmap current = bitmap;
        // Rotating swaps width and height, e.g. 300x200 to 200x300; bitmapWidth and bitmapHeight
        // still hold the old size used for centering.
        bitmap = Bitmap.createBitmap(current, 0, 0, current.getWidth(), bitmap.getHeight(), matrix, true);
        invalidate();
    }

    /**
     * atan2 of the pointer 0 minus pointer 1 offsets, in degrees: an offset of (0, 50) gives 90.
     * Falls back to 0 if the event has no second pointer and getX(1) throws.
     */
    public final float calculateAngle(MotionEvent motionEvent) {
        double d = 0.0d;
        try {
            double deltaX = motionEvent.getX(0) - motionEvent.getX(1);
            d = Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), deltaX));
            return (float) d;
        } catch (Exception unused) {
            return (float) d;
        }
    }

    /**
     * Net translation is zero, since invalidate only schedules a draw; the effect is a redraw with
     * isDirty set, which keeps onDraw from centering.
     */
    public void forceRedraw() {
        isDirty = true;
        imageMatrix.postTranslate(1.0f, 1.0f);
        invalidate();
        imageMatrix.postTranslate(-1.0f, -1.0f);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            if (!isDirty) {
                // setTranslate replaces the whole matrix, so each draw before the first touch
                // recomputes the same offset: a 400x300 canvas and 200x100 bitmap give (100, 100).
                imageMatrix.setTranslate((float) ((width / 2) - (bitmapWidth / 2)), (float) ((height / 2) - (bitmapHeight / 2)));
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.save();
            canvas.drawColor(-1);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
            }

            canvas.restore();
            // The stroke is centered on the canvas edge, so roughly half its width falls outside
            // and is clipped.
            if (canDrawBitmap) {
                canvas.save();
                RectF rectF = new RectF(0.0f, 0.0f, (float) width, (float) height);
                Paint paint = borderPaint;
                canvas.drawRect(rectF, paint);
                canvas.restore();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Marking dirty on any event freezes the matrix against further centering from this point
        // on.
        isDirty = true;
        switch (motionEvent.getAction() & 255) {
            case 0:
                touchMode = 1;
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                savedMatrix.set(imageMatrix);
                // Returning canDrawBitmap on ACTION_DOWN (0) means an unselected view gets none of
                // the gesture's later events.
                return canDrawBitmap;
            case 1:
            // ACTION_UP (1) and ACTION_POINTER_UP (6) both end the gesture; a finger left down
            // after a pinch does not drag until pressed again.
            case 6:
                touchMode = 0;
                // a tap without movement clears the selection
                if (canDrawBitmap && (motionEvent.getAction() & 255) == 1) {
                    float moveX = motionEvent.getX() - downX;
                    float mov = motionEvent.getY() - downY;
                    // Under 10px of travel in both x and y counts as a tap; a release 12px to the
                    // right is treated as a drag and keeps the selection.
                    if (Math.abs(moveX) < 10 && Math.abs(mov) < 10) {
                        canDrawBitmap = false;
                        invalidate();
                        SpliceLayout.selectionCleared = true;
                    }
                }
                break;
            case 2:
                // ACTION_MOVE (2) rebuilds from savedMatrix each time, so the transform reflects
                // total finger change since the gesture start rather than adding up per event.
                if (touchMode == 2) {
                    workMatrix.set(savedMatrix);
                    float angle = calculateAngle(motionEvent) - startRotation;
                    // Spacing shrinking from 200px to 100px gives scale 0.5, applied around the
                    // fixed midpoint from the second finger's press.
                    float pow = calculateSpacing(motionEvent) / startDistance;
                    workMatrix.postScale(pow, pow, mid.x, mid.y);
                    workMatrix.postRotate(angle, mid.x, mid.y);
                    imageMatrix.set(workMatrix);
                    invalidate();
                } else if (touchMode == 1) {
                    workMatrix.set(savedMatrix);
                    workMatrix.postTranslate(motionEvent.getX() - downX, motionEvent.getY() - downY);
                    imageMatrix.set(workMatrix);
                    invalidate();
                }
                break;
            case 5:
                // ACTION_POINTER_DOWN (5) records the starting spacing, angle and midpoint, and
                // snapshots the matrix so the pinch builds on the current position.
                touchMode = 2;
                startDistance = calculateSpacing(motionEvent);
                startRotation = calculateAngle(motionEvent);
                savedMatrix.set(imageMatrix);
                mid.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                break;
        }

        return canDrawBitmap;
    }


    /**
     * Euclidean distance between the first two pointers, e.g. offsets 30 and 40 give 50.
     */
    public final float calculateSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    public void setIsCanDrawBitmap(boolean canDraw) {
        canDrawBitmap = canDraw;
        invalidate();
    }
}
