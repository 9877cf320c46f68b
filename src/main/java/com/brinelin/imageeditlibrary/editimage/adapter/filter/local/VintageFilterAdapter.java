/*
 * Lists PhotoProcessing's vintage types plus one extra entry, with names taken from a string array
 * indexed by entry. makeThumb passes the entry number straight to filterPhoto as the type. A
 * selection reports only the entry and its name, and leaves the effect to the listener.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.local;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinelin.imageeditlibrary.editimage.fliter.PhotoProcessing;
import com.camera.iphone11.pro.R;

import app.editor.image.edit.adapter.list.base.FilterAdapter2;
import app.editor.image.edit.callback.FilterSelectListener;

/**
 * The built-in vintage looks; entry n runs PhotoProcessing.filterPhoto type n.
 */
public class VintageFilterAdapter extends FilterAdapter2 {
    public String[] filterNames;

    public VintageFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        super(context, thumbBitmap, listener);
        filterNames = context.getResources().getStringArray(R.array.vintage_filter_names);
    }

    @Override
    public int getItemCount() {
        // One more entry than VINTAGE_COUNT, so filterNames must hold VINTAGE_COUNT + 1 names.
        return PhotoProcessing.VINTAGE_COUNT + 1;
    }

    @Override
    public String getFilterName(int position) {
        return filterNames[position];
    }

    @Override
    public Bitmap makeThumb(Bitmap preview, int position) {
        // Entry 0 is also passed to filterPhoto, as type 0.
        return PhotoProcessing.filterPhoto(preview, position);
    }

    @Override
    public void onFilterSelected(int position) {
        // Passes no processor; the listener gets only the entry number and its name.
        listener.onVintageFilterSelected(position, getFilterName(position));
    }
}
