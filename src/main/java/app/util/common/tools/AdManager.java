package app.util.common.tools;

import android.content.Context;
import android.graphics.Bitmap;

import app.common.config.AppConfig;

/**
 * The state flags and image helpers the older screens read under this name; the work is
 * AppConfig's. The in-house ad it once preloaded does not exist in this build.
 */
public class AdManager {

    public static boolean isUnchanged;
    public static boolean faceDetectFinished;
    public static boolean isSingleImage;
    public static boolean confirmed;

    /** The package names of the other builds are hidden; none is given, so no package equals one. */
    public static String PACKAGE_ONE;
    public static String PACKAGE_TWO;
    public static String PACKAGE_THREE;
    public static String PACKAGE_FOUR;
    public static String PACKAGE_FIVE;
    public static String PACKAGE_SIX;
    public static String PACKAGE_SEVEN;
    public static String PACKAGE_EIGHT;
    public static String PACKAGE_NINE;
    public static String PACKAGE_TEN;
    public static String PACKAGE_ELEVEN;

    public static void preloadAd() {
    }

    public static boolean isEnabled() {
        return AppConfig.useCameraFolder();
    }

    public static boolean useCameraFolder() {
        return AppConfig.useCameraFolder();
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return AppConfig.loadBitmap(context, path);
    }

    public static int getOrientation(Context context, String path) {
        return AppConfig.readPictureDegree(context, path);
    }

    public static int getImageDegree(Context context, String path) {
        return AppConfig.readPictureDegree(context, path);
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        return AppConfig.rotateBitmap(degree, bitmap);
    }
}
