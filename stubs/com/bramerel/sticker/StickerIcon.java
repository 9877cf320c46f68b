// Replacement for the sticker view library's corner icon (com.bramerel.sticker): a drawable drawn
// at one corner of the selected sticker, running its action when touched.
package com.bramerel.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class StickerIcon extends StickerItem {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;
    /** Radius of the touch and drawing circle, in pixels. */
    public static final float RADIUS = 30f;

    /** One of LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM. */
    public final int position;
    public StickerIconAction action;
    float x;
    float y;

    public StickerIcon(Drawable drawable, int position) {
        super(drawable);
        this.position = position;
    }

    /** Draws the icon centred on its corner, ignoring the sticker matrix. */
    @Override
    public void draw(Canvas canvas) {
        getDrawable().setBounds(Math.round(x - RADIUS), Math.round(y - RADIUS), Math.round(x + RADIUS), Math.round(y + RADIUS));
        getDrawable().draw(canvas);
    }

    boolean isTouched(float touchX, float touchY) {
        float dx = touchX - x;
        float dy = touchY - y;
        return dx * dx + dy * dy <= RADIUS * RADIUS;
    }
}
