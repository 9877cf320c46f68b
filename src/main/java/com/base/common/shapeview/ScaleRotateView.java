package com.base.common.shapeview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An overlay picture the user moves, turns and resizes over the photo. Several of these lie on
 * top of each other in one container, each as large as the container; a touch that misses a
 * picture falls through to the ones below.
 * While selected it shows a frame with three handles: delete (top left), mirror (top right) and
 * turn/resize (bottom right). Its screen hears about it through package-local broadcasts:
 * choose_shape (touched: selectRequested and isTouched are set), no_choose_shape (a selected
 * picture's outside was touched), delete_shape, mirror_shape, show_rotate_value (extra "value",
 * the angle in degrees) and hide_rotate_value, and disenable_scale (the photo must stop zooming
 * while a picture is dragged).
 */
public class ScaleRotateView extends View {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int TURN = 2;

    /** Shown with its frame; the two names are the two screens' names for it. */
    public boolean selected;
    public boolean isActive;
    /** Set by a touch on the picture; the screen then makes this the selected one. */
    public boolean selectRequested;
    public boolean isTouched;

    private Drawable mainDrawable;
    /**
     * NaN means not placed yet; the first onDraw centres the picture in the view.
     */
    private float centerX = Float.NaN;
    private float centerY = Float.NaN;
    private float scale = 1f;
    private float rotation;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float startAngle;
    private float startRotation;
    private float startDistance;
    private float startScale;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleRotateView(Context context) {
        this(context, null);
    }

    public ScaleRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp. A touch counts on a handle within 1.5 times this, e.g. 36 px at density 2.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    public Drawable getMainDrawable() {
        return mainDrawable;
    }

    public void setMainDrawable(Drawable drawable) {
        mainDrawable = drawable;
        invalidate();
    }

    public void setDrawableAlpha(int alpha) {
        if (mainDrawable != null) {
            mainDrawable.setAlpha(alpha);
        }
    }

    /** Centres the picture on the rectangle, scaled to fit inside it, unturned. */
    public void placeInRect(float left, float top, float right, float bottom) {
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        rotation = 0;
        // Without a drawable or an intrinsic size the old scale stays.
        if (mainDrawable != null && mainDrawable.getIntrinsicWidth() > 0 && mainDrawable.getIntrinsicHeight() > 0) {
            scale = Math.min((right - left) / mainDrawable.getIntrinsicWidth(), (bottom - top) / mainDrawable.getIntrinsicHeight());
        }
        invalidate();
    }

    private float halfWidth() {
        return mainDrawable == null ? 0 : mainDrawable.getIntrinsicWidth() * scale / 2;
    }

    private float halfHeight() {
        return mainDrawable == null ? 0 : mainDrawable.getIntrinsicHeight() * scale / 2;
    }

    /** The point in the picture's own, unturned frame (centre at 0, 0). */
    private float[] toLocal(float x, float y) {
        Matrix inverse = new Matrix();
        // Undoes only the turn. Scale is kept, so the result is in view pixels, like halfWidth and
        // halfHeight.
        inverse.postRotate(-rotation);
        float[] point = {x - centerX, y - centerY};
        inverse.mapPoints(point);
        return point;
    }

    private float[] corner(float signX, float signY) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // The signs pick the corner in the unturned frame, where (1, 1) is bottom right. The point
        // is then turned with the picture.
        float[] point = {signX * halfWidth(), signY * halfHeight()};
        matrix.mapPoints(point);
        point[0] += centerX;
        point[1] += centerY;
        return point;
    }

    private boolean near(float[] point, float x, float y) {
        return Math.hypot(point[0] - x, point[1] - y) <= handleRadius * 1.5f;
    }

    private void broadcast(String action) {
        // setPackage keeps the broadcast inside this app.
        getContext().sendBroadcast(new Intent(action).setPackage(getContext().getPackageName()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mainDrawable == null) {
            return;
        }
        if (Float.isNaN(centerX) || Float.isNaN(centerY)) {
            placeInRect(0, 0, getWidth(), getHeight());
        }
        int w = mainDrawable.getIntrinsicWidth();
        int h = mainDrawable.getIntrinsicHeight();
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        // Centred on the origin so the canvas turn and scale act about the picture's centre. An
        // odd width of 5 gives -2..3.
        mainDrawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        mainDrawable.draw(canvas);
        canvas.restore();
        if (selected || isActive) {
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.rotate(rotation);
            canvas.drawRect(new RectF(-halfWidth(), -halfHeight(), halfWidth(), halfHeight()), framePaint);
            canvas.restore();
            // There is no handle at bottom left.
            for (float[] handle : new float[][]{corner(-1, -1), corner(1, -1), corner(1, 1)}) {
                canvas.drawCircle(handle[0], handle[1], handleRadius, handlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mainDrawable == null) {
                    return false;
                }
                boolean shown = selected || isActive;
                // Handles are tested before the body, so a handle over the picture wins. They only
                // respond while the frame shows.
                if (shown && near(corner(-1, -1), x, y)) {
                    broadcast("delete_shape");
                    return true;
                }
                if (shown && near(corner(1, -1), x, y)) {
                    broadcast("mirror_shape");
                    return true;
                }
                if (shown && near(corner(1, 1), x, y)) {
                    mode = TURN;
                    // Angle and distance from the centre are kept, so later moves apply only the
                    // change and the picture does not jump.
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startRotation = rotation;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startScale = scale;
                    return true;
                }
                float[] local = toLocal(x, y);
                if (Math.abs(local[0]) <= halfWidth() && Math.abs(local[1]) <= halfHeight()) {
                    mode = DRAG;
                    lastX = x;
                    lastY = y;
                    selectRequested = true;
                    isTouched = true;
                    // Both broadcasts go out on every touch of the picture, selected or not.
                    broadcast("disenable_scale");
                    broadcast("choose_shape");
                    return true;
                }
                // A miss returns false so the touch reaches the pictures below. Only a shown
                // picture announces losing it.
                if (shown) {
                    broadcast("no_choose_shape");
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == TURN) {
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    // Adding 360 keeps the result non-negative: a start of 10 turned by -30 gives
                    // 340.
                    rotation = (startRotation + angle - startAngle + 360) % 360;
                    if (startDistance > 0) {
                        // Scale follows the distance ratio: moving from 100 px to 150 px from the
                        // centre multiplies it by 1.5. 0.05 is the floor, and a turn started on
                        // the centre leaves the scale alone.
                        scale = Math.max(0.05f, startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance);
                    }
                    getContext().sendBroadcast(new Intent("show_rotate_value").setPackage(getContext().getPackageName())
                            .putExtra("value", Math.round(rotation) % 360));
                }
                invalidate();
                // Moves count as handled only during a drag or turn. After a delete or mirror tap,
                // mode stays NONE.
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == TURN) {
                    broadcast("hide_rotate_value");
                }
                mode = NONE;
                return true;
            default:
                return mode != NONE;
        }
    }
}
