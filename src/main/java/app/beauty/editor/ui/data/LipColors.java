package app.beauty.editor.ui.data;

/**
 * The lipstick colours, as colour strings.
 */
public class LipColors {
    /**
     * Colours in #RRGGBB form; an index is a swatch position.
     */
    public static final String[] colorCodes = {"#C2185B", "#E53935", "#AD1457", "#FF7043", "#8E24AA"};
}
