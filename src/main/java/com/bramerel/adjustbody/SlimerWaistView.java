/*
 * Shows a resizable, movable waist frame over a photo: three line bitmaps stretched into the left,
 * right and centre strips, plus four edge handles and a move icon. configure stores the size and
 * margin and posts updateGeometry, which places a default frame in the middle of the view;
 * onLayout does the same again. On touch down the view records which handles are grabbed in the
 * drag-state fields, resets the slimming on the controller's activity and copies the surface
 * meshes. Each move shifts frame edges and repositions the icons, and touches that grab no handle
 * are also passed to photoSurfaceView.
 */
package com.bramerel.adjustbody;

import app.math.CommonUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import app.photo.adjust.SlimerWaistSeekListener;

public class SlimerWaistView extends View {

    // Frame, positions of draw objs.
    public int top = 0;
    public int bottom = 0;
    public int left = 0;
    public int right = 0;
    public float lastTouchY;
    public float lastTouchX;
    public int centreX;
    public int centreY;
    /**
     * Vertical band centred in the view; only whole-frame moves are checked against it (through
     * clampY), edge drags are not.
     */
    public float topLimit = 0;
    public float bottomLimit = 0;
    /**
     * -1 means free, 1 the top edge is dragged, 2 the bottom edge.
     */
    public int topDragState = -1;
    /**
     * -1 means free, 1 the left edge is dragged, 2 the right edge.
     */
    public int leftDragState = -1;
    /**
     * 1 while the whole frame is being moved, -1 otherwise.
     */
    public int moveDragState = -1;
    public int margin = 0;
    /**
     * Width between the two margins, taken from getWidth() when configure runs.
     */
    public int usableWidth = 0;
    public int measuredHeight = 0;
    public float size = 0;

    // Draw.
    public Bitmap leftLineBitmap;
    public Bitmap rightLineBitmap;
    public Bitmap centreLineBitmap;
    public Bitmap topHandleIcon;
    public Bitmap bottomHandleIcon;
    public Bitmap leftHandleIcon;
    public Bitmap rightHandleIcon;
    public Bitmap moveIcon;
    public int topIconX;
    public int topIconY;
    public int leftIconX;
    public int leftIconY;
    public int rightIconX;
    public int rightIconY;
    public int bottomIconX;
    public int bottomIconY;
    public int moveIconX;
    public int moveIconY;
    public Rect leftRect;
    public Rect rightRect;
    public Rect centreRect;
    public Rect waistRect;

    public SeekBarController seekBarController;
    public PhotoSurfaceView photoSurfaceView;

    public SlimerWaistView(Context context) {
        super(context);
        loadBitmaps();
    }

    public SlimerWaistView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    public SlimerWaistView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    public final void loadBitmaps() {
        // Origin drawables.
        leftLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adjust_line1);
        rightLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adjust_line3);
        centreLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.adjust_line2);
        leftHandleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_adjust1);
        topHandleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_adjust4);
        rightHandleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_adjust2);
        bottomHandleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_adjust3);
        moveIcon =  BitmapFactory.decodeResource(getResources(), R.drawable.icon_move);

        // Draw regions.
        leftRect = new Rect();
        // These must exist before updateHandles, which sets them in place rather than allocating.
        rightRect = new Rect();
        centreRect = new Rect();
    }

    public final void updateGeometry() {
        measuredHeight = this.getMeasuredHeight();
        // Vertical bounds.
        int midY = measuredHeight / 2;
        float halfHeight = size / 2;
        topLimit = midY - halfHeight;
        bottomLimit = midY + halfHeight;
        // Waist frame.
            top = (int) (topLimit + (size * 0.35f) + 0.5f);
            bottom = (int) (bottomLimit - (size * 0.35f) - 0.5f);
            left = (int) (margin + (usableWidth * 0.33f) + 0.5f);
            right = (int) (margin + (usableWidth * 0.66f) - 0.5f);
        waistRect = new Rect(left, top, right, bottom);
        centreX = waistRect.centerX();
        centreY = waistRect.centerY();

        updateHandles();
        invalidate();
    }

    public final void updateHandles() {
        // Side strips are 50 px wide inside the frame and the centre line is 2 px wide. Icons are
        // then placed from these rects, so the rects must be set first.
        leftRect.set(left, top, left + 50, bottom);
        rightRect.set(right - 50, top, right, bottom);
        centreRect.set(centreX - 1, top, centreX + 1, bottom);
        leftIconX = leftRect.right - leftHandleIcon.getWidth();
        leftIconY = leftRect.centerY() - leftHandleIcon.getHeight() / 2;
        topIconX = centreX - topHandleIcon.getWidth() / 2;
        topIconY = top - topHandleIcon.getHeight() / 2;
        rightIconX = rightRect.left;
        rightIconY = rightRect.centerY() - bottomHandleIcon.getHeight() / 2;
        bottomIconX = centreX - bottomHandleIcon.getWidth() / 2;
        bottomIconY = bottom - bottomHandleIcon.getHeight() / 2;
        moveIconX = centreX - moveIcon.getWidth() / 2;
        moveIconY = centreY - moveIcon.getHeight() / 2;
    }

    public void configure(float size, int margin) {
        this.size = size;
        this.margin = margin;
        // The width is read now, so with no width yet usableWidth goes negative. The geometry
        // itself is posted to run later on the UI thread, using the measured height at that time.
        usableWidth = getWidth() - 2 * margin;
        post(new Runnable() {
            @Override
            public void run() {
                updateGeometry();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(leftLineBitmap, null, leftRect, null);
        canvas.drawBitmap(rightLineBitmap, null, rightRect, null);
        canvas.drawBitmap(centreLineBitmap, null, centreRect, null);

        canvas.drawBitmap(topHandleIcon, topIconX, topIconY, null);
        canvas.drawBitmap(bottomHandleIcon, bottomIconX, bottomIconY, null);
        canvas.drawBitmap(leftHandleIcon, leftIconX, leftIconY, null);
        canvas.drawBitmap(rightHandleIcon, rightIconX, rightIconY, null);
        canvas.drawBitmap(moveIcon, moveIconX, moveIconY, null);

        if (topDragState != -1 || leftDragState != -1 || moveDragState != -1) {
            waistRect.set(left, top, right, bottom); // don't update centreX,centreY
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Every layout pass puts the frame back at its default, dropping any edges the user
        // dragged.
        updateGeometry();
    }

    //事件处理

    public final float clampX(float delta) {
        // The whole step is kept or dropped, never clipped. With margin 20 and usableWidth 900,
        // centre 910 plus 15 reaches 925, which is not below 918, so 0 is returned.
        return (centreX + delta > margin && centreX + delta < margin + usableWidth - 2) ? delta : 0;
    }

    public final float clampY(float delta) {
        return (centreY + delta > topLimit && centreY + delta < bottomLimit - 2) ? delta : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getY(); // touch point
        float touchX = event.getX(); // touch point
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                //设定触摸范围  如果点在icon的周围也算 它的一半就是L  所以这里除以3就是三分之一
                if ((topIconX - topHandleIcon.getWidth() / 3f)<= touchX && touchX <= CommonUtils.scaleOffsetDivide(topHandleIcon.getWidth(), 4f, 3f, topIconX) && (topIconY - topHandleIcon.getHeight() / 3f) <= touchY && touchY <= CommonUtils.scaleOffsetDivide(topHandleIcon.getHeight(), 4f, 3f, topIconY)) {
                    // The checks are independent, so one touch can set several states; a bottom
                    // hit overrides a top hit and a right hit overrides a left hit. The move area
                    // lies strictly between the icons.
                    topDragState = 1;
                }
                if ((bottomIconX - bottomHandleIcon.getWidth() / 3f)<= touchX && touchX <= CommonUtils.scaleOffsetDivide(bottomHandleIcon.getWidth(), 4f, 3f, bottomIconX) && (bottomIconY - bottomHandleIcon.getHeight() / 3f) <= touchY && touchY <= CommonUtils.scaleOffsetDivide(bottomHandleIcon.getHeight(), 4f, 3f, bottomIconY)) {
                    topDragState = 2;
                }
                if ((leftIconX - leftHandleIcon.getWidth() / 3f)<= touchX && touchX <= CommonUtils.scaleOffsetDivide(leftHandleIcon.getWidth(), 4f, 3f, leftIconX) && (leftIconY - leftHandleIcon.getHeight() / 3f) <= touchY && touchY <= CommonUtils.scaleOffsetDivide(leftHandleIcon.getHeight(), 4f, 3f, leftIconY)) {
                    leftDragState = 1;
                }
                if ((rightIconX - rightHandleIcon.getWidth() / 3f)<= touchX && touchX <= CommonUtils.scaleOffsetDivide(rightHandleIcon.getWidth(), 4f, 3f, rightIconX) && (rightIconY - rightHandleIcon.getHeight() / 3f) <= touchY && touchY <= CommonUtils.scaleOffsetDivide(rightHandleIcon.getHeight(), 4f, 3f, rightIconY)) {
                    leftDragState = 2;
                }
                if (leftIconX + leftHandleIcon.getWidth() < touchX && touchX < rightIconX && topIconY + topHandleIcon.getHeight() < touchY && touchY < bottomIconY) {
                    moveDragState = 1;
                }
                // Record the touch point.
                lastTouchY = touchY; // update last touch point
                lastTouchX = touchX; // update last touch point

                //点击调整重置
                SlimerWaistSeekListener controller = (SlimerWaistSeekListener) seekBarController;
                // Runs on every touch down, even one that grabs no handle. It assumes the
                // controller is a SlimerWaistSeekListener, otherwise the cast throws.
                AdjustLegActivity.resetSlimBody(controller.activity);
                PhotoSurfaceView surface = controller.activity.photoSurface;
                surface.hasWarp = true;
                surface.hasMove = true;
                surface.copyMeshes();

                break;
            case MotionEvent.ACTION_MOVE:

                if (topDragState == 1) {
                    // The float delta is truncated when added to the int edge. If top passes
                    // bottom, the state becomes 2, and the next block then moves bottom by the
                    // same delta in this event. For example, top 740, bottom 749 and delta 15 give
                    // top 755, then bottom 764.
                    top += (touchY - lastTouchY);
                    if (top > bottom) {
                        topDragState = 2;
                    }
                }
                if (topDragState == 2) {
                    bottom += (touchY - lastTouchY);
                    // A bottom edge dragged above top collapses the frame to zero height and hands
                    // control back to the top handle.
                    if (bottom < top) {
                        top = bottom;
                        topDragState = 1;
                    }
                }
                if (leftDragState == 1) {
                    left += (touchX - lastTouchX);
                    // The same hand-off applies horizontally with a 50 px minimum width. For
                    // example, left 560, right 613 and delta 10 give left 570, which is past 563,
                    // so right becomes 623.
                    if (left > right - 50) {
                        leftDragState = 2;
                    }
                }
                if (leftDragState == 2) {
                    right += (touchX - lastTouchX);
                    if (right < left + 50) {
                        left = right - 50;
                        leftDragState = 1;
                    }
                }
                if (moveDragState == 1) {
                    // centreX and centreY are only recomputed after all four edges change, so both
                    // calls per axis return the same value and the frame size stays fixed.
                    left += clampX(touchX - lastTouchX);
                    right += clampX(touchX - lastTouchX);
                    top += clampY(touchY - lastTouchY);
                    bottom += clampY(touchY - lastTouchY);
                }
                // Runs on every move, even with nothing grabbed, keeping the centre and icons in
                // step with the edges.
                waistRect.set(left, top, right, bottom);
                centreX = waistRect.centerX();
                centreY = waistRect.centerY();
                updateHandles();
                invalidate();

                // Updated on every move, so each delta is measured from the previous event rather
                // than from the touch down.
                lastTouchY = touchY; // update last touch point
                lastTouchX = touchX; // update last touch point
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release all handles.
                topDragState = leftDragState = moveDragState = -1;
                invalidate();
                break;
            default:
                break;
        }
        // If no relevant handle is touched, the touch should act on the photo as well.
        if (moveDragState == -1 && leftDragState == -1 && topDragState == -1) {
            // States are cleared before this check, so up and cancel events are always passed on,
            // while a down that grabbed a handle is not.
            photoSurfaceView.handleTouch(event);
        }

        // Consuming every event keeps the later move and up events coming to this view.
        return true;
    }

    public static final int index = 0;

    /**
     * Empty type; onTouchEvent casts it to SlimerWaistSeekListener to reach the activity.
     */
    public interface SeekBarController {

    }

    /**
     * Must be set before the first touch down, which dereferences it.
     */
    public void setSeekBarController(SeekBarController seekBarController) {
        this.seekBarController = seekBarController;
    }

    /**
     * Needed by onTouchEvent for every touch that grabs no handle.
     */
    public void setmPhotoSurfaceView(PhotoSurfaceView photoSurfaceView) {
        this.photoSurfaceView = photoSurfaceView;
    }
}
