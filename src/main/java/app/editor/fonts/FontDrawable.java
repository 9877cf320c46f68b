package app.editor.fonts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * How a text-sticker view draws its bitmap: through the view's matrix. resId names the
 * picture's drawable resource; an animated source would move the bitmap over [startTime,
 * endTime], a plain one draws it as it is.
 */
public class FontDrawable {
    public int resId;

    /** Draws the sticker bitmap; true when something was drawn. */
    public boolean draw(Bitmap bitmap, Canvas canvas, Paint paint, Matrix matrix, float[] centerCoord,
                        long startTime, long endTime, long pts, int duration) {
        // A recycled bitmap would throw inside drawBitmap, so nothing is drawn and false goes
        // back.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        // The matrix alone places, scales and turns the bitmap.
        canvas.drawBitmap(bitmap, matrix, paint);
        return true;
    }
}
