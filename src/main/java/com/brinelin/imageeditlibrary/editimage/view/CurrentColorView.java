/*
 * Paints a filled circle in currentColor with a light-grey ring at its edge, centred in the view
 * and sized to its shorter side.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round swatch showing the colour currently chosen for the text, with a light edge.
 */
public class CurrentColorView extends View {
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int currentColor = Color.WHITE;

    public CurrentColorView(Context context) {
        this(context, null);
    }

    public CurrentColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgePaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, e.g. 4 px at density 2.
        edgePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        edgePaint.setColor(Color.LTGRAY);
    }

    public void setCurrentColor(int color) {
        // The colour is only stored here; it shows at the view's next draw.
        currentColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The ring's width is taken off the radius so the ring stays inside the view: a 48x48 view
        // at density 2 gives radius 24 - 4 = 20.
        float radius = Math.min(getWidth(), getHeight()) / 2f - edgePaint.getStrokeWidth();
        fillPaint.setColor(currentColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, edgePaint);
    }
}
