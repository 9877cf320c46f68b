package app.sticker.listeners.data;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Comparator;

/**
 * Folders before files; files by the number their name starts with, highest first, so "12.png"
 * comes before "3.png" and the newest numbered sticker leads.
 */
public class StickerNameComparator implements Comparator<File> {
    public StickerNameComparator(RecyclerView.Adapter adapter) {
    }

    @Override
    public int compare(File o1, File o2) {
        // A folder always sorts before a file, whatever the numbers.
        if (o1.isDirectory() != o2.isDirectory()) {
            return o1.isDirectory() ? -1 : 1;
        }
        // Arguments swapped, so the higher number sorts first.
        return Long.compare(number(o2), number(o1));
    }

    /**
     * Reads the name up to the first dot: "12.png" gives 12, "1.2.png" gives 1, "a.png", "" or a
     * number past the long range give 0.
     */
    public static long number(File file) {
        String name = file.getName();
        int dot = name.indexOf('.');
        try {
            return Long.parseLong(dot < 0 ? name : name.substring(0, dot));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
