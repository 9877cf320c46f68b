/*
 * Turns a successful segmentation mask into the activity's result bitmap. Each pixel of the
 * width-by-height grid inside the mask bounds reads the next float from the mask buffer and takes
 * the matching maskPixels value when that float is above 0.3; all other pixels become 0. The
 * filled array becomes a new ARGB_8888 bitmap and useAlternateBitmap is set. A null mask, an
 * exception or an OutOfMemoryError instead falls back to the static useBitmap, and
 * segmentationDone is set true on every path.
 */
package app.cutout.helper;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jalrevik.MainS23GalaxyCutOutActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.segmentation.SegmentationMask;

import java.nio.ByteBuffer;

public class CutoutSuccessListener implements OnSuccessListener {
    public final MainS23GalaxyCutOutActivity.SegmentationTask.ResultHandler owner;
    public final int height;
    public final int width;
    public final int[] pixels;
    public final int[] maskPixels;


    /**
     * Keeps references to the caller's arrays: pixels is overwritten in place, and both arrays
     * need at least width*height entries.
     */
    public CutoutSuccessListener(MainS23GalaxyCutOutActivity.SegmentationTask.ResultHandler owner, int height, int width, int[] pixels, int[] maskPixels) {
        this.owner = owner;
        this.height = height;
        this.width = width;
        this.pixels = pixels;
        this.maskPixels = maskPixels;
    }

    @Override
    public void onSuccess(Object o) {
        SegmentationMask result = (SegmentationMask) o;
        try {
            if (result != null) {
                ByteBuffer output = result.getBuffer();
                int oh = result.getWidth();
                int ow = result.getHeight();
                // The region is the mask's own size, (0, 0, width, height) of the output.
                RectF originInputRegion = new RectF(0f, 0f, oh, ow);

                // Rows then columns, so floats are consumed in row-major order; with width 4,
                // pixel w 2, h 1 maps to idx 4*1+2 = 6.
                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++) {
                        int idx = width * h + w;
                        if (originInputRegion.contains(w, h)) {
                            float bgConf = output.getFloat();
                            // Strictly greater: a value of exactly 0.3 gives a transparent 0,
                            // while 0.31 keeps the maskPixels color.
                            if (bgConf > 0.3) {
                                pixels[idx] = maskPixels[idx];
                            } else {
                                pixels[idx] = 0;
                            }

                        } else {
                            pixels[idx] = 0;
                        }
                    }
                }
                owner.parent.activity.resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                owner.parent.activity.resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                MainS23GalaxyCutOutActivity.useAlternateBitmap = true;
            } else {
                MainS23GalaxyCutOutActivity.useAlternateBitmap = false;
                owner.parent.activity.resultBitmap = MainS23GalaxyCutOutActivity.useBitmap;
            }
        } catch (Exception | OutOfMemoryError e) {
            MainS23GalaxyCutOutActivity.useAlternateBitmap = false;
            owner.parent.activity.resultBitmap = MainS23GalaxyCutOutActivity.useBitmap;
        }

        owner.parent.activity.segmentationDone = true;
    }
}
