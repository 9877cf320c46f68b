package app.fonts.check;

import android.content.Context;

import java.io.File;

import app.common.base.variant.AppVariant;

/**
 * Build-variant check and the folders of the text panel: the downloaded font list and the fonts
 * themselves live under the app's files folder.
 */
public class PackageChecker {

    public static boolean isPosterPackage(String packageName) {
        return AppVariant.isPosterPackage(packageName);
    }

    /** files/font_config, made when missing; holds the cached font list. */
    public static String getConfigDir(Context context) {
        return dir(context, "font_config");
    }

    /** files/fonts, made when missing; holds the downloaded font files. */
    public static String getFontDir(Context context) {
        return dir(context, "fonts");
    }

    /**
     * The result of mkdirs is ignored, since an existing folder also returns false; the path is
     * returned either way.
     */
    public static String dir(Context context, String name) {
        // Lives in the app's internal storage, so no storage permission is involved.
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
