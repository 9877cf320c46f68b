package com.brinelin.imageeditlibrary.editimage.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * One piece of text on the text layer: an edit box that can be selected.
 */
public class TextPiece extends FrameLayout {

    public EditText editText;
    public boolean selected;

    public TextPiece(Context context) {
        super(context);
        editText = new EditText(context);
        addView(editText);
    }

    /**
     * This returns the edit box's live text, not a snapshot, so later typing shows through it.
     */
    public CharSequence getText() {
        return editText.getText();
    }
}
