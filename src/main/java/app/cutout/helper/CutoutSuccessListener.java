package app.cutout.helper;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jalrevik.MainS23GalaxyCutOutActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import java.nio.ByteBuffer;

/**
 * Turns the segmentation output into a cutout by keeping mask pixels where the confidence passes
 * the threshold.
 */
public class CutoutSuccessListener implements OnSuccessListener {
    public final MainS23GalaxyCutOutActivity.SegmentationTask.ResultHandler owner;
    public final int height;
    public final int width;
    public final int[] pixels;
    public final int[] maskPixels;


    public CutoutSuccessListener(MainS23GalaxyCutOutActivity.SegmentationTask.ResultHandler owner, int height, int width, int[] pixels, int[] maskPixels) {
        this.owner = owner;
        this.height = height;
        this.width = width;
        this.pixels = pixels;
        this.maskPixels = maskPixels;
    }

    @Override
    public void onSuccess(Object o) {
        d.s.e.b.d.a result = (d.s.e.b.d.a) o;
        try {
            if (result != null) {
                ByteBuffer output = result.a;
                int oh = result.b;
                int ow = result.c;
                // The region is built as (0, 0, oh, ow), so its right edge is the height and its
                // bottom edge the width; for a 300 wide by 200 high output that is 200 wide by 300
                // high.
                RectF originInputRegion = new RectF(0f, 0f, oh, ow);

                for (int h = 0; h < height; h++) {
                    for (int w = 0; w < width; w++) {
                        int idx = width * h + w;
                        // One float is read only for pixels inside the region, so the buffer is
                        // consumed in row-major order for those pixels alone; pixels outside read
                        // nothing and are cleared.
                        if (originInputRegion.contains(w, h)) {
                            float bgConf = output.getFloat();
                            // Values above 0.3 keep the mask pixel; 0.3 and below become fully
                            // transparent (0).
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
                owner.parent.activity.resultBitmap = MainS23GalaxyCutOutActivity.originalBitmap;
            }
        } catch (Exception | OutOfMemoryError e) {
            MainS23GalaxyCutOutActivity.useAlternateBitmap = false;
            owner.parent.activity.resultBitmap = MainS23GalaxyCutOutActivity.originalBitmap;
        }

        // Set on every path so the waiting side is released whether the cutout was built or not.
        owner.parent.activity.segmentationDone = true;
    }
}
