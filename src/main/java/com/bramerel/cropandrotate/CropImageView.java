/*
 * Shows a crop frame over an image and lets one finger reshape it. Two rectangles share the state:
 * imageRect is the limit and cropRect is the frame, both in view coordinates. ACTION_DOWN picks a
 * drag target from where the finger lands, and ACTION_MOVE either shifts the whole frame or hands
 * the point to dragCorner. setCropRect or setCropRatio must run first so that imageRect is not
 * empty.
 */
package com.bramerel.cropandrotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the image: dims what lies outside the crop rectangle, and lets a finger move
 * the rectangle or drag a corner, inside the image rectangle. A ratio (width / height) above zero
 * holds while a corner is dragged; -1 leaves the frame free.
 */
public class CropImageView extends View {
    /**
     * Smallest width or height, in pixels, that dragCorner lets the frame shrink to.
     */
    public static final float MIN_SIZE = 60.0f;
    /**
     * Radius in pixels around each frame corner in which a touch grabs that corner rather than the
     * frame.
     */
    public static final float TOUCH_SLOP = 60.0f;
    /**
     * Limit for moving and resizing; only setCropRect and setCropRatio change it.
     */
    public RectF imageRect = new RectF();
    public RectF cropRect = new RectF();
    /**
     * Read by dragCorner on every move, so changing it takes effect on the next corner drag.
     */
    public float ratio = -1.0f;
    // 0 none, 1..4 corner (top-left, top-right, bottom-right, bottom-left), 5 the whole frame.
    public int dragTarget;
    /**
     * Previous touch point, kept so each move of the whole frame uses only the delta since the
     * last event.
     */
    public float lastX;
    public float lastY;
    public final Paint dimPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3.0f);
    }

    /**
     * Resets the frame to cover the whole image rectangle. ratio is left as it was, so a ratio set
     * earlier applies only from the next corner drag.
     */
    public void setCropRect(RectF rect) {
        imageRect.set(rect);
        cropRect.set(rect);
        invalidate();
    }

    /**
     * Returns a copy, so callers cannot move the frame without redrawing it.
     */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    /** Centres the largest rectangle of the ratio inside the image rectangle (all of it for -1). */
    public void setCropRatio(RectF rect, float ratio) {
        this.ratio = ratio;
        imageRect.set(rect);
        cropRect.set(fitRatio(rect, ratio));
        invalidate();
    }

    /**
     * Takes the full width, then falls back to the full height if the width is too tall. Example:
     * a 400x300 rect with ratio 1 gives a height of 400, which is over 300, so the result is
     * 300x300 centred, with 50 px cut from each side.
     */
    public static RectF fitRatio(RectF rect, float ratio) {
        if (ratio <= 0.0f) {
            return new RectF(rect);
        }
        float width = rect.width();
        float height = width / ratio;
        if (height > rect.height()) {
            height = rect.height();
            width = height * ratio;
        }
        return new RectF(rect.centerX() - width / 2.0f, rect.centerY() - height / 2.0f, rect.centerX() + width / 2.0f, rect.centerY() + height / 2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top and bottom strips span the full width, and the side strips only run between
        // cropRect.top and bottom, so no area is dimmed twice.
        canvas.drawRect(0.0f, 0.0f, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0.0f, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0.0f, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragTarget = 0;
                // The pairs run in dragTarget order: top-left, top-right, bottom-right,
                // bottom-left.
                float[] corners = new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.top, cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
                for (int i = 0; i < 4; i++) {
                    // No break here, so when several corners lie within the slop (a frame under
                    // about 120 px) the last one in order wins.
                    if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) < TOUCH_SLOP) {
                        dragTarget = i + 1;
                    }
                }
                // A touch inside the frame moves it only if no corner was hit.
                if (dragTarget == 0 && cropRect.contains(x, y)) {
                    dragTarget = 5;
                }
                lastX = x;
                lastY = y;
                // Returning false on ACTION_DOWN for a touch outside the frame means this view
                // gets no further events of that gesture.
                return dragTarget != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragTarget == 5) {
                    // Clamps the delta so the frame stays inside imageRect. Example: cropRect.left
                    // 10, imageRect.left 0, finger moves -25, giving max(-10, ...) = -10, so the
                    // frame stops at the edge.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (dragTarget != 0) {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // ACTION_UP, CANCEL and any other action end the drag.
            default:
                dragTarget = 0;
                return true;
        }
    }

    /** Moves the dragged corner to (x, y); the opposite corner stays where it is. */
    public void dragCorner(float x, float y) {
        // Corners 1 and 4 are on the left and 1 and 2 are on the top; the opposite corner becomes
        // the fixed anchor.
        boolean left = dragTarget == 1 || dragTarget == 4;
        boolean top = dragTarget == 1 || dragTarget == 2;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        // The size is the finger's distance from the anchor, capped by the room to the image edge
        // and then raised to MIN_SIZE. Example: anchorX 300, finger at 50, imageRect.left 100
        // gives min(250, 200) = 200.
        float width = Math.max(MIN_SIZE, Math.min(left ? anchorX - x : x - anchorX, left ? anchorX - imageRect.left : imageRect.right - anchorX));
        float height = Math.max(MIN_SIZE, Math.min(top ? anchorY - y : y - anchorY, top ? anchorY - imageRect.top : imageRect.bottom - anchorY));
        if (ratio > 0.0f) {
            float maxWidth = left ? anchorX - imageRect.left : imageRect.right - anchorX;
            float maxHeight = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
            // With a ratio, the width is the smallest of the free width, height*ratio, the room
            // left, and the height room times ratio. The height is then derived from it, so both
            // fit the same box.
            width = Math.min(Math.min(width, height * ratio), Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        }
        // Rebuilds the frame from the anchor, extending left or up when the dragged corner is on
        // that side.
        cropRect.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY, left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
    }
}
