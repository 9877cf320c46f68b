/*
 * GLSurfaceView that can force its measured size to a fixed aspect ratio. The ratio is applied
 * only when ratioWidth and ratioHeight are both nonzero. The size itself comes from aspectRatio,
 * read as width over height, and heightBased picks whether the parent's height or its width is
 * kept.
 */
package com.camera.iphone11.pro.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

public class GLRootView extends GLSurfaceView {


    public boolean heightBased = false;

    public int ratioHeight, ratioWidth;
    public double aspectRatio;

    public OnSpreadHeightListener spreadHeightListener;


    public void setOnSpreadHeightListener(OnSpreadHeightListener spreadHeightListener) {
        this.spreadHeightListener = spreadHeightListener;
    }




    public int mode = 0;

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLRootView(Context context) {
        super(context);
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The ratio fields only switch the adjustment on; their values never enter the computed
        // size.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Example: aspectRatio 0.75 with a width of 1080 gives a height of 1440. With
            // heightBased and a height of 1600, the width becomes 1200. Both results are truncated
            // by the int cast.
            if (heightBased)
                // Keep aspect ratio while adjusting view width
                setMeasuredDimension((int) (height * aspectRatio), height);
            else
                // Keep aspect ratio while adjusting view height
                setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }

    public interface OnSpreadHeightListener {
    }

    public View getView() {
        return this;
    }
}
