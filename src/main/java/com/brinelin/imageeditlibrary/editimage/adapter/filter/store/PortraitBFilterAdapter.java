/*
 * Shows the store filter pack read from the "portrait_b" folder under the app's files directory,
 * and forwards each tapped entry to onPortraitBFilterSelected.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;

import app.base.common.filter.ImageFilter;
import app.editor.image.edit.callback.FilterSelectListener;

public class PortraitBFilterAdapter extends StoreFilterAdapter {

    public PortraitBFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        super(context, thumbBitmap, listener, "portrait_b");
    }

    @Override
    public void onStoreFilterSelected(ImageFilter filter, int position, String name) {
        // filter is null when position 0, the unfiltered entry, is tapped.
        listener.onPortraitBFilterSelected(filter, position, name);
    }
}
