/*
 * Plain holder pairing a folder name with the images it contains. The one-argument constructor
 * leaves the image list null.
 */
package app.gallery.editor.model;

import com.lanbetec.editimagesingleselector.entry.Image;

import java.util.ArrayList;

public class Folder {

    public String name;

    public ArrayList<Image> images;

    public Folder(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Folder{" +
                "name='" + name + '\'' +
                ", images=" + images +
                '}';
    }

    public Folder(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }
}
