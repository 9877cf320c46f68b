// Replacement for androidx.renderscript.Element: the cell format; only 4 unsigned bytes (ARGB) is used.
package androidx.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
