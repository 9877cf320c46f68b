// Stand-in for ML Kit selfie segmentation (com.google.mlkit.vision.segmentation.Segmentation).
// There is no model here. The mask follows one rule: the border colour is the average colour of the
// image's outermost rows and columns, and a pixel is foreground (confidence 1) when its colour is
// farther than BORDER_DISTANCE from it (distance = sum of the absolute red, green and blue
// differences), else background (confidence 0). The mask is as large as the upright image.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Segmentation {
    /** Colour distance from the border colour above which a pixel counts as foreground. */
    public static final int BORDER_DISTANCE = 60;

    public static Segmenter getClient(SelfieSegmenterOptions options) {
        return new Segmenter() {
            private boolean closed;

            @Override
            public Task<SegmentationMask> process(InputImage image) {
                if (closed) {
                    return Tasks.forException(new IllegalStateException("Segmenter is closed"));
                }
                Bitmap bitmap = image.getUprightBitmap();
                // Byte-array frames fail here, while real ML Kit segments them.
                if (bitmap == null) {
                    return Tasks.forException(new IllegalArgumentException("No bitmap to segment"));
                }
                return Tasks.forResult(mask(bitmap));
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }

    static SegmentationMask mask(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long red = 0;
        long green = 0;
        long blue = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (y == 0 || x == 0 || y == height - 1 || x == width - 1) {
                    int color = pixels[y * width + x];
                    red += (color >> 16) & 0xFF;
                    green += (color >> 8) & 0xFF;
                    blue += color & 0xFF;
                    count++;
                }
            }
        }
        int borderRed = (int) (red / count);
        int borderGreen = (int) (green / count);
        int borderBlue = (int) (blue / count);
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        for (int color : pixels) {
            int distance = Math.abs(((color >> 16) & 0xFF) - borderRed)
                    + Math.abs(((color >> 8) & 0xFF) - borderGreen)
                    + Math.abs((color & 0xFF) - borderBlue);
            // Border (200,200,200), pixel (180,190,170): 20+10+30 = 60, not above 60, so
            // background.
            buffer.putFloat(distance > BORDER_DISTANCE ? 1.0f : 0.0f);
        }
        buffer.rewind();
        return new SegmentationMask(buffer, width, height);
    }
}
