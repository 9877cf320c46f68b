/*
 * Draws a draggable round button as a bitmap centered on (buttonX, buttonY). A touch that starts
 * inside the bitmap's square bounds swaps in the pressed image. Dragging past the system touch
 * slop moves the center, keeping it inside the screen. Releasing without a drag calls
 * onFloatButtonClicked on the activity held by the listener, and the normal image is restored. The
 * starting position is read from preferences, and the getters expose the current center.
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.camera.iphone11.pro.R;

import app.ui.listeners.FloatingButtonListener;

public class FloatingCameraButton extends View {

    public float getFloatButtonPositionX() {
        return buttonX;
    }

    public float getFloatButtonPositionY() {
        return buttonY;
    }

    /**
     * Maps the current image to its pressed variant. Any image without its own pressed variant
     * falls back to ic_take_photo_pressed.
     */
    public int getPressedRes() {
        switch (imageRes) {
            case R.drawable.ic_floating_take_photo:
                return R.drawable.ic_floating_take_photo_pressed;
            case R.drawable.ic_record:
                return R.drawable.ic_record_pressed;
            case R.drawable.ic_record_end:
                return R.drawable.ic_record_end_pressed;
            default:
                return R.drawable.ic_take_photo_pressed;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        // The radius is recomputed from whichever bitmap is current, so a pressed image of a
        // different height also changes the hit area and the drawing offset.
        radius = bitmap.getHeight() / 2;
        canvas.drawBitmap(bitmap, buttonX - radius, buttonY - radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means a hidden button passes every touch on to views beneath it.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // The hit test is a square of side 2*radius around the center, not a circle.
                // Returning false on ACTION_DOWN means the view receives none of the rest of that
                // gesture.
                if (touchDownY < buttonY - radius || touchDownY > buttonY + radius) {
                    return false;
                }
                if (touchDownX < buttonX - radius || touchDownX > buttonX + radius) {
                    return false;
                }

                // show the pressed image, then fall through to the move handling
                bitmap = BitmapFactory.decodeResource(getResources(), getPressedRes());

            // When reached by falling through from ACTION_DOWN, x and y equal the touch-down
            // point, so the slop check fails and nothing moves.
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Distance is measured from the touch-down point, not from the last move. Once the
                // slop is exceeded the button follows the finger, and later moves no longer need
                // to pass it again.
                if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                    moved = true;
                    // Each axis is updated only while the touch stays strictly between radius and
                    // the screen size minus radius. Outside that range the coordinate keeps its
                    // last value, so the bitmap never leaves the screen.
                    if (x > radius && x < (screenWidth - radius)) {
                        buttonX = x;
                    }
                    if (y > radius && y < (screenHeight - radius)) {
                        buttonY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The click reaches the activity only through the listener, which must be a
                // FloatingButtonListener. A drag clears moved instead, so the next gesture starts
                // fresh.
                if (!moved) {
                    MainMainS23GalaxyActivity activity = ((FloatingButtonListener) clickListener).activity;
                    activity.onFloatButtonClicked();
                } else {
                    moved = false;
                }

                // restore the normal image
                bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
                break;
        }
        // Redraws after every handled event so position and image changes show at once.
        invalidate();
        return true;
    }

    /**
     * imageRes is remembered so that ACTION_UP can restore this image and getPressedRes can pick
     * its pressed variant.
     */
    public void setImageResource(int resid) {
        imageRes = resid;
        bitmap = BitmapFactory.decodeResource(getResources(), resid);
        invalidate();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FloatingCameraButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Order matters: the bitmap must be decoded before the radius is taken, and the radius and
     * screen height are needed as the position defaults.
     */
    public final void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        imageRes = R.drawable.ic_floating_take_photo;
        bitmap = BitmapFactory.decodeResource(getResources(), imageRes);
        radius = bitmap.getHeight() / 2;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // With no saved position, the button sits at x = radius (its left edge at the screen edge)
        // and y = screenHeight / 2, using integer division; for example, a 1920-pixel-high screen
        // gives 960.
        buttonX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_x", radius);
        buttonY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_y", screenHeight / 2);
    }

    public float buttonX;
    public float buttonY;
    public int screenWidth;
    public int screenHeight;
    public float radius = 0;
    public float touchDownX;
    public float touchDownY;
    public int touchSlop;
    public boolean moved = false;
    public Paint paint;
    public Bitmap bitmap;
    public Context context;
    public OnFloatingCBClickListener clickListener;
    public int imageRes;

    public void setOnFloatingCBClickListener(OnFloatingCBClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnFloatingCBClickListener {
    }
}
