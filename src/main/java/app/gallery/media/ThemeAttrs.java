/*
 * Shared int arrays of attribute resource IDs for buttons (fifteen), tabs (six) and toolbars
 * (fourteen), each in ascending order; only buttonAttrs is assigned in the static block.
 */
package app.gallery.media;

public final class ThemeAttrs {
    public static final int[] buttonAttrs;
    public static final int[] tabAttrs = {2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651};
    public static final int[] toolbarAttrs = {2130968624, 2130968625, 2130968626, 2130968627, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637};

    static {
        int[] attrs = {2130968623, 2130968771, 2130968861, 2130968862, 2130968950, 2130969090, 2130969091, 2130969092, 2130969093, 2130969257, 2130969258, 2130969285, 2130969286, 2130969316, 2130969319};
        buttonAttrs = attrs;
    }
}
