package app.photo.filters.processor;

import android.graphics.Bitmap;

/**
 * One local filter step: returns the processed picture.
 */
public interface BitmapProcessor {
    /**
     * One picture in, the processed picture out; steps chain by feeding each result onward.
     */
    Bitmap process(Bitmap bitmap);
}
