package image.beauty.com.imagebeauty.points;

import android.graphics.RectF;

/**
 * An area of the face, in view coordinates, where one decor sticker is placed.
 */
public class KeyPointRegion {
    /**
     * The rect is stored as given, not copied, so changing it afterwards moves the region.
     */
    public RectF rect;

    public KeyPointRegion(RectF rect) {
        this.rect = rect;
    }
}
