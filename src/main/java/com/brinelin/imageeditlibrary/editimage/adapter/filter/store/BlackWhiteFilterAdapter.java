/*
 * Shows the store filter set under the key "blackwhite" through StoreFilterAdapter and routes a
 * chosen filter to the listener's black-and-white callback.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;

import app.base.common.filter.ImageFilter;
import app.editor.image.edit.callback.FilterSelectListener;

public class BlackWhiteFilterAdapter extends StoreFilterAdapter {

    public BlackWhiteFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        super(context, thumbBitmap, listener, "blackwhite");
    }

    @Override
    public void onStoreFilterSelected(ImageFilter filter, int position, String name) {
        // Passes the filter, position and name on unchanged.
        listener.onBlackWhiteFilterSelected(filter, position, name);
    }
}
