/*
 * Listens to edits in the sticker store search field and sets the visibility of the activity's
 * clear-search button on each change.
 */
package app.sticker.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;

public class SearchTextWatcher implements TextWatcher {
    public final MainS23GalaxyStickerStoreActivity activity;

    public SearchTextWatcher(final MainS23GalaxyStickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(final CharSequence sequence, final int start, final int count, final int after) {
        // TextUtils.isEmpty is true for null as well as for zero-length text.
        if(TextUtils.isEmpty(sequence)) {
            this.activity.clearSearchButton.setVisibility(View.VISIBLE);
        }
        else {
            this.activity.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The TextWatcher interface requires beforeTextChanged and afterTextChanged too; both are
     * empty, so only onTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }
}
