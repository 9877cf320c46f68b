/*
 * Shows the overlay pictures from the art filter folder, whose path comes from FilterConfig, and
 * forwards the chosen overlay to the listener's art-filter callback.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.editor.image.edit.callback.FilterSelectListener;
import app.editor.image.edit.download.config.FilterConfig;

public class ArtFilterAdapter extends OverlayFilterAdapter {

    public ArtFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        super(context, thumbBitmap, listener, FilterConfig.getArtFilterPath(context));
    }

    @Override
    public void onOverlaySelected(BitmapDrawable drawable, int position, String name) {
        // drawable is null for entry 0.
        listener.onArtFilterSelected(drawable, position, name);
    }
}
