package app.base.common.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A colour lookup filter read from a LUT picture of a filter-store pack: a square image of
 * levels x levels tiles, each levels x levels pixels (512 x 512 holds 64 levels in 8 x 8 tiles).
 * The tile is chosen by a pixel's blue value, the column inside it by red and the row by green.
 */
public class ImageFilter {
    public String lutPath;
    public int[] lut;
    public int lutWidth;
    public int levels;
    public int tilesPerRow;

    public ImageFilter(String lutPath) {
        this.lutPath = lutPath;
    }

    /**
     * Returns a new picture with the LUT applied; alpha is kept. Throws when the LUT file can't be
     * read.
     */
    public Bitmap apply(Bitmap bitmap) {
        // The LUT is loaded on first use and kept for later calls.
        loadLut();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // Each channel 0..255 scales down to level 0..levels-1, rounded down: with 64 levels,
            // 255 gives 63 and 128 gives 31.
            int r = ((color >> 16) & 0xff) * (levels - 1) / 255;
            int g = ((color >> 8) & 0xff) * (levels - 1) / 255;
            int b = (color & 0xff) * (levels - 1) / 255;
            // With 64 levels and 8 tiles per row, blue level 10 is tile column 2, row 1, so x =
            // 128 + r and y = 64 + g.
            int x = (b % tilesPerRow) * levels + r;
            int y = (b / tilesPerRow) * levels + g;
            // Only RGB comes from the LUT; the source alpha is put back.
            pixels[i] = (color & 0xff000000) | (lut[y * lutWidth + x] & 0x00ffffff);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public void loadLut() {
        // Once the LUT is loaded it stays, so changing lutPath afterwards has no effect.
        if (lut != null) {
            return;
        }
        Bitmap lutBitmap = BitmapFactory.decodeFile(lutPath);
        if (lutBitmap == null) {
            throw new IllegalStateException("Cannot read LUT " + lutPath);
        }
        lutWidth = lutBitmap.getWidth();
        int lutHeight = lutBitmap.getHeight();
        // levels^3 = width * height for a square LUT
        levels = (int) Math.round(Math.cbrt((double) lutWidth * lutHeight));
        tilesPerRow = lutWidth / levels;
        int[] pixels = new int[lutWidth * lutHeight];
        lutBitmap.getPixels(pixels, 0, lutWidth, 0, 0, lutWidth, lutHeight);
        // The pixels are already copied out, so the decoded bitmap's memory can be freed at once.
        lutBitmap.recycle();
        lut = pixels;
    }
}
