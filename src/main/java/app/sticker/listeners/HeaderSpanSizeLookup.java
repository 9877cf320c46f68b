/*
 * Tells the sticker store's grid how many columns each item spans: items whose adapter view type
 * is 0 are headers and span 5, and every other item spans 1.
 */
package app.sticker.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyStickerStoreActivity;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MainS23GalaxyStickerStoreActivity activity;

    public HeaderSpanSizeLookup(MainS23GalaxyStickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        int spanSize = 1;

        int vt = activity.stickerAdapter.getItemViewType(position);

        if (vt == 0) {    //if setting as header
            // A header fills a whole row only while the grid has five columns; with more columns
            // it would share its row.
            spanSize = 5;
        }

        return spanSize;
    }
}
