package app.gallery.media.model;

import com.lanbetec.editimagesingleselector.entry.Image;

import java.util.ArrayList;

/**
 * One album of the gallery: its name and its pictures/videos, newest first.
 */
public class AlbumEntry {
    public String name;
    public ArrayList<Image> images;

    /**
     * This constructor leaves images null, so it must be set before use.
     */
    public AlbumEntry(String name) {
        this.name = name;
    }

    public AlbumEntry(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }
}
