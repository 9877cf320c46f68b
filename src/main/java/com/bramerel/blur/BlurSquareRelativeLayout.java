package com.bramerel.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds the tilt-shift panel; a square whose side is the width it is given.
 */
public class BlurSquareRelativeLayout extends RelativeLayout {

    public BlurSquareRelativeLayout(Context context) {
        super(context);
    }

    public BlurSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both sides makes the height follow the width, so the layout
        // stays square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
