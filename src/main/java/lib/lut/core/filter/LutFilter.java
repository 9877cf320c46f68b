package lib.lut.core.filter;

import android.graphics.Bitmap;

import com.base.common.easylut.CoordinateToColor;

/**
 * Recolours a bitmap through a colour lookup table image. The image is square and holds size^3
 * cells in square tiles of side size (for example 512x512 with size 64, or 64x64 with size 16).
 * Alpha is kept.
 */
public class LutFilter {
    public final Bitmap lutBitmap;
    public final LutStrategy strategy;
    public final CoordinateToColor.Type type;
    public final Bitmap.Config outputConfig;

    public LutFilter(Bitmap lutBitmap, LutStrategy strategy, CoordinateToColor.Type type, Bitmap.Config outputConfig) {
        this.lutBitmap = lutBitmap;
        this.strategy = strategy;
        this.type = type;
        this.outputConfig = outputConfig;
    }

    public Bitmap apply(Bitmap source) {
        int lutWidth = lutBitmap.getWidth();
        // The LUT holds size^3 cells, so size is the cube root of its pixel count: 512x512 gives
        // 64, 64x64 gives 16.
        int size = (int) Math.round(Math.cbrt((double) lutWidth * lutBitmap.getHeight()));
        int tilesPerRow = lutWidth / size;
        // The whole table is read once per call, not once per pixel.
        int[] lut = new int[lutWidth * lutBitmap.getHeight()];
        lutBitmap.getPixels(lut, 0, lutWidth, 0, 0, lutWidth, lutBitmap.getHeight());
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int mapped = strategy.lookup(lut, lutWidth, size, tilesPerRow, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
            // Only RGB comes from the LUT; the source alpha is put back, so transparent pixels
            // stay transparent.
            pixels[i] = (color & 0xFF000000) | (mapped & 0x00FFFFFF);
        }
        // A null outputConfig keeps the source's config.
        Bitmap result = Bitmap.createBitmap(width, height, outputConfig != null ? outputConfig : source.getConfig());
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
