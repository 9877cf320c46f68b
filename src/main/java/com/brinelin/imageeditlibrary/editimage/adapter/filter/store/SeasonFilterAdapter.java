/*
 * Shows the store filter pack read from the "season" folder under the app's files directory, and
 * forwards each tapped entry to onSeasonFilterSelected.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;

import app.base.common.filter.ImageFilter;
import app.editor.image.edit.callback.FilterSelectListener;

public class SeasonFilterAdapter extends StoreFilterAdapter {

    public SeasonFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        super(context, thumbBitmap, listener, "season");
    }

    @Override
    public void onStoreFilterSelected(ImageFilter filter, int position, String name) {
        // filter is null when position 0, the unfiltered entry, is tapped.
        listener.onSeasonFilterSelected(filter, position, name);
    }
}
