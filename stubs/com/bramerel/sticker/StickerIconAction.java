// Replacement for the sticker view library's icon event (com.bramerel.sticker): what a corner icon
// does when it is touched.
package com.bramerel.sticker;

import android.view.MotionEvent;

public interface StickerIconAction {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
