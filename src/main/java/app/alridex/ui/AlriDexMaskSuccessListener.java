/*
 * Turns a segmentation mask into a cut-out bitmap by copying source pixels where the mask's
 * confidence passes a threshold and zeroing the rest. The result goes into the owning load task's
 * activity, and a static loaded flag records whether segmentation gave a real cut-out. A null
 * mask, any exception or an out-of-memory error sets the segment result to the scaled source
 * instead. Every path ends by setting the activity's done flag.
 */
package app.alridex.ui;

import com.google.mlkit.vision.segmentation.SegmentationMask;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.alriDex.MainS23GalaxyMainS23GalaxyAlriDexActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import java.nio.ByteBuffer;

public class AlriDexMaskSuccessListener implements OnSuccessListener {

    private final MainS23GalaxyMainS23GalaxyAlriDexActivity.LoadBgTask owner;
    private final int width;
    private final int height;
    private final int[] pixels;
    private final int[] maskPixels;

    public AlriDexMaskSuccessListener(MainS23GalaxyMainS23GalaxyAlriDexActivity.LoadBgTask owner, int width, int height, int[] pixels, int[] maskPixels) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.maskPixels = maskPixels;
    }

    @Override
    public void onSuccess(Object obj) {
        // The listener is raw, so the result arrives as Object and is cast here; a null result
        // takes the fallback branch.
        SegmentationMask mask = (SegmentationMask) obj;
        try {
            if (mask != null) {
                ByteBuffer maskAsByteBuffer = mask.getBuffer();
                int maskWidth = mask.getWidth();
                int maskHeight = mask.getHeight();
                // Covers the mask's own size, so pixels outside the mask get no buffer read and
                // are cleared.
                RectF rectF = new RectF(0.0f, 0.0f, (float) maskWidth, (float) maskHeight);
                int row = 0;
                while (row < this.width) {
                    for (int col = 0; col < this.height; col++) {
                        // this.height is the row stride: with height 4, row 1 and col 2 give index
                        // 6.
                        int index = (this.height * row) + col;
                        // Keep a pixel only where the mask confidence is above the threshold
                        if (rectF.contains((float) col, (float) row)) {
                            // Each contained pixel consumes one float from the buffer in loop
                            // order, so the buffer position must advance in step with the pixel
                            // walk; only a value above 0.3 keeps the pixel.
                            if (maskAsByteBuffer.getFloat() > 0.3) {
                                this.pixels[index] = this.maskPixels[index];
                            } else {
                                this.pixels[index] = 0;
                            }
                        } else {
                            this.pixels[index] = 0;
                        }
                    }
                    row++;
                }
                // The bitmap is this.height pixels wide and this.width tall, matching the stride
                // used for index, and setPixels uses this.height as its stride too.
                this.owner.activity.segmentResult = Bitmap.createBitmap(this.height, this.width, Bitmap.Config.ARGB_8888);
                this.owner.activity.segmentResult.setPixels(this.pixels, 0, this.height, 0, 0, this.height, this.width);
                MainS23GalaxyCutOutEditActivity.isLoaded = true;
            } else {
                MainS23GalaxyCutOutEditActivity.isLoaded = false;
                this.owner.activity.segmentResult = this.owner.activity.scaledSource;
            }
        } catch (Exception | OutOfMemoryError e) {
            MainS23GalaxyCutOutEditActivity.isLoaded = false;
            this.owner.activity.segmentResult = this.owner.activity.scaledSource;
        }
        // Set after the result field on every path, so the result is in place once the done flag
        // reads true.
        this.owner.activity.segmentDone = true;
    }
}
