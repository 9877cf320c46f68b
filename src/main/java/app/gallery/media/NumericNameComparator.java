/*
 * Orders File objects with directories before files, then by the integer parsed from the name
 * segment that CommonUtils.extractNameSegment returns, largest first.
 */
package app.gallery.media;

import com.vellelin.singleselector.MainS23GalaxyBurstActivity;

import app.math.CommonUtils;

import java.io.File;
import java.util.Comparator;

public class NumericNameComparator implements Comparator {

    public NumericNameComparator(MainS23GalaxyBurstActivity activity) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        File file = (File) obj;
        File file2 = (File) obj2;
        // Stays true, giving 1, unless the first number is larger. Equal numbers therefore also
        // give 1, so compare never returns 0. A segment that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        boolean notGreater = true;
        if (file.isDirectory() && file2.isFile()) {
            return -1;
        }
        if (file.isFile() && file2.isDirectory()) {
            return 1;
        }
        // Larger numeric names come first
        if (Integer.valueOf(CommonUtils.extractNameSegment(file, ".", file.getName(), 0)).intValue() > Integer.valueOf(CommonUtils.extractNameSegment(file2, ".", file2.getName(), 0)).intValue()) {
            notGreater = false;
        }
        return notGreater ? 1 : -1;
    }
}
