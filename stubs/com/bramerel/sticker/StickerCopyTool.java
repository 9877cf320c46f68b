// Replacement for the sticker view library's copy icon event (com.bramerel.sticker): adds a copy of
// the selected sticker, drawn from the same drawable, a little below and right of it.
package com.bramerel.sticker;

import android.view.MotionEvent;

public class StickerCopyTool implements StickerIconAction {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.copyCurrentSticker();
    }
}
