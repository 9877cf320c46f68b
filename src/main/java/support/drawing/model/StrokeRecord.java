package support.drawing.model;

import android.graphics.Bitmap;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Xfermode;

import java.util.List;

/**
 * One finished doodle stroke (also one undo step): its type (1 colour, 2 eraser, 3 dash, 4
 * outline, 5 pattern, 6/62/63 glow layers, 7 stamps), the path, the paint state it was drawn with,
 * and for pattern and stamp strokes the bitmap or stamp points.
 */
public class StrokeRecord {
    /**
     * A record has one type, so each glow layer (6, 62, 63) is its own record.
     */
    public int type;
    public int styleMode;
    public Bitmap bitmap;
    public List<BrushPoint> points;
    /**
     * Paint state is stored field by field; replaying a stroke means rebuilding a Paint from these
     * values.
     */
    public Path path;
    public boolean antiAlias;
    public Paint.Style style;
    public Paint.Cap cap;
    public Paint.Join join;
    public int color;
    public int alpha;
    public float strokeWidth;
    public Xfermode xfermode;
    public boolean dither;
    public MaskFilter maskFilter;
    public PathEffect pathEffect;
}
