package app.editor.fonts;

/**
 * A text-sticker picture taken from a drawable resource.
 */
public class CameraHost extends FontDrawable {
    /**
     * Only the resource id is set here; drawing is the plain FontDrawable.draw.
     */
    public CameraHost(int resId) {
        this.resId = resId;
    }
}
