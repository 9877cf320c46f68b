/*
 * Draws a pixelated copy of a bitmap as coloured diamonds or circles on a new transparent ARGB
 * bitmap of the same size. Layers are drawn in order onto one canvas, so later layers cover
 * earlier ones where their shapes overlap. Each shape takes the colour of one source pixel,
 * clamped into the image.
 */
package app.mosaic.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.bramerel.mosaic.PixelateLayer;

/**
 * Shape pixelation: each layer covers the image with a grid of diamonds or circles,
 * each one painted in the colour of the source pixel at its centre. Space between shapes stays
 * transparent.
 */
public class PixelateUtil {

    public static Bitmap pixelate(Bitmap source, PixelateLayer[] layers) {
        int width = source.getWidth();
        int height = source.getHeight();
        // With an empty layers array, this blank bitmap is returned with no shapes drawn.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        for (PixelateLayer layer : layers) {
            // Spacing is never below 1, so the loops below always advance; a value of 0 still
            // steps by 1.
            float spacing = Math.max(1.0f, layer.a);
            // Without a size, shapes are as wide as the spacing and so just touch; for example,
            // spacing 10 gives half 5.
            float size = layer.b != null ? layer.b : spacing;
            float offset = layer.offset != null ? layer.offset : 0.0f;
            float half = size / 2.0f;
            // Rows start half a spacing past the offset and go on while a shape's top still lies
            // inside. With height 100, spacing 10 and half 5, y runs 5, 15 … 95, and stops at 105
            // because 100 is not below 100.
            for (float y = offset + spacing / 2.0f; y - half < height; y += spacing) {
                for (float x = offset + spacing / 2.0f; x - half < width; x += spacing) {
                    // Centres may lie past the edge or, with a negative offset, before it, so the
                    // sample point is clamped to a valid pixel.
                    int sampleX = Math.max(0, Math.min(width - 1, (int) x));
                    int sampleY = Math.max(0, Math.min(height - 1, (int) y));
                    paint.setColor(source.getPixel(sampleX, sampleY));
                    if (layer.shape == PixelateLayer.Shape.Circle) {
                        canvas.drawCircle(x, y, half, paint);
                    } else {
                        // Each diamond gets its own path, with corners above, right of, below and
                        // left of the centre at distance half.
                        Path diamond = new Path();
                        diamond.moveTo(x, y - half);
                        diamond.lineTo(x + half, y);
                        diamond.lineTo(x, y + half);
                        diamond.lineTo(x - half, y);
                        diamond.close();
                        canvas.drawPath(diamond, paint);
                    }
                }
            }
        }
        return result;
    }
}
