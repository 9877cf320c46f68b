package app.editor.image.edit.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;

/**
 * Back from the tag text panel to the list of tag styles.
 */
public class BackToSelectTagListener implements View.OnClickListener {
    public final AddTagFragment fragment;

    public BackToSelectTagListener(AddTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The keyboard closes first so it does not stay over the style list.
        fragment.hideKeyboard();
        // Without a flipper only the keyboard closes.
        if (fragment.flipper != null) {
            fragment.flipper.showPrevious();
        }
    }
}
