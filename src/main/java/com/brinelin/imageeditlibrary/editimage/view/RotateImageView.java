package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The rotate panel's image. While the rotated picture is being captured for saving, the view
 * is told so, and it then leaves out anything drawn only for the preview.
 */
public class RotateImageView extends ImageView {

    public boolean isToSaveBitmap;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsToSaveBitmap(boolean save) {
        isToSaveBitmap = save;
        invalidate();
    }
}
