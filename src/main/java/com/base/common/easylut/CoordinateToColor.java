package com.base.common.easylut;

/**
 * How a colour finds its cell in a LUT image.
 */
public class CoordinateToColor {

    /**
     * The only layout defined here.
     */
    public enum Type {
        /** Red runs along x inside a tile, green along y, blue picks the tile. */
        RGB_TO_XYZ
    }
}
