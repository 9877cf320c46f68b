package app.mosaic.effect;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One stroke of the mosaic editor as MosaicView records it for undo/redo: the finger path, the
 * paint it was drawn with, the effect bitmap it reveals (null for eraser strokes), the mosaic
 * style 1..4 and whether it paints (true) or erases (false).
 */
public class MosaicStroke {
    public Path path;
    public Paint paint;
    /**
     * Null when paintMode is false, so check paintMode before drawing with it.
     */
    public Bitmap bitmap;
    public int mode;
    public boolean paintMode;
}
