package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame overlay over the photo. currentFrame is the chosen frame (0 none), frameIndex the one last
 * shown; getFrameCanvasBitmap renders the overlay as it is on screen.
 */
public class FrameView extends FrameLayout {

    public int currentFrame;
    public int frameIndex;

    public FrameView(Context context) {
        super(context);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The overlay as drawn on screen; null before the view is laid out. */
    public Bitmap getFrameCanvasBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
