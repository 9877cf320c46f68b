package app.common.base.save;

/** The save dialog's choice: the file format (".png" or ".jpg") and the image size. */
public class ClipboardEditor {

    public final String format;
    public final String extension;
    public final ImageSize imageSize;
    public final ImageSize size;

    public ClipboardEditor(String format, ImageSize imageSize) {
        this.format = format;
        // extension and size repeat format and imageSize for callers that use those names.
        this.extension = format;
        this.imageSize = imageSize;
        this.size = imageSize;
    }

    public String getFormat() {
        return format;
    }

    public String getExtension() {
        // Includes the dot, for example ".jpg".
        return format;
    }

    public String getSuffix() {
        return format;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }
}
