package com.bramerel.adjustbody;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import app.photo.adjust.PlumpSeekListener;

/**
 * Draggable circle overlay; while the circle is not being dragged, touches are forwarded to the
 * photo surface so the photo can still be handled.
 */
public class PlumpBreastView extends View {

    // Breast origin (center), radius, touch point.
    public Paint paint;
    public float radius = 60;
    public float centreX = 0;
    public float centreY = 0;
    public float topBound = 0; // top limit
    public float bottomBound = 0; // bottom limit
    public int measuredHeight = 0;
    public int margin = 0;
    public int dragRange = 0;
    public float size = 0;
    public float lastTouchY; // last touch point
    public float lastTouchX; // last touch point
    // Whether the user is dragging the breast.
    public boolean dragging = false;

    public SeekBarController seekBarController;
    public PhotoSurfaceView photoSurfaceView;

    public PlumpBreastView(Context context) {
        super(context);
        initPaint(context);
    }

    public PlumpBreastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public PlumpBreastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.accent_color));
    }

    /**
     * Needs size and margin from configure; before that size is 0, so the circle sits at the
     * vertical middle and topBound equals bottomBound, which blocks vertical dragging.
     */
    public final void updateGeometry() {
        measuredHeight = getMeasuredHeight();
            int midY = measuredHeight / 2;
            float halfHeight = size / 2;
            topBound = midY - halfHeight;
            bottomBound = midY + halfHeight;
            // Horizontal: center of the drag range.
            centreX = margin + dragRange / 2.0f;
            // Equals midY, e.g. height 800 and size 400 give bounds 200..600 and centreY 400.
            centreY = topBound + halfHeight;
        invalidate();
    }

    /**
     * dragRange is read from getWidth() right away, so calling this before layout gives 0 width
     * and a negative range. The posted geometry update runs after pending layout, so the centre it
     * reports is the laid-out one.
     */
    public void configure(float size, int margin) {
        this.size = size;
        this.margin = margin;
        dragRange = getWidth() - 2 * margin;
        post(new Runnable() {
            @Override
            public void run() {
                // Must run before addPoint so the point passed on is the recomputed centre, not
                // the previous one.
                updateGeometry();
                ((PlumpSeekListener) seekBarController).activity.pointCreate(new Point((int) centreX, (int) centreY));
            }
        });
    }

    public Point getCentrePoint() {
        return new Point((int) centreX, (int) centreY);
    }

    public float getRadius() {
        return radius;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(centreX, centreY, radius, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Every layout pass recentres the circle, dropping any position set by dragging or
        // setCentrePoint.
        updateGeometry();
    }

    //touch event
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getY(); // touch point
        float touchX = event.getX(); // touch point
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Record the touch down coordinates and determine whether the breast is touched.
                if ((touchX - centreX) * (touchX - centreX) + (touchY - centreY) * (touchY - centreY) <= radius * radius) {
                    dragging = true;
                }
                lastTouchY = touchY; // update last touch point
                lastTouchX = touchX; // update last touch point
                // Assumes the controller is a PlumpSeekListener; any other SeekBarController makes
                // this cast throw on every touch down.
                PlumpSeekListener controller = (PlumpSeekListener) seekBarController;
                // Each new touch resets the plumper and snapshots the meshes before any drag,
                // whether or not the circle was hit.
                AdjustLegActivity.resetPlumper(controller.activity);
                controller.activity.photoSurface.copyMeshes();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Deltas are per event from the previous event, not from the down point.
                    float moveY = touchY - lastTouchY; // Y move pixels
                    // Ignore moves that would leave the bounds.
                    centreY += ((centreY + moveY >= topBound && centreY + moveY <= bottomBound) ? moveY : 0);
                    float moveX = touchX - lastTouchX; // X move pixels
                    // An axis whose step would cross its bound is dropped whole for that event, so
                    // the circle stops short of the edge rather than clamping to it.
                    centreX += ((centreX + moveX >= margin && centreX + moveX <= margin + dragRange) ? moveX : 0);
                    invalidate();
                }
                // Update the previous touch point after the move.
                lastTouchY = touchY; // update last touch point
                lastTouchX = touchX; // update last touch point
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                break;
            default:
                break;
        }
        // If the circle is not being dragged, the touch should act on the photo as well.
        if (!dragging) {
            // Runs after the switch, so on ACTION_UP dragging is already false and the release
            // reaches the photo even when the gesture moved the circle.
            photoSurfaceView.handleTouch(event);
        }

        //touch event is handled completely with onTouchEvent return value is true
        return true;
    }

    // Moves the circle centre to the given point.
    public void setCentrePoint(Point point) {
        // Null is ignored and leaves the centre unchanged; coordinates are not clamped to the
        // bounds.
        if (point == null) {
            return;
        }
        centreX = point.x;
        centreY = point.y;
        invalidate();
    }

    // Set a circle radius draw circle
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public static final int index = 0;

    public interface SeekBarController {

    }
    public void setSeekBarController(SeekBarController seekBarController) {
        this.seekBarController = seekBarController;
    }

    public void setmPhotoSurfaceView(PhotoSurfaceView photoSurfaceView) {
        this.photoSurfaceView = photoSurfaceView;
    }
}
