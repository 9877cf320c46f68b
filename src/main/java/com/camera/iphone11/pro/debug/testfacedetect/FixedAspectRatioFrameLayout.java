/*
 * Measures a frame layout as the largest box of shape mWidthRatio:mHeightRatio that fits in the
 * size the parent offers, then passes both sides as EXACTLY specs so children are laid out in that
 * box.
 */
package com.camera.iphone11.pro.debug.testfacedetect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FixedAspectRatioFrameLayout extends FrameLayout {
    /**
     * Width and height parts of the aspect ratio, 480:640 by default; each is used as a divisor,
     * so both must be nonzero.
     */
    public int mWidthRatio = 480;
    public int mHeightRatio = 640;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        int calculatedHeight = originalWidth * mHeightRatio / mWidthRatio;
        int finalWidth, finalHeight;
        // Example: offered 1080x1200 gives 1080*640/480 = 1440 > 1200, so the width shrinks to
        // 1200*480/640 = 900 and the box is 900x1200.
        if (calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mWidthRatio / mHeightRatio;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = calculatedHeight;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }
}
