/*
 * Orders files by name using case-sensitive String.compareTo, so "10.png" comes before "9.png".
 */
package app.sticker.listeners.data;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts sticker files by name.
 */
public class StickerFileComparator implements Comparator<File> {
    public StickerFileComparator(RecyclerView.Adapter adapter) {
    }

    @Override
    public int compare(File o1, File o2) {
        return o1.getName().compareTo(o2.getName());
    }
}
