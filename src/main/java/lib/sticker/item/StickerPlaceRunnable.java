package lib.sticker.item;

import com.bramerel.sticker.StickerItem;
import com.bramerel.sticker.StickerView;

/**
 * Places a sticker once its view has been laid out (addStickerAt needs the view's size).
 */
public class StickerPlaceRunnable implements Runnable {

    public StickerView stickerView;
    public StickerItem stickerItem;
    public float[] points;

    /**
     * run only forwards to addStickerAt with points unchanged; post it so it runs after the view's
     * layout.
     */
    public StickerPlaceRunnable(StickerView stickerView, StickerItem stickerItem, float[] points) {
        this.stickerView = stickerView;
        this.stickerItem = stickerItem;
        this.points = points;
    }

    @Override
    public void run() {
        stickerView.addStickerAt(stickerItem, points);
    }
}
