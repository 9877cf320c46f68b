/*
 * Draws the image only inside the largest circle that fits the view, centred on it. Each frame
 * rebuilds the clip from the current size, so a resize needs no extra call.
 */
package com.base.common.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the magnified area under the brush, clipped to a circle.
 */
public class MagnifierView extends ImageView {
    public final Path clipPath = new Path();

    public MagnifierView(Context context) {
        super(context);
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The radius is half the shorter side: a 200 by 120 view gets a circle of radius 60 at
        // (100, 60).
        clipPath.addCircle(getWidth() / 2.0f, getHeight() / 2.0f, Math.min(getWidth(), getHeight()) / 2.0f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
