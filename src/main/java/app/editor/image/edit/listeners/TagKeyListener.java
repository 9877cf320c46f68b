package app.editor.image.edit.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;

/**
 * The tag text box: without "auto newline" checked, Enter closes the keyboard instead of
 * starting a new line.
 */
public class TagKeyListener implements View.OnKeyListener {
    public final AddTagFragment fragment;

    public TagKeyListener(AddTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && !fragment.autoNewlineCheck.isChecked()) {
            // Both key down and key up are consumed, but only key down closes the keyboard, so it
            // happens once per press.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                fragment.hideKeyboard();
            }
            // Consuming Enter keeps the new line out of the text box.
            return true;
        }
        return false;
    }
}
