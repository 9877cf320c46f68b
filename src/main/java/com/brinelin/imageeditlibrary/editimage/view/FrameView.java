package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame overlay over the photo. currentFrame is the chosen frame (0 none), frameIndex the one last
 * shown; getFrameCanvasBitmap renders the overlay as it is on screen.
 */
public class FrameView extends FrameLayout {

    public int currentFrame;
    public int frameIndex;
    /** The chosen frame's picture, drawn over frameRect (the photo's rect on screen). */
    public Drawable frame;
    public RectF frameRect = new RectF();

    public FrameView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; without this the frame would never be drawn.
        setWillNotDraw(false);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Shows frame number index (0 none) stretched over the given rect. */
    public void showFrame(int index, Drawable drawable, RectF photoRect) {
        currentFrame = index;
        frameIndex = index;
        frame = drawable;
        // A null rect keeps the previous one.
        if (photoRect != null) {
            frameRect.set(photoRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Frame 0 means none, even if a drawable is still set.
        if (currentFrame != 0 && frame != null) {
            // Bounds are set on every draw, rounded to whole pixels, so a changed frameRect takes
            // effect.
            frame.setBounds(Math.round(frameRect.left), Math.round(frameRect.top),
                    Math.round(frameRect.right), Math.round(frameRect.bottom));
            frame.draw(canvas);
        }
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
