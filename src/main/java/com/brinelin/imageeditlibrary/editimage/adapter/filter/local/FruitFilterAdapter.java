/*
 * Offers an unfiltered entry 0 followed by one colour-tint entry for each row of CHANNEL_GAINS.
 * The constructor builds one TintProcessor per gain row. makeThumb and onFilterSelected map entry
 * n to processors[n - 1], and the listener gets null for entry 0. filterNames is read from
 * resources and indexed by entry, so it needs one name for every entry, including the unfiltered
 * one.
 */
package com.brinelin.imageeditlibrary.editimage.adapter.filter.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.camera.iphone11.pro.R;

import app.editor.image.edit.adapter.list.base.FilterAdapter2;
import app.editor.image.edit.callback.FilterSelectListener;
import app.photo.filters.processor.BitmapProcessor;

/**
 * The built-in fruit tints: each entry scales the red, green and blue channels of the picture.
 */
public class FruitFilterAdapter extends FilterAdapter2 {
    // Red, green and blue gains of entries 1.. (lemon, orange, cherry, grape, kiwi, blueberry, peach)
    public static final float[][] CHANNEL_GAINS = {
            {1.1f, 1.1f, 0.75f},
            {1.2f, 1.0f, 0.8f},
            {1.25f, 0.85f, 0.9f},
            {1.05f, 0.85f, 1.2f},
            {0.9f, 1.2f, 0.85f},
            {0.85f, 0.95f, 1.25f},
            {1.15f, 0.95f, 1.0f}
    };

    public String[] filterNames;
    /**
     * Holds one processor per gain row, in the same order.
     */
    public BitmapProcessor[] processors;

    public FruitFilterAdapter(Context context, Bitmap thumbBitmap, FilterSelectListener listener) {
        super(context, thumbBitmap, listener);
        filterNames = context.getResources().getStringArray(R.array.fruit_filter_names);
        processors = new BitmapProcessor[CHANNEL_GAINS.length];
        for (int i = 0; i < CHANNEL_GAINS.length; i++) {
            processors[i] = new TintProcessor(CHANNEL_GAINS[i]);
        }
    }

    @Override
    public int getItemCount() {
        // Seven gain rows give eight entries.
        return processors.length + 1;
    }

    @Override
    public String getFilterName(int position) {
        // Indexed by entry, not by gain row.
        return filterNames[position];
    }

    @Override
    public Bitmap makeThumb(Bitmap preview, int position) {
        // Entry n uses gain row n - 1; for example, entry 1 uses {1.1, 1.1, 0.75}.
        return processors[position - 1].process(preview);
    }

    @Override
    public void onFilterSelected(int position) {
        // A null processor stands for the unfiltered picture.
        listener.onFruitFilterSelected(position == 0 ? null : processors[position - 1], position, getFilterName(position));
    }

    /**
     * Draws the picture through a colour matrix with the given channel gains onto a new bitmap.
     */
    public static class TintProcessor implements BitmapProcessor {
        /**
         * Holds the CHANNEL_GAINS row itself, since the array reference is stored as is.
         */
        public final float[] gains;

        public TintProcessor(float[] gains) {
            this.gains = gains;
        }

        @Override
        public Bitmap process(Bitmap bitmap) {
            ColorMatrix matrix = new ColorMatrix();
            // Example: with gains {1.2, 1.0, 0.8}, the pixel (100, 150, 200) becomes (120, 150,
            // 160); alpha is kept and results above 255 clamp.
            matrix.setScale(gains[0], gains[1], gains[2], 1f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            // A new ARGB_8888 bitmap of the source size, so the input bitmap is left unchanged.
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
            return result;
        }
    }
}
