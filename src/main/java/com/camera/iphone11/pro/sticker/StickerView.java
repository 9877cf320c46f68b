package com.camera.iphone11.pro.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * The 2D stickers over the camera preview. Each sticker is drawn at its centre, turned by its
 * rotation, so the stickers stay upright when the phone turns; the photo code draws this view
 * over the saved picture.
 */
public class StickerView extends View {
    /**
     * Stickers are kept in insertion order, so later stickers draw on top of earlier ones.
     */
    private final LinkedHashMap<Integer, StickerView2> bank = new LinkedHashMap<>();
    private int nextId;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a sticker in the middle of the view. */
    public void addSticker(Bitmap bitmap) {
        // Ids start at 1 and only grow, so a cleared sticker's id is never reused. Before the
        // first layout the size is 0, so the centre is 0,0 until onDraw places it.
        bank.put(++nextId, new StickerView2(bitmap, getWidth() / 2f, getHeight() / 2f));
        invalidate();
    }

    public void clearStickers() {
        bank.clear();
        invalidate();
    }

    /** Redraws the stickers, e.g. after the preview size changed. */
    public void refresh() {
        invalidate();
    }

    public LinkedHashMap<Integer, StickerView2> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerView2 sticker : bank.values()) {
            // A sticker added before the first layout is placed in the middle now.
            if (sticker.centerX == 0f && sticker.centerY == 0f) {
                // A centre of exactly 0,0 counts as not placed. A sticker dragged to the top-left
                // corner is moved back to the middle.
                sticker.centerX = getWidth() / 2f;
                sticker.centerY = getHeight() / 2f;
            }
            // save and restore keep each sticker's translate and rotate from carrying over to the
            // next one.
            canvas.save();
            canvas.translate(sticker.centerX, sticker.centerY);
            canvas.rotate(sticker.rotation);
            // Offset by half the bitmap's size, so the sticker's centre lands on its centre point.
            canvas.drawBitmap(sticker.bitmap, -sticker.bitmap.getWidth() / 2f, -sticker.bitmap.getHeight() / 2f, null);
            canvas.restore();
        }
    }
}
