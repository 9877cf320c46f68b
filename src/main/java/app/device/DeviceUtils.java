/*
 * Static device helpers. Two of them convert dp and sp to pixels using the system display metrics.
 * The MIUI check lazily loads the system build.prop into a shared Properties object, guarded by a
 * lock so the file is read at most once.
 */
package app.device;

import android.content.res.Resources;
import android.os.Environment;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DeviceUtils {
    public static final File buildPropFile;
    public static final Object lock;
    public static Properties buildProps;

    static {
        // Environment.getRootDirectory is the system partition root, so this points at the
        // build.prop stored there.
        buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
        lock = new Object();
    }

    public static int dpToPx(int dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the result is truncated: for example, 10 dp
        // at density 2.75 gives 27.5 and then 27.
        return (int) TypedValue.applyDimension(1, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static boolean isMiui() {
        synchronized (lock) {
            // build.prop is read only once; read errors leave the properties empty
            if (buildProps == null) {
                buildProps = new Properties();
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(buildPropFile);
                    buildProps.load(inputStream);

                } catch (IOException io) {

                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException io) {

                        }
                    }
                }
            }
        }
        // True only if build.prop defines ro.miui.ui.version.name; an unreadable file leaves the
        // properties empty, so the answer is false.
        return buildProps.containsKey("ro.miui.ui.version.name");
    }

    public static int spToPx(int sp) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, which also applies the user's font scale; the
        // result is truncated like dpToPx.
        return (int) TypedValue.applyDimension(2, sp, Resources.getSystem().getDisplayMetrics());
    }
}
