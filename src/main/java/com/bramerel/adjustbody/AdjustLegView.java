package com.bramerel.adjustbody;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import app.photo.adjust.LegSeekListener;

/**
 * The long-legs tool's two lines across the picture: the band between them ({@link #legRect}) is
 * what the leg sliders stretch or slim. Each line is dragged up and down within the picture; a
 * touch away from the lines moves the picture.
 */
public class AdjustLegView extends View {
    /**
     * How near (in pixels) a touch must be to a line to drag it.
     */
    private static final float TOUCH_SLOP = 40.0f;

    /**
     * Its top and bottom edges are the two lines; left and right follow the margin.
     */
    public Rect legRect = new Rect();
    /**
     * These are the shown picture's top and bottom; the lines never move past them.
     */
    public float topLimit = 0;
    public float bottomLimit = 0;
    public int margin = 0;
    public float size = 0;
    public float lastTouchY;
    /**
     * 1 while the top line is dragged, 2 for the bottom line, -1 otherwise.
     */
    public int dragState = -1;
    public Paint paint;
    public SeekBarController seekBarController;
    public PhotoSurfaceView photoSurfaceView;

    public AdjustLegView(Context context) {
        super(context);
        initPaint(context);
    }

    public AdjustLegView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setColor(context.getResources().getColor(R.color.accent_color));
    }

    /**
     * Fits the lines to a picture of the given shown height and side margin: they start at the
     * middle and at nine tenths of the picture's height.
     */
    public void configure(float size, int margin) {
        this.size = size;
        this.margin = margin;
        // Posted so that the measured height is known once layout has run.
        post(new Runnable() {
            @Override
            public void run() {
                updateGeometry();
            }
        });
    }

    public final void updateGeometry() {
        int midY = getMeasuredHeight() / 2;
        topLimit = midY - size / 2;
        bottomLimit = midY + size / 2;
        // Example: height 1000 and size 800 give limits 100 and 900, with lines at 500 and 820.
        legRect.set(margin, (int) (topLimit + size * 0.5f), getWidth() - margin, (int) (topLimit + size * 0.9f));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(legRect.left, legRect.top, legRect.right, legRect.top, paint);
        canvas.drawLine(legRect.left, legRect.bottom, legRect.right, legRect.bottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When both lines are within reach, the top one is taken.
                if (Math.abs(touchY - legRect.top) <= TOUCH_SLOP) {
                    dragState = 1;
                } else if (Math.abs(touchY - legRect.bottom) <= TOUCH_SLOP) {
                    dragState = 2;
                }
                // Every down, on a line or not, resets the waist tool and copies the meshes; the
                // controller must be a LegSeekListener.
                lastTouchY = touchY;
                LegSeekListener controller = (LegSeekListener) seekBarController;
                AdjustLegActivity.resetWaist(controller.activity);
                photoSurfaceView.copyMeshes();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (touchY - lastTouchY);
                // The top line stays within topLimit and above the bottom line, and the bottom
                // line within bottomLimit and below the top one. A move that would cross is
                // dropped whole.
                if (dragState == 1 && legRect.top + dy >= topLimit && legRect.top + dy < legRect.bottom) {
                    legRect.top += dy;
                } else if (dragState == 2 && legRect.bottom + dy <= bottomLimit && legRect.bottom + dy > legRect.top) {
                    legRect.bottom += dy;
                }
                lastTouchY = touchY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragState = -1;
                break;
            default:
                break;
        }
        // With no line held the picture gets the event, including the release that ends a line
        // drag, since dragState is cleared just before.
        if (dragState == -1) {
            photoSurfaceView.handleTouch(event);
        }
        return true;
    }

    public interface SeekBarController {
    }

    public void setSeekBarController(SeekBarController seekBarController) {
        this.seekBarController = seekBarController;
    }

    public void setmPhotoSurfaceView(PhotoSurfaceView photoSurfaceView) {
        this.photoSurfaceView = photoSurfaceView;
    }
}
