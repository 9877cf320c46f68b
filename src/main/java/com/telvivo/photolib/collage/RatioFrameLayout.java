package com.telvivo.photolib.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The collage canvas: takes the largest size of the given width/height ratio that fits the space
 * it is offered. A ratio of 0 leaves the size as offered.
 */
public class RatioFrameLayout extends FrameLayout {
    public float ratio;
    public boolean needsLayout;

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or below passes the offered specs through unchanged.
        if (ratio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // If the space is wider than the ratio, the height is kept and the width narrowed.
            // Otherwise the width is kept. For example, 1000x800 at 1.0 gives 800x800, and
            // 800x1000 at 16/9 gives 800x450. A height of 0 gives width 0 without dividing by it.
            if (height == 0 || width / (float) height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
            // EXACTLY makes the children measure against the fitted size rather than the offered
            // one.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            needsLayout = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
