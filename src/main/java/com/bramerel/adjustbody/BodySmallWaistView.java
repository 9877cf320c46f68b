/*
 * Lets the user move and turn a rectangle over the photo. The rectangle stays unturned in
 * waistRect, and its turn lives in matrix, a rotation about the rectangle's centre that both
 * drawing and hit tests map through. Every touch down resets the slim-body state on the
 * controller's activity and copies the surface meshes. It then grabs the icon to turn, grabs the
 * frame to move, or passes the touch to the PhotoSurfaceView. The controller and the surface must
 * be set before the first touch.
 */
package com.bramerel.adjustbody;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import app.photo.adjust.BodyWaistSeekListener;

/**
 * The small-waist tool's frame: the slim slider narrows the picture inside {@link #waistRect}.
 * The frame is dragged to move it; its corner icon turns it around its centre (whole degrees,
 * shown through the "show_rotate_value" broadcast). A touch outside moves the picture.
 */
public class BodySmallWaistView extends View {
    /**
     * Kept in screen coordinates without the turn, so a drag offsets it directly and the turn
     * centre moves with it.
     */
    public RectF waistRect = new RectF();
    public RectF originalRect = new RectF();
    public Drawable iconDrawable;
    public int iconWidth;
    public int iconHeight;
    public float rotation = 0.0f;
    /**
     * A rotation by rotation degrees about waistRect's centre, rebuilt on every move event after
     * the rect or the angle changes.
     */
    public Matrix matrix = new Matrix();
    public boolean initialized = false;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * 1 while the frame is moved, 2 while it is turned, -1 otherwise.
     */
    public int dragState = -1;
    public Paint paint;
    public SeekBarController seekBarController;
    public PhotoSurfaceView photoSurfaceView;

    public BodySmallWaistView(Context context) {
        super(context);
        initPaint(context);
    }

    public BodySmallWaistView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public final void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5f);
        paint.setColor(context.getResources().getColor(R.color.accent_color));
    }

    public void setMainDrawable(BitmapDrawable drawable) {
        iconDrawable = drawable;
        invalidate();
    }

    /**
     * Where the turning icon sits: the frame's bottom-right corner, turned with the frame.
     */
    public final float[] iconCentre() {
        float[] corner = {waistRect.right, waistRect.bottom};
        matrix.mapPoints(corner);
        return corner;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        canvas.save();
        // Concatenating matrix turns only the frame; the restore keeps the icon upright at the
        // mapped corner.
        canvas.concat(matrix);
        canvas.drawRect(waistRect, paint);
        canvas.restore();
        if (iconDrawable != null) {
            float[] icon = iconCentre();
            iconDrawable.setBounds((int) icon[0] - iconWidth / 2, (int) icon[1] - iconHeight / 2,
                    (int) icon[0] + iconWidth / 2, (int) icon[1] + iconHeight / 2);
            iconDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float[] icon = iconCentre();
                float[] local = {x, y};
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                inverse.mapPoints(local);
                // The icon is tested before the frame, so a touch on the corner turns rather than
                // moves. The hit box reaches at least 40 px each way, so a 24 px icon still
                // accepts a touch 40 px off.
                if (Math.abs(x - icon[0]) <= Math.max(iconWidth, 40) && Math.abs(y - icon[1]) <= Math.max(iconHeight, 40)) {
                    dragState = 2;
                } else if (waistRect.contains(local[0], local[1])) {
                    dragState = 1;
                }
                lastTouchX = x;
                lastTouchY = y;
                // The cast requires a BodyWaistSeekListener. Any touch down, even one that falls
                // through to the picture, resets the slim body and snapshots the meshes.
                BodyWaistSeekListener controller = (BodyWaistSeekListener) seekBarController;
                AdjustLegActivity.resetSlimBody(controller.activity);
                PhotoSurfaceView surface = controller.activity.photoSurface;
                surface.hasWarp = true;
                surface.hasMove = true;
                surface.copyMeshes();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragState == 1) {
                    waistRect.offset(x - lastTouchX, y - lastTouchY);
                } else if (dragState == 2) {
                    // Turns by the change in the finger's angle around the frame centre since the
                    // last event: moving from 10 to 25 degrees adds 15.
                    double before = Math.atan2(lastTouchY - waistRect.centerY(), lastTouchX - waistRect.centerX());
                    double after = Math.atan2(y - waistRect.centerY(), x - waistRect.centerX());
                    // Java's % keeps the sign, so adding 360 and taking % again brings the result
                    // into [0, 360): -30 becomes 330.
                    rotation = (float) ((rotation + Math.toDegrees(after - before)) % 360 + 360) % 360;
                    Intent intent = new Intent("show_rotate_value");
                    intent.setPackage(getContext().getPackageName());
                    // Rounding 359.6 gives 360, so % 360 shows 0 instead.
                    intent.putExtra("value", Math.round(rotation) % 360);
                    getContext().sendBroadcast(intent);
                }
                matrix.reset();
                matrix.postRotate(rotation, waistRect.centerX(), waistRect.centerY());
                lastTouchX = x;
                lastTouchY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a turn showed the angle, so only a turn hides it.
                if (dragState == 2) {
                    Intent intent = new Intent("hide_rotate_value");
                    intent.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent);
                }
                dragState = -1;
                break;
            default:
                break;
        }
        // Touches that grab nothing reach the photo surface, and so does the up event that ends a
        // grab, because dragState was reset just before.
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
