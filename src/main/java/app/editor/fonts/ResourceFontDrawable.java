package app.editor.fonts;

/**
 * A text-sticker picture taken from a drawable resource.
 */
public class ResourceFontDrawable extends FontDrawable {
    public ResourceFontDrawable(int resId) {
        // resId is a FontDrawable field; this class only sets it.
        this.resId = resId;
    }
}
