/*
 * Draws the track inset by the thumb radius on each side, so the thumb's centre can reach both
 * ends without being clipped, and places the thumb linearly between minValue and maxValue. A touch
 * turns the finger's x into a value, passes it through adjust and reports it to the listener as
 * user input. setProgress does the same for code, clamps the result and marks it as not from the
 * user. A down touch reports the start and then moves the thumb; up or cancel reports the stop.
 */
package com.adjust;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.R;

import app.adjust.ui.RangeListener;

/**
 * Float slider of the adjust screen: a track (a gradient the screen recolours) with one thumb,
 * between the layout's adjust_min and adjust_max, starting at adjust_default.
 */
public class RangeSeekBar extends View {
    public float minValue;
    public float maxValue;
    public float value;
    public Drawable progressDrawable;
    public RangeListener listener;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes missing from the layout give a range of 0..100, with the thumb starting at
        // the minimum.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdjustRangeSeekBar);
        minValue = a.getFloat(R.styleable.AdjustRangeSeekBar_adjust_min, 0.0f);
        maxValue = a.getFloat(R.styleable.AdjustRangeSeekBar_adjust_max, 100.0f);
        value = a.getFloat(R.styleable.AdjustRangeSeekBar_adjust_default, minValue);
        a.recycle();
        // This white-to-red gradient stays until the screen supplies its own track through
        // setProgressDrawable.
        progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.WHITE, Color.RED});
        thumbPaint.setColor(Color.WHITE);
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public void setProgressDrawable(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    public void setOnRangeChangedListener(RangeListener listener) {
        this.listener = listener;
    }

    public float getProgress() {
        return value;
    }

    /**
     * Moves the thumb (clamped to the range) and reports it as not from the user.
     */
    public void setProgress(float progress) {
        // adjust runs before the clamp, so a stepping subclass rounds first; e.g. with a range of
        // -100..100, 150.4 rounds to 150 and then clamps to 100.
        value = Math.max(minValue, Math.min(maxValue, adjust(progress)));
        invalidate();
        if (listener != null) {
            listener.onProgress(this, value, value, false);
        }
    }

    /**
     * Hook for sliders that only stop at some values.
     */
    protected float adjust(float progress) {
        return progress;
    }

    private float thumbRadius() {
        // The thumb is as tall as the view, so its radius is half the height.
        return getHeight() / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        // The track is a fifth of the view's height, at least 2 pixels, and is centred vertically.
        int trackHeight = Math.max(2, getHeight() / 5);
        int top = (getHeight() - trackHeight) / 2;
        progressDrawable.setBounds(Math.round(r), top, Math.round(getWidth() - r), top + trackHeight);
        progressDrawable.draw(canvas);
        // For example, a view 200 px wide and 40 px high, with range -100..100 and value 0, puts
        // the thumb at 20 + 160 * 100 / 200 = 100, the middle.
        float x = r + (getWidth() - 2 * r) * (value - minValue) / (maxValue - minValue);
        canvas.drawCircle(x, getHeight() / 2.0f, r * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = thumbRadius();
        // The finger's x becomes a fraction of the usable width, clamped to 0..1, so a touch past
        // either end pins the thumb there; max(1, ...) keeps a view narrower than its thumb from
        // dividing by zero.
        float fraction = (event.getX() - r) / Math.max(1, getWidth() - 2 * r);
        float progress = minValue + Math.max(0, Math.min(1, fraction)) * (maxValue - minValue);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTouch(this, true);
                }
                // fall through: the touch point moves the thumb too
            case MotionEvent.ACTION_MOVE:
                // Only adjust is applied here, because the clamped fraction above already keeps
                // the raw value inside the range.
                value = adjust(progress);
                invalidate();
                if (listener != null) {
                    listener.onProgress(this, value, value, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTouch(this, true);
                }
                break;
            default:
                break;
        }
        // Every touch is consumed, including the actions this switch ignores, so the view keeps
        // receiving the rest of the gesture.
        return true;
    }
}
