package app.gallery.media.list;

import java.util.ArrayList;

/**
 * Hands the list of media paths from the camera's gallery button to the image viewer without
 * putting a long list into the intent.
 */
public class ImageListHolder {
    /**
     * This is static and shared: the viewer reads whatever the gallery button last put here.
     */
    public static ArrayList<String> images = new ArrayList<>();
}
