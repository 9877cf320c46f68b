// Replacement for the sticker view library's drawable sticker (com.bramerel.sticker).
package com.bramerel.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class StickerItem extends StickerHolder {
    private final Drawable drawable;

    public StickerItem(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
