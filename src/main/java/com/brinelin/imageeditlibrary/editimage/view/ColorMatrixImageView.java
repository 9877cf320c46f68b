/*
 * An ImageView that keeps the last colour matrix it was given and draws its picture through that
 * matrix.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo shown through a colour matrix (the adjust page's preview).
 */
public class ColorMatrixImageView extends ImageView {

    public ColorMatrix colorMatrix = new ColorMatrix();

    public ColorMatrixImageView(Context context) {
        super(context);
    }

    public ColorMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorMatrix(ColorMatrix matrix) {
        // The filter takes the matrix's values when it is built, so later edits to colorMatrix
        // reach the screen only through another call.
        colorMatrix = matrix;
        setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
