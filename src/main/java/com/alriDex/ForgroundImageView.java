package com.alriDex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The front layer of a downloaded background pack, drawn over the subject sticker. It takes no
 * touches, so the sticker under it can still be moved and scaled.
 */
public class ForgroundImageView extends ImageViewTouch {

    public ForgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
