package com.brinelin.imageeditlibrary.editimage.view.tag;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.editimage.listeners.ReadyCheckable;

/**
 * The layer over the photo that holds the tags. In the tag tool a tag is dragged with one finger
 * and a tap selects it for editing: the shared text field then writes into it (setTagText and
 * the colour and font setters act on the selected tag). While the controller reports ready (the
 * tool is closed and no other edit mode runs) the tags don't react to touches.
 */
public class TagStickerView extends FrameLayout {
    public Context context;
    public View parentView;
    public EditText editText;
    public Tag selectedTag;
    public Tag editingTag;
    public boolean editMode;
    public int tagCount;
    // Size of the first tag's background plus 10dp, used to centre new tags
    public int tagWidth;
    public int tagHeight;
    public TagTouchListener tagTouchListener;
    public ReadyCheckable controller;

    public TagStickerView(Context context) {
        this(context, null);
    }

    public TagStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.parentView = this;
    }

    public void setController(ReadyCheckable controller) {
        this.controller = controller;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Makes tag the selected one (the only one with a frame) and the one being edited.
     */
    public void selectTag(Tag tag) {
        // Clearing every frame first keeps the new tag the only one framed.
        deselectAll();
        selectedTag = tag;
        editingTag = tag;
        editMode = true;
        tag.setNeedDrawBorder(true);
        // In a FrameLayout the last child draws on top and gets touches first.
        tag.bringToFront();
    }

    public Tag getCurrentTag() {
        return selectedTag;
    }

    /**
     * Removes the frame from every tag.
     */
    public void deselectAll() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Tag) {
                ((Tag) child).setNeedDrawBorder(false);
            }
        }
    }

    /**
     * Ends editing: the text field no longer writes into a tag.
     */
    public void exitEditMode() {
        editMode = false;
        editingTag = null;
    }

    /**
     * Back to no tag selected and none edited.
     */
    public void resetEditor() {
        // exitEditMode alone leaves selectedTag and its frame in place; this clears both.
        deselectAll();
        selectedTag = null;
        exitEditMode();
    }

    public void setTagText(String text) {
        if (editingTag != null) {
            editingTag.textView.setText(text);
        }
    }

    public void setTagTextColor(int color) {
        if (editingTag != null) {
            editingTag.textView.setTextColor(color);
        }
    }

    public void setTagFont(String fontName) {
        // Like the other setters, this changes only editingTag; with none, the typeface is made
        // and dropped.
        setTextTypeface(Typeface.create(fontName, Typeface.NORMAL));
    }

    public void setTextTypeface(Typeface typeface) {
        if (editingTag != null) {
            editingTag.textView.setTypeface(typeface);
        }
    }

    /**
     * Drags a tag by its layout margins; a touch that hardly moves selects it and puts its text
     * into the shared text field.
     */
    public class TagTouchListener implements Tag.OnTagTouchListener {
        public float downX;
        public float downY;
        public float lastX;
        public float lastY;

        @Override
        public boolean onTagTouch(Tag tag, MotionEvent event) {
            // Returning false lets the touch pass to the views underneath.
            if (controller != null && controller.isReady()) {
                return false;
            }
            // 10dp, for example 30 px at density 3.
            float touchSlop = 10 * getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the tag moves under the finger, and
                    // view-relative ones would shift with it.
                    downX = lastX = event.getRawX();
                    downY = lastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tag.getLayoutParams();
                    // Adds the step since the previous event. The tag's params must be
                    // FrameLayout.LayoutParams, or the cast throws.
                    params.leftMargin += Math.round(event.getRawX() - lastX);
                    params.topMargin += Math.round(event.getRawY() - lastY);
                    tag.setLayoutParams(params);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Measured from the down point, so a drag that ends back near its start still
                    // counts as a tap.
                    if (Math.abs(event.getRawX() - downX) < touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
                        selectTag(tag);
                        if (editText != null) {
                            // Filled after selectTag, so editingTag is already this tag when the
                            // field's text changes.
                            editText.setText(tag.textView.getText());
                            editText.setSelection(editText.getText().length());
                        }
                    }
                    return true;
                default:
                    // Other actions, CANCEL among them, are consumed and leave the tag where the
                    // last move put it.
                    return true;
            }
        }
    }
}
