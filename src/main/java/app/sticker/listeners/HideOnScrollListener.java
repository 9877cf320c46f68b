/*
 * Closes the soft keyboard when the sticker store list is scrolled while the keyboard is open.
 */
package app.sticker.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;

import com.blankj.utilcode.util.KeyboardUtils;

public class HideOnScrollListener extends RecyclerView.OnScrollListener {
    public final MainS23GalaxyStickerStoreActivity activity;

    public HideOnScrollListener(final MainS23GalaxyStickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a scroll step of more than 5 pixels toward later items (positive dy) triggers it,
        // so small jitters and backward scrolls leave the keyboard open.
        if(dy > 5 && KeyboardUtils.isSoftInputVisible(this.activity)) {
            KeyboardUtils.hideSoftInput(this.activity);
        }
    }
}
