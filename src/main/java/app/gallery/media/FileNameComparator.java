/*
 * Orders File objects by name with String.compareTo, which is case-sensitive and goes character by
 * character; the constructor does not keep the activity passed in.
 */
package app.gallery.media;

import com.vellelin.singleselector.MainS23GalaxyBurstActivity;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {

    public FileNameComparator(MainS23GalaxyBurstActivity activity) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        return file.getName().compareTo(file2.getName());
    }
}
