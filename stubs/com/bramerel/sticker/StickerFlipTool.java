// Replacement for the sticker view library's flip icon event (com.bramerel.sticker): mirrors the
// selected sticker left to right.
package com.bramerel.sticker;

import android.view.MotionEvent;

public class StickerFlipTool implements StickerIconAction {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
