/*
 * Shows the store filter pack read from the "portrait_m" folder under the app's files directory,
 * and forwards each tapped entry to onPortraitMFilterSelected.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;

import app.base.common.filter.ImageFilter;
import app.editor.image.edit.callback.FilterSelectListener;

public class PortraitMFilterAdapter extends StoreFilterAdapter {

    public PortraitMFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        super(context, thumbBitmap, listener, "portrait_m");
    }

    @Override
    public void onStoreFilterSelected(ImageFilter filter, int position, String name) {
        // filter is null when position 0, the unfiltered entry, is tapped.
        listener.onPortraitMFilterSelected(filter, position, name);
    }
}
