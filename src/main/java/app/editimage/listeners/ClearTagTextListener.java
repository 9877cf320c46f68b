/*
 * Click handler that empties the tag text input and hides its clear button; when the input view is
 * null, nothing happens at all.
 */
package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;

public class ClearTagTextListener implements View.OnClickListener {

    public final AddTagFragment fragment;

    public ClearTagTextListener(AddTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.textInput != null) {
            fragment.textInput.setText("");
            fragment.clearButton.setVisibility(View.GONE);
        }
    }
}
