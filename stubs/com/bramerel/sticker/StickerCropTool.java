// Replacement for the sticker view library's edit (crop) icon event (com.bramerel.sticker): hands
// the selected sticker to the listener's onStickerEditClicked.
package com.bramerel.sticker;

import android.view.MotionEvent;

public class StickerCropTool implements StickerIconAction {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.onStickerOperationListener != null && stickerView.getCurrentSticker() != null) {
            stickerView.onStickerOperationListener.onStickerEditClicked(stickerView.getCurrentSticker());
        }
    }
}
