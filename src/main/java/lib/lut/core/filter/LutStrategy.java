package lib.lut.core.filter;

/**
 * Reads one colour from a LUT image laid out as square tiles of side size, tilesPerRow tiles per
 * row: red selects the column inside a tile, green the row, blue the tile (nearest cell).
 */
public class LutStrategy {

    public int lookup(int[] lutPixels, int lutWidth, int size, int tilesPerRow, int red, int green, int blue) {
        // Integer division rounds down: with size 64, channel 128 gives cell 31 and 255 gives 63.
        int r = red * (size - 1) / 255;
        int g = green * (size - 1) / 255;
        int b = blue * (size - 1) / 255;
        // Blue cell 10 with 8 tiles per row is tile column 2, row 1.
        int x = (b % tilesPerRow) * size + r;
        int y = (b / tilesPerRow) * size + g;
        return lutPixels[y * lutWidth + x];
    }
}
