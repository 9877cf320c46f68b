package app.editor.image.edit.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;

/**
 * The tag text box: the keyboard closes when the box loses focus.
 */
public class TagFocusListener implements View.OnFocusChangeListener {
    public final AddTagFragment fragment;

    public TagFocusListener(AddTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus closes the keyboard; gaining focus leaves the keyboard to the system.
        if (!hasFocus) {
            fragment.hideKeyboard();
        }
    }
}
