/*
 * Draws a rounded bar whose filled width is the progress percentage of the view's width,
 * optionally over a faint full-width track. The setters only store settings. startAnimation then
 * runs a ValueAnimator from the start to the end progress, storing each value in progress and
 * invalidating so onDraw repaints. Settings should be made before startAnimation, because it reads
 * them when it builds the animator.
 */
package com.vellelin.singleselector.videoclip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * A horizontal progress bar that animates from the start to the end progress (0-100) over the
 * given duration, filled with a gradient from the start to the end colour over an optional track.
 * Animate type 0 runs at an even pace, any other eases in and out.
 */
public class HorizontalProgressView extends View {
    private float startProgress;
    private float endProgress = 100.0f;
    /**
     * The value currently drawn, 0-100, written by the animator on each frame.
     */
    private float progress;
    private int startColor = 0xFFF7BB35;
    private int endColor = 0xFFF7BB35;
    private boolean trackEnabled;
    private int duration = 1000;
    private int animateType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressView(Context context) {
        super(context);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartProgress(float startProgress) {
        this.startProgress = startProgress;
        // Also moves the drawn value, so the bar shows the start position before the animation
        // runs.
        this.progress = startProgress;
    }

    public void setEndProgress(float endProgress) {
        this.endProgress = endProgress;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    public void setProgressDuration(int duration) {
        this.duration = duration;
    }

    public void setAnimateType(int animateType) {
        this.animateType = animateType;
    }

    public void startAnimation() {
        // Each call builds a fresh animator from the current settings.
        ValueAnimator animator = ValueAnimator.ofFloat(startProgress, endProgress);
        animator.setDuration(duration);
        animator.setInterpolator(animateType == 0 ? new LinearInterpolator() : new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (trackEnabled) {
            // Clears the gradient left from the previous frame so the track draws in its plain
            // colour.
            paint.setShader(null);
            paint.setColor(0x20000000);
            // A corner radius of half the height gives the bar round ends.
            canvas.drawRoundRect(0, 0, width, height, height / 2, height / 2, paint);
        }
        // Example: a width of 400 and progress of 25 give a fill 100 px wide.
        float filled = width * progress / 100.0f;
        // The gradient spans only the filled part, so both colours always show across the fill.
        // The minimum of 1 keeps its two end points apart when nothing is filled yet.
        paint.setShader(new LinearGradient(0, 0, Math.max(filled, 1), 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(0, 0, filled, height, height / 2, height / 2, paint);
    }
}
