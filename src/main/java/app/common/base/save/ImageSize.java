package app.common.base.save;

/**
 * One size the save dialog offers: its quality name ("Original", "Middle", "Normal") and the
 * pixel size. A size of 0 stands for the image's own size.
 */
public class ImageSize {

    public final String name;
    /**
     * 0 in width or height stands for the image's own size; the dialog then shows only the name.
     */
    public final int width;
    public final int height;

    public ImageSize(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public String getQuality() {
        // Same as getName.
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
