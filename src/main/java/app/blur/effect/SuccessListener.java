package app.blur.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.blur.MainS23GalaxyBlurActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.segmentation.SegmentationMask;

import java.nio.ByteBuffer;

/**
 * Builds the person mask of the AI blur: source pixels whose foreground confidence is over 0.3
 * are kept, all others become transparent, so the mask can be drawn over the blurred copy.
 */
public class SuccessListener implements OnSuccessListener<SegmentationMask> {
    public final MainS23GalaxyBlurActivity owner;
    public final int height;
    public final int width;
    public final int[] maskPixels;
    public final int[] sourcePixels;

    public SuccessListener(MainS23GalaxyBlurActivity owner, int height, int width, int[] maskPixels, int[] sourcePixels) {
        this.owner = owner;
        this.height = height;
        this.width = width;
        this.maskPixels = maskPixels;
        this.sourcePixels = sourcePixels;
    }

    @Override
    public void onSuccess(SegmentationMask result) {
        // A null result makes no new mask, but the flag below still releases the task.
        if (result != null) {
            ByteBuffer mask = result.getBuffer();
            int maskWidth = result.getWidth();
            int maskHeight = result.getHeight();
            // Every source pixel gets a value. Where the source is larger than the mask, the
            // pixels outside it become transparent.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int index = y * width + x;
                    // Values are read in order, one float per pixel inside the mask size.
                    if (x < maskWidth && y < maskHeight && mask.getFloat() > 0.3f) {
                        // Kept pixels copy the source colour, so the mask is the cut-out person
                        // itself.
                        maskPixels[index] = sourcePixels[index];
                    } else {
                        maskPixels[index] = Color.TRANSPARENT;
                    }
                }
            }
            // A new bitmap each time. maskPixels is scratch space, fully written just above.
            owner.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            owner.maskBitmap.setPixels(maskPixels, 0, width, 0, 0, width, height);
        }
        // The background task polls this flag, so it is set on every outcome.
        owner.segmentationDone = true;
    }
}
