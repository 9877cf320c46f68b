/*
 * Turns a segmentation mask into a cutout bitmap for the spiral activity. Pixels whose mask value
 * exceeds 0.3 keep their color from sourcePixels, and all others become transparent; the result is
 * written into maskPixels and then into owner.owner.cutoutBitmap. A null result falls back to the
 * unmodified source bitmap. On both paths isLoaded records whether a cutout was built, and
 * segmentDone is set last.
 */
package app.spiral;

import com.google.mlkit.vision.segmentation.SegmentationMask;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.jalrevik.MainS23GalaxyCutOutEditActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.garromex.MainS23GalaxySpiralActivity;

import java.nio.ByteBuffer;

public class MaskSuccessListener implements OnSuccessListener
{
    public final MainS23GalaxySpiralActivity.ImageLoadTask owner;
    public final int height;
    public final int width;
    public final int[] maskPixels;
    public final int[] sourcePixels;
    public MaskSuccessListener(MainS23GalaxySpiralActivity.ImageLoadTask owner, int height, int width, int[] maskPixels, int[] sourcePixels)
    {
        this.owner = owner;
        this.height = height;
        this.width = width;
        this.maskPixels = maskPixels;
        this.sourcePixels = sourcePixels;
    }

    @Override
    public void onSuccess(Object object)
    {
        SegmentationMask result = (SegmentationMask)object;
        if(result != null)
        {
            ByteBuffer mask = result.getBuffer();
            int maskWidth = result.getWidth();
            int maskHeight = result.getHeight();

            // Pixels outside the mask's own width and height are made transparent without reading
            // from the buffer.
            RectF maskRectF = new RectF(0, 0, maskWidth, maskHeight);

            // Parse output.
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    // Row-major index; for example, with width 4 the pixel (2,1) maps to 1*4+2 =
                    // 6.
                    int index = (y * width + x);
                    if(maskRectF.contains(x, y))
                    {
                        // Each in-rect pixel advances the buffer by one float, so values are
                        // consumed in the loops' row order; for example, 0.25 gives transparent
                        // and 0.5 keeps the source color.
                        float backgroundProbability = mask.getFloat();
                        if (backgroundProbability > 0.3)
                        {
                            maskPixels[index] = sourcePixels[index];
                        } else
                        {
                            maskPixels[index] = Color.TRANSPARENT;
                        }
                    }
                    else
                    {
                        maskPixels[index] = Color.TRANSPARENT;

                    }
                }
            }

            owner.owner.cutoutBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            owner.owner.cutoutBitmap.setPixels(maskPixels, 0, width, 0, 0, width, height);

            MainS23GalaxyCutOutEditActivity.isLoaded = true;
        }
        else
        {
            owner.owner.cutoutBitmap = owner.owner.sourceBitmap;
            MainS23GalaxyCutOutEditActivity.isLoaded = false;
        }

        owner.owner.segmentDone = true;
    }
}
