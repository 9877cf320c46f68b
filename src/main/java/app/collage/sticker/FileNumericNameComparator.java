/*
 * Sorts sticker files with directories first, then by the numeric value of a name segment taken
 * through CommonUtils.extractNameSegment, largest number first.
 */
package app.collage.sticker;

import app.math.CommonUtils;
import com.telvivo.photolib.collage.adapt.StickerAdapter;

import java.io.File;
import java.util.Comparator;

public class FileNumericNameComparator implements Comparator {
    public FileNumericNameComparator(StickerAdapter stickerAdapter) {}

    @Override
    public int compare(Object a, Object b) {
        File o1 = (File) a;
        File o2 = (File) b;
        if (o1.isDirectory() && o2.isFile()) {
            return -1;
        }
        if (o1.isFile() && o2.isDirectory()) {
            return 1;
        }
        String name_o1 = CommonUtils.extractNameSegment(o1, ".",o1.getName(),0);
        String name_o2 = CommonUtils.extractNameSegment(o2, ".",o2.getName(),0);
        // Integer.valueOf throws NumberFormatException for a non-numeric segment. For "12" against
        // "3" this returns -1, placing 12 before 3.
        return (Integer.valueOf(name_o1).intValue() > Integer.valueOf(name_o2).intValue()) ? -1 : 1;
    }
}
