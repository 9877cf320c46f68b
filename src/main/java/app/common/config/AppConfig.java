package app.common.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * App-wide settings and the state flags the screens hand each other, plus the image-loading and
 * network helpers they share.
 */
public class AppConfig {

    /** Largest side, in pixels, of a bitmap loaded for editing. */
    private static final int MAX_SIDE = 2048;

    public static boolean DEBUG;
    public static boolean debug;
    public static boolean isDebug;
    public static boolean debugMode;
    public static boolean logEnabled;
    public static boolean adEnabled;
    public static boolean adsEnabled;
    public static boolean canExit;
    public static boolean cutoutActive;
    public static boolean cutoutFromSticker;
    public static boolean cutoutLoaded;
    public static boolean editOpened;
    public static boolean enabled;
    public static boolean enterFromSticker;
    public static boolean faceDetectDone;
    // Set on the main thread by the home page's face detection, polled by the beauty tools' background tasks.
    public static volatile boolean faceDetectFinished;
    public static boolean firstMenuShow;
    public static boolean flag;
    public static boolean fromExitTransition;
    public static boolean fromSticker;
    public static boolean fromStickerFlag;
    public static boolean fullVersionEnabled;
    public static boolean handleCapture;
    public static boolean inEditMode;
    public static boolean isFromCutout;
    public static boolean isLoadingFromSticker;
    public static boolean isMagicPhoto;
    public static boolean isSaving;
    public static boolean keepOriginalDefault;
    public static boolean loadFailed;
    public static boolean openResultOnExit;
    public static boolean pendingLoad;
    public static boolean primeEnabled;
    public static boolean resultConfirmed;
    public static boolean resultReady;
    public static boolean singleImageMode;
    public static boolean skipCutoutHistory;

    /** Counts the editor menu's intro animation; it plays at most three times a process. */
    public static int menuAnimCount;

    /** Written by the privacy screen, read by the feedback screen. */
    public static String versionName = "7.0";
    public static int versionCode = 66;

    /** The cut-out screen's last segmentation result, handed to the spiral screen. */
    public static Object segmentationResult;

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
    public static String PACKAGE_FIRST;
    public static String PACKAGE_SECOND;
    public static String PACKAGE_THIRD;
    public static String PACKAGE_FOURTH;
    public static String PACKAGE_FIFTH;
    public static String PACKAGE_SIXTH;
    public static String PACKAGE_SEVENTH;
    public static String PACKAGE_EIGHTH;
    public static String PACKAGE_NINTH;
    public static String PACKAGE_TENTH;
    public static String PACKAGE_ELEVENTH;
    public static String primaryPackage;
    public static String secondaryPackage;

    /** Whether photos are saved to the DCIM/Camera folder; this app always saves there. */
    public static boolean isEnabled = true;

    /**
     * Every camera-folder alias below returns this field, so changing isEnabled changes them all.
     */
    public static boolean useCameraFolder() {
        return isEnabled;
    }

    public static boolean useDefaultCameraFolder() {
        return useCameraFolder();
    }

    public static boolean isSaveToCameraFolder() {
        return useCameraFolder();
    }

    public static boolean isCameraFolderEnabled() {
        return useCameraFolder();
    }

    public static boolean useDcimFolder() {
        return useCameraFolder();
    }

    public static boolean isDefaultCamera() {
        return useCameraFolder();
    }

    public static boolean isDefaultCameraFolder() {
        return useCameraFolder();
    }

    public static boolean isEnabled() {
        return useCameraFolder();
    }

    /** Saving goes through the MediaStore from Android 10 on. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isPublicStorageAvailable() {
        // Only the mounted state counts, so read-only or removed storage reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The "os14" build's own save folder; this build is not it. */
    public static boolean isOs14() {
        return false;
    }

    public static boolean isSharedStoragePath(String path) {
        // Null is false. Only the content scheme counts, so plain file paths return false.
        return path != null && path.startsWith("content://");
    }

    public static boolean isUriPath(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean checkPath(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean needsContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isContentPath(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, or with no active network, this reports offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static InputStream open(Context context, String path) throws IOException {
        // Content Uris go through the resolver. Any other string is treated as a file path.
        if (path.startsWith("content://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
            // A null stream from the resolver becomes an IOException, so callers have one failure
            // path.
            if (in == null) {
                throw new IOException("cannot open " + path);
            }
            return in;
        }
        return new FileInputStream(path);
    }

    /**
     * Loads the image at path (a file or a content Uri), scaled down by powers of two until its
     * longer side is at most 2048 pixels. Null when it can't be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        // A null path fails fast without touching the resolver or the file system.
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header sizes and allocates no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        int sample = 1;
        // Integer division, so the loop stops once the halved longer side is 2048 or less. For
        // example, 5000x3000 gives 5000, then 2500, then 1250, so sample is 4 and the result is
        // about 1250x750. If the bounds could not be read, the sizes are not above 2048 and sample
        // stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The stream is opened again because the bounds pass has already consumed the first one.
        try (InputStream in = open(context, path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(Context context, String path) {
        return loadBitmap(context, path);
    }

    public static Bitmap decodeCutout(Context context, String path) {
        return loadBitmap(context, path);
    }

    /** The clockwise rotation, in degrees, that the image's EXIF orientation asks for. */
    public static int readPictureDegree(Context context, String path) {
        // A null path means no rotation.
        if (path == null) {
            return 0;
        }
        try (InputStream in = open(context, path)) {
            // A missing tag reads as normal. Flipped and transposed orientations also fall to 0,
            // so only pure rotations are undone.
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public static int getExifRotation(Context context, String path) {
        return readPictureDegree(context, path);
    }

    public static int readExifOrientation(Context context, String path) {
        return readPictureDegree(context, path);
    }

    public static int getRotation(Context context, String path) {
        return readPictureDegree(context, path);
    }

    public static int readRotationDegree(Context context, String path) {
        return readPictureDegree(context, path);
    }

    public static int getImageRotation(Context context, String path) {
        return readPictureDegree(context, path);
    }

    public static int getExifOrientation(Context context, String path) {
        return readPictureDegree(context, path);
    }

    public static int readRotation(Context context, String path) {
        return readPictureDegree(context, path);
    }

    public static int readOrientation(Context context, String path) {
        return readPictureDegree(context, path);
    }

    /** The bitmap turned clockwise by degree; the same bitmap when there is nothing to turn. */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        // Any multiple of 360, including 0 and negatives, returns the very same object. Callers
        // that recycle the input must check that the result is a different bitmap.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // For 90 and 270, the new bitmap's width and height are swapped. Filtering smooths the
            // resampled pixels.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // Without memory for a copy, the image comes back unrotated rather than failing.
            return bitmap;
        }
    }

    public static Bitmap applyExifOrientation(int degree, Bitmap bitmap) {
        return rotateBitmap(degree, bitmap);
    }

    /** Hooks of the gallery screens that this build leaves empty. */
    public static void onDeleteFailed() {
    }

    public static void refresh() {
    }
}
