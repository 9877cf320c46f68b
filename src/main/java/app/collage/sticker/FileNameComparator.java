/*
 * Orders File objects by name with case-sensitive String.compareTo, so "B.png" sorts before
 * "a.png". The StickerAdapter argument is ignored.
 */
package app.collage.sticker;

import com.telvivo.photolib.collage.adapt.StickerAdapter;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
    public FileNameComparator(StickerAdapter stickerAdapter) {}

    @Override
    public int compare(Object a, Object b) {
        File o1 = (File) a;
        File o2 = (File) b;
        return o1.getName().compareTo(o2.getName());
    }
}
