package app.collage.puzzle;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One photo of the grid collage: the picture, the cell it fills and the matrix that places the
 * picture in that cell (centre-crop, then the user's rotations and flips).
 */
public class PuzzleInfo {
    public Drawable drawable;
    public Rect drawableBounds;
    public int index;
    public RectF area = new RectF();
    public Matrix matrix = new Matrix();

    public PuzzleInfo(Drawable drawable, int index) {
        this.drawable = drawable;
        this.index = index;
        // Taken once from the intrinsic size. Assigning a new drawable later does not update it.
        this.drawableBounds = new Rect(0, 0, getDrawableWidth(), getDrawableHeight());
    }

    public int getDrawableWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getDrawableHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * Scales the picture to cover the cell and centres it.
     */
    public void fillArea() {
        drawable.setBounds(drawableBounds);
        // The larger ratio covers the cell and crops the other side. A 100x200 picture in a
        // 300x300 cell scales by max(3, 1.5) = 3 to 300x600, so 150 px are cut at top and bottom.
        float scale = Math.max(area.width() / drawableBounds.width(), area.height() / drawableBounds.height());
        // The reset drops earlier rotations and flips; they have to be applied again after this.
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(area.centerX() - drawableBounds.width() * scale / 2f,
                area.centerY() - drawableBounds.height() * scale / 2f);
    }

    public void release() {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // After release the size getters throw, since drawable is null.
        drawable = null;
    }
}
