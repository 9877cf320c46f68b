package com.example.fontlibs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the picture that holds the text stickers, each filling it. A sticker keeps a
 * touch only inside its own outline, so a touch elsewhere reaches the stickers below it.
 */
public class FontStickerContentLayout extends FrameLayout {

    /**
     * Adds nothing to FrameLayout. Children added later sit on top and are offered touches first.
     */
    public FontStickerContentLayout(Context context) {
        super(context);
    }

    public FontStickerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
