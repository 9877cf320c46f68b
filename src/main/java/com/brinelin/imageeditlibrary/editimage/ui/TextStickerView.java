package com.brinelin.imageeditlibrary.editimage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The text layer over the photo: holds the TextPiece children; one of them may be current.
 */
public class TextStickerView extends FrameLayout {

    public AddTextFragment addTextFragment;
    public TextPiece currentPiece;
    public boolean needsRedraw;

    public TextStickerView(Context context) {
        super(context);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAddTextFragment(AddTextFragment fragment) {
        addTextFragment = fragment;
    }

    /** No piece stays selected. */
    public void clearSelection() {
        // Every child must be a TextPiece; any other child type makes the cast throw.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextPiece) getChildAt(i)).selected = false;
        }
        currentPiece = null;
    }

    /** Ends editing of every piece, keeping their text. */
    public void commitTexts() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextPiece) getChildAt(i)).editText.clearFocus();
        }
    }

    /**
     * This only marks the layer stale; nothing is repainted until redraw is called.
     */
    public void resetState() {
        clearSelection();
        needsRedraw = true;
    }

    public void redraw() {
        // The flag is cleared before invalidate, so a resetState during the draw marks the layer
        // stale again.
        needsRedraw = false;
        invalidate();
    }
}
