/*
 * Maps list positions onto the pack's filters for every pack adapter: position 0 is the unfiltered
 * entry, and position p uses filters[p - 1] and filterNames[p - 1]. Each shown subclass passes its
 * folder name and sends selections to its own listener method.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.store;

import android.content.Context;
import android.graphics.Bitmap;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.camera.iphone11.pro.R;

import app.base.common.filter.ImageFilter;
import app.editor.image.edit.adapter.list.base.FilterAdapter2;
import app.editor.image.edit.callback.FilterSelectListener;

/**
 * The list of one downloaded filter-store pack: the unfiltered entry, then one LUT filter per file
 * of the pack's folder (FilterShop's group directory), in file-name order.
 */
public abstract class StoreFilterAdapter extends FilterAdapter2 {
    /**
     * Indexed by position - 1, like filters, so list entry p shows filterNames[p - 1].
     */
    public String[] filterNames;
    public ImageFilter[] filters;

    public StoreFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener, String directory) {
        super(context, thumbBitmap, listener);
        String filesDir = context.getFilesDir().getAbsolutePath();
        String[] paths = FilterShop.getFilterPaths(filesDir, directory);
        filterNames = FilterShop.getFilterNames(filesDir, directory);
        // A missing pack (null paths) leaves a list with just the unfiltered entry; the names are
        // reset too, so both arrays stay empty together.
        if (paths == null) {
            paths = new String[0];
            filterNames = new String[0];
        }
        filters = new ImageFilter[paths.length];
        for (int i = 0; i < paths.length; i++) {
            filters[i] = new ImageFilter(paths[i]);
        }
    }

    /**
     * Hands the tapped entry to the screen's listener method for this pack.
     */
    public abstract void onStoreFilterSelected(ImageFilter filter, int position, String name);

    @Override
    public int getItemCount() {
        // One extra row for the unfiltered entry at position 0, so an empty pack gives a count of
        // 1.
        return filters.length + 1;
    }

    @Override
    public String getFilterName(int position) {
        return position == 0 ? context.getString(R.string.filter_original) : filterNames[position - 1];
    }

    @Override
    public Bitmap makeThumb(Bitmap preview, int position) {
        // Position p draws its thumb with filters[p - 1]; for example, position 3 uses filters[2].
        return filters[position - 1].apply(preview);
    }

    @Override
    public void onFilterSelected(int position) {
        // Position 0 reports a null filter with the original label; position 2 reports filters[1]
        // with filterNames[1].
        onStoreFilterSelected(position == 0 ? null : filters[position - 1], position, getFilterName(position));
    }
}
