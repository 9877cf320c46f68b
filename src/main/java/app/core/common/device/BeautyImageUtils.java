/*
 * Every method here is a static forwarder that calls AppConfig, so both class names give the same
 * save-folder answer, bitmap loading and EXIF rotation.
 */
package app.core.common.device;

import android.content.Context;
import android.graphics.Bitmap;

import app.common.config.AppConfig;

/** The image helpers and flags the older screens read under this name; the work is AppConfig's. */
public class BeautyImageUtils {

    /**
     * These flags are separate fields from AppConfig's fields with the same names, so setting one
     * of them leaves the other unchanged.
     */
    public static boolean debug;
    public static boolean isDebug;
    public static boolean faceDetectFinished;
    /**
     * Both values are copied from AppConfig when this class is initialized, so a later change to
     * AppConfig.versionName or versionCode does not show up here.
     */
    public static String versionName = AppConfig.versionName;
    public static int versionCode = AppConfig.versionCode;

    public static boolean useCameraFolder() {
        return AppConfig.useCameraFolder();
    }

    public static boolean shouldSaveToCameraFolder() {
        return AppConfig.useCameraFolder();
    }

    /**
     * Returns null when path is null or the image can't be read; otherwise the longer side is
     * halved until it is at most 2048, so a 5000-pixel image is decoded at 1250.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        return AppConfig.loadBitmap(context, path);
    }

    public static Bitmap decodeBitmap(Context context, String path) {
        return AppConfig.loadBitmap(context, path);
    }

    public static int readPictureDegree(Context context, String path) {
        return AppConfig.readPictureDegree(context, path);
    }

    public static int readRotation(Context context, String path) {
        return AppConfig.readPictureDegree(context, path);
    }

    public static int getRotation(Context context, String path) {
        return AppConfig.readPictureDegree(context, path);
    }

    /**
     * A degree that is a multiple of 360, such as 0 or 360, returns the same bitmap object without
     * making a copy.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        return AppConfig.rotateBitmap(degree, bitmap);
    }
}
