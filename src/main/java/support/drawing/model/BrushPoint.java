package support.drawing.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One stamp of the stamp brush: where it sits (bitmap coordinates), which stamp of the list it
 * starts with, its alpha and half-size, and the stamp list it was drawn from.
 */
public class BrushPoint {
    /**
     * Boxed Floats: an unset coordinate is null, not 0, so unbox only after setting.
     */
    public Float x;
    public Float y;
    public int bitmapIndex;
    public int alpha;
    public int radius;
    public List<Bitmap> bitmaps;
}
