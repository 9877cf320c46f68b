/*
 * With a listener set, a press marks the view as pressed and calls onCompareDown, then
 * showOriginal. A release or cancel clears the press and calls onCompareUp, then showEdited. Both
 * hooks of each pair are called on every such event, so a listener can implement either naming.
 */
package com.base.common.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** Held down it shows the original picture, released the edited one. */
public class CompareButton extends AppCompatImageView {

    /** The screens name the two reports differently; each overrides the pair it uses. */
    public interface OnCompareTouchListener {
        default void onCompareDown() {
        }

        default void onCompareUp() {
        }

        default void showOriginal() {
        }

        default void showEdited() {
        }
    }

    private OnCompareTouchListener listener;

    public CompareButton(Context context) {
        super(context);
    }

    public CompareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCompareTouchListener(OnCompareTouchListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, the view handles touches as a plain image view.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // setPressed updates the drawable state, so a state-dependent image can show the
                // held look.
                setPressed(true);
                listener.onCompareDown();
                listener.showOriginal();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                listener.onCompareUp();
                listener.showEdited();
                return true;
            // Other actions, such as moves, are consumed too, so the gesture stays with this
            // button until it ends.
            default:
                return true;
        }
    }
}
