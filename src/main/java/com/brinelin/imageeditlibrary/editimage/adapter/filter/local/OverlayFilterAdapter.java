/*
 * Builds a filter list from the file names in one folder, read once in the constructor. Entry 0 is
 * the unfiltered picture, and entry n refers to fileNames[n - 1]. Thumbnails decode that file at
 * reduced size. A selection decodes it at full size into a BitmapDrawable and hands it, with its
 * name, to the subclass's onOverlaySelected.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.camera.iphone11.pro.R;

import java.io.File;

import app.editor.image.edit.adapter.list.base.FilterAdapter2;
import app.editor.image.edit.callback.FilterSelectListener;

/**
 * A list of the overlay pictures of a downloaded pack folder (art or halo): entry n is the n-th
 * file of the folder listing, entry 0 the unfiltered picture. The screen lays the chosen overlay
 * over the photo.
 */
public abstract class OverlayFilterAdapter extends FilterAdapter2 {
    public String directory;
    public String[] fileNames;

    public OverlayFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener, String directory) {
        super(context, thumbBitmap, listener);
        this.directory = directory;
        // File.list returns null for a missing folder, which leaves only the unfiltered entry; the
        // names come in no guaranteed order.
        fileNames = new File(directory).list();
        if (fileNames == null) {
            fileNames = new String[0];
        }
    }

    public abstract void onOverlaySelected(BitmapDrawable drawable, int position, String name);

    @Override
    public int getItemCount() {
        // One extra entry for the unfiltered picture.
        return fileNames.length + 1;
    }

    @Override
    public String getFilterName(int position) {
        if (position == 0) {
            return context.getString(R.string.filter_original);
        }
        String name = fileNames[position - 1];
        int dot = name.lastIndexOf('.');
        // Removes only the last extension: "glow.v2.png" gives "glow.v2", while ".png" keeps its
        // full name because dot is 0.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    @Override
    public Bitmap makeThumb(Bitmap preview, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side for the small thumbnail.
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(directory + File.separator + fileNames[position - 1], options);
    }

    @Override
    public void onFilterSelected(int position) {
        BitmapDrawable drawable = null;
        // Entry 0 keeps a null drawable to mean no overlay; other entries decode their file at
        // full size.
        if (position != 0) {
            drawable = new BitmapDrawable(context.getResources(),
                    BitmapFactory.decodeFile(directory + File.separator + fileNames[position - 1]));
        }
        onOverlaySelected(drawable, position, getFilterName(position));
    }
}
