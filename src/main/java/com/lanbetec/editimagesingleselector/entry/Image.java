package com.lanbetec.editimagesingleselector.entry;

import java.util.Comparator;

/**
 * One picture or video of the gallery: its file path, when it was added (seconds), a name, a
 * status (0 marks an entry that is hidden from the count) and, for videos, the duration in ms.
 * As a Comparator it orders the newest first.
 */
public class Image implements Comparator<Image> {
    public String path;
    public long dateAdded;
    public String name;
    public int status;
    public long duration;

    /**
     * Empty constructor for filling the fields through the setters.
     */
    public Image() {
    }

    public Image(String path, long dateAdded, String name, int status) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.name = name;
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int compare(Image first, Image second) {
        // Newer dateAdded sorts first; Long.compare avoids the overflow a subtraction could give,
        // and equal dates compare as 0.
        return Long.compare(second.dateAdded, first.dateAdded);
    }
}
