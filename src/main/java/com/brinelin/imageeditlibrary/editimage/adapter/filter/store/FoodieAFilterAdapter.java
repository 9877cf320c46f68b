/*
 * Shows the store filter set under the key "foodie_a" through StoreFilterAdapter and routes a
 * chosen filter to the listener's FoodieA callback.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;

import app.base.common.filter.ImageFilter;
import app.editor.image.edit.callback.FilterSelectListener;

public class FoodieAFilterAdapter extends StoreFilterAdapter {

    public FoodieAFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        super(context, thumbBitmap, listener, "foodie_a");
    }

    @Override
    public void onStoreFilterSelected(ImageFilter filter, int position, String name) {
        // Passes the filter, position and name on unchanged.
        listener.onFoodieAFilterSelected(filter, position, name);
    }
}
