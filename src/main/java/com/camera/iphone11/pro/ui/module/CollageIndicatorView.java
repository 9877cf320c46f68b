/*
 * Draws a small collage grid whose columns and rows come from CollageMaskView.gridOf, filling the
 * first index cells in row-major order and outlining every cell. setCollageFlag picks the layout
 * and restarts the count at zero, while setIndex moves it on; both redraw.
 */
package com.camera.iphone11.pro.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Small collage grid on the camera screen: the cells already shot are filled, so the user sees
 * which part of the collage the next shot takes.
 */
public class CollageIndicatorView extends RelativeLayout {
    public int collageFlag;
    public int index;
    public final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageIndicatorView(Context context) {
        this(context, null);
    }

    public CollageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout is a ViewGroup, which skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        cellPaint.setColor(Color.parseColor("#FFCC00"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setCollageFlag(int mode) {
        collageFlag = mode;
        index = 0;
        invalidate();
    }

    /** Number of shots taken so far in the current collage. */
    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] grid = CollageMaskView.gridOf(collageFlag);
        float cellWidth = (float) getWidth() / grid[0];
        float cellHeight = (float) getHeight() / grid[1];
        // Cells run row by row: in a 2x2 grid (mode 3) with index 3, cells 0 and 1 fill the top
        // row, and cell 2 (column 2 % 2 = 0, row 2 / 2 = 1) fills the bottom left.
        for (int cell = 0; cell < grid[0] * grid[1]; cell++) {
            float left = cell % grid[0] * cellWidth;
            float top = cell / grid[0] * cellHeight;
            if (cell < index) {
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, cellPaint);
            }
            canvas.drawRect(left, top, left + cellWidth, top + cellHeight, framePaint);
        }
    }
}
