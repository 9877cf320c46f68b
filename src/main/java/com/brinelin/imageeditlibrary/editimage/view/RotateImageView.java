package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The rotate panel's image. While the rotated picture is being captured for saving, the view
 * is told so, and it then leaves out anything drawn only for the preview.
 */
public class RotateImageView extends ImageView {

    /**
     * While true, onDraw leaves out the preview turn, so a capture of the view gets the picture as
     * plainly fitted.
     */
    public boolean isToSaveBitmap;
    /** The preview's turn in degrees (quarter turns), fitted to the view; left out of the capture. */
    public int previewDegrees;
    /** Where the picture shows before the turn; reused by each preview draw. */
    public RectF shown = new RectF();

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

    public void setPreviewDegrees(int degrees) {
        previewDegrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Whole turns (including -360 and 720), a capture, or no drawable all draw as a plain
        // ImageView.
        if (isToSaveBitmap || previewDegrees % 360 == 0 || drawable == null) {
            super.onDraw(canvas);
            return;
        }
        // The picture as the view fits it, turned about the view's centre; a quarter turn swaps
        // its sides, so it is scaled to fit again (a 360x270 picture in 360x760 shows 360x480).
        shown.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(shown);
        float scale = 1f;
        // Only odd quarter turns swap the sides; the size check stops an empty picture from
        // dividing by zero.
        if (previewDegrees % 180 != 0 && shown.width() > 0 && shown.height() > 0) {
            scale = Math.min(getWidth() / shown.height(), getHeight() / shown.width());
        }
        canvas.save();
        canvas.rotate(previewDegrees, getWidth() / 2f, getHeight() / 2f);
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
