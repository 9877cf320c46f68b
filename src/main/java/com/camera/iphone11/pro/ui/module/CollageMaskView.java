package com.camera.iphone11.pro.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grid over the camera preview showing how a collage shot splits the frame. Collage modes (as in
 * CollageCapture): 1 two columns, 2 two rows, 3 2x2, 4 three columns, 5 three rows, 6 3x3; 0 none.
 */
public class CollageMaskView extends View {
    public int collageFlag;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageMaskView(Context context) {
        this(context, null);
    }

    public CollageMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Columns and rows of a collage mode; {1, 1} when none is set. */
    public static int[] gridOf(int mode) {
        // Any other value, including 0 and negatives, gives a single cell, so no lines are drawn.
        switch (mode) {
            case 1:
                return new int[]{2, 1};
            case 2:
                return new int[]{1, 2};
            case 3:
                return new int[]{2, 2};
            case 4:
                return new int[]{3, 1};
            case 5:
                return new int[]{1, 3};
            case 6:
                return new int[]{3, 3};
            default:
                return new int[]{1, 1};
        }
    }

    public void setCollageFlag(int mode) {
        collageFlag = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] grid = gridOf(collageFlag);
        float width = getWidth();
        float height = getHeight();
        // Only inner lines are drawn: n columns take n - 1 lines. For example, width 900 with 3
        // columns gives lines at x = 300 and 600.
        for (int column = 1; column < grid[0]; column++) {
            // width is a float, so the division keeps fractional positions.
            float x = width * column / grid[0];
            canvas.drawLine(x, 0, x, height, linePaint);
        }
        for (int row = 1; row < grid[1]; row++) {
            float y = height * row / grid[1];
            canvas.drawLine(0, y, width, y, linePaint);
        }
    }
}
