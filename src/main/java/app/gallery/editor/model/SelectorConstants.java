/*
 * Holds one int constant, GALLERS_IMAGES, which a static initializer sets to 0.
 */
package app.gallery.editor.model;

import java.util.ArrayList;

public class SelectorConstants {

    public static final int GALLERS_IMAGES;

    static {
        GALLERS_IMAGES = 0;
        new ArrayList<>();
    }
}
