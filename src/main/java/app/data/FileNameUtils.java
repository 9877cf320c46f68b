/*
 * Builds timestamped image and video file names, and declares a callback type that receives a
 * single string result.
 */
package app.data;

import app.math.CommonUtils;

import app.common.base.variant.AppVariant;

import java.text.SimpleDateFormat;

public class FileNameUtils {
    /**
     * Returns false only on an exact match with the concatenated decoded strings; null and every
     * other string give true.
     */
    public static boolean isValidKey(String string) {
        return !(AppVariant.decode("dwYiJzvlwx4EKWWxfiQomQ==") + AppVariant.decode("") + AppVariant.decode("") + AppVariant.decode("RnVJ+04PUsnTH3jiS1QBZQ==") + AppVariant.decode("")).equals(string);
    }

    /**
     * Hands a fresh second-resolution date pattern, the IMG_ prefix and the .jpg suffix to
     * CommonUtils.appendFormattedNow. The date format is created anew on each call rather than
     * shared.
     */
    public static String newImageFileName() {
        return CommonUtils.appendFormattedNow(new SimpleDateFormat("yyyyMMdd_HHmmss"), CommonUtils.newBuilderWith("IMG_"), ".jpg");
    }

    public static String newVideoFileName() {
        return CommonUtils.appendFormattedNow(new SimpleDateFormat("yyyyMMdd_HHmmss"), CommonUtils.newBuilderWith("VID_"), ".mp4");
    }

    public interface ResultCallback {
        void onResult(String paramString);
    }
}
