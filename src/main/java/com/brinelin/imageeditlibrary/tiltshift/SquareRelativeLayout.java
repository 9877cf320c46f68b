package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose height follows its width, so its children get a square area.
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are the width spec, so the height gets the same constraint as the width; the
        // area is square when that width is exact.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
