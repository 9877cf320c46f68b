// Replacement for the sticker view library's zoom icon event (com.bramerel.sticker): dragging the
// icon scales and turns the selected sticker about its centre.
package com.bramerel.sticker;

import android.view.MotionEvent;

public class StickerScaleTool implements StickerIconAction {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.onStickerOperationListener != null && stickerView.getCurrentSticker() != null) {
            stickerView.onStickerOperationListener.onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
