// Replacement for the sticker view library's delete icon event (com.bramerel.sticker): removes the
// selected sticker, or with remove set to false only ends its editing (deselects it).
package com.bramerel.sticker;

import android.view.MotionEvent;

public class StickerBorderOptions implements StickerIconAction {
    public boolean remove = true;

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (remove) {
            stickerView.removeCurrentSticker();
        } else {
            stickerView.deselect();
        }
    }
}
