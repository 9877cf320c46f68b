package lib.image.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** Bitmap, view-capture and screen helpers shared by the editors and the camera. */
public class BitmapUtil {

    /** Set by the clipboard screen once its background blur has run. */
    public static boolean initialized;

    public static Context getContext() {
        // May be null. The screen helpers below fall back to system values when it is.
        return Utils.getApp();
    }

    /** The activity in front, or null when none is running. */
    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    // ---- screen ----

    private static DisplayMetrics metrics() {
        Context context = getContext();
        // Without a context the system-wide metrics are used instead of the app's.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0. A value only means the resource exists, not that the bar is shown.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        // The app's usable size, which can be smaller than getRealScreenWidth when system bars
        // take space.
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }

    private static Point realSize() {
        // Starts from the usable size, so that size is returned when no WindowManager is
        // available.
        Point size = new Point(getScreenWidth(), getScreenHeight());
        Context context = getContext();
        WindowManager manager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            // Overwrites size with the full display size, including the system bars.
            manager.getDefaultDisplay().getRealSize(size);
        }
        return size;
    }

    public static int getRealScreenWidth() {
        return realSize().x;
    }

    public static int getRealScreenHeight() {
        return realSize().y;
    }

    public static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    public static int getBarHeight() {
        return getStatusBarHeight();
    }

    public static int getNavigationBarHeight() {
        return systemDimension("navigation_bar_height");
    }

    public static int navigationBarHeight() {
        return getNavigationBarHeight();
    }

    /** The height apps draw in below the status bar. */
    public static int getWindowHeight() {
        // For a 2400 px high screen with a 63 px status bar this gives 2337.
        return getScreenHeight() - getStatusBarHeight();
    }

    /** The smallest capture height wanted: the screen's shorter side. */
    public static int getMinHeight() {
        // Width and height swap on rotation, but the minimum does not: 1080 x 2400 gives 1080
        // either way.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /** The screen's longer side. */
    public static int getMaxSize() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    /** The preview is shown uncropped, so detected faces need no offset. */
    public static int getCropOffsetX() {
        return 0;
    }

    public static int getCropOffsetY() {
        return 0;
    }

    /** Whether the front camera's preview is shown mirrored (setting preference_f_camera_mirror). */
    public static boolean isMirrored(Activity activity) {
        return activity != null
                && android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preference_f_camera_mirror", true);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds, or setStatusBarColor has no visible
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    // ---- app identity: the digest the tamper checks compare with their hidden value ----

    /** Base64 of the MD5 of the app's signing certificate; empty when it has none. */
    private static String signingDigest() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        try {
            // Only the first signature is hashed, so with several signers the digest covers the
            // first one alone.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            // NO_WRAP keeps the text on one line: a 16-byte MD5 becomes 24 characters.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A failure gives "", the same as having no signature, so callers cannot tell the two
            // apart.
            return "";
        }
    }

    /**
     * This getter and the four below all return the same digest. Only their names differ.
     */
    public static String getAppKey() {
        return signingDigest();
    }

    public static String getKey() {
        return signingDigest();
    }

    public static String getLicenseKey() {
        return signingDigest();
    }

    public static String getStoragePath() {
        return signingDigest();
    }

    public static String getVersionId() {
        return signingDigest();
    }

    // ---- views ----

    /** Draws the view, at its laid-out size, into a new bitmap; null when it has no size. */
    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out yet has a size of 0, so it gives null.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap captureView(View view) {
        return getViewBitmap(view);
    }

    public static Bitmap captureBitmap(View view) {
        return getViewBitmap(view);
    }

    public static Bitmap viewToBitmap(View view) {
        return getViewBitmap(view);
    }

    public static Bitmap createBitmapFromView(View view) {
        return getViewBitmap(view);
    }

    // ---- cropping ----

    /**
     * The part of the bitmap at (x, y) of size width x height, clamped to the bitmap. With
     * recycle set the source is recycled once the part is cut (unless the part is the source).
     */
    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height, boolean recycle) {
        if (source == null) {
            return null;
        }
        // Clamping means the crop never throws on bounds. On a 100 x 80 source, x 90 with width 30
        // gives width 10, x -5 becomes 0, and width 0 becomes 1.
        x = Math.max(0, Math.min(x, source.getWidth() - 1));
        y = Math.max(0, Math.min(y, source.getHeight() - 1));
        width = Math.max(1, Math.min(width, source.getWidth() - x));
        height = Math.max(1, Math.min(height, source.getHeight() - y));
        Bitmap result = Bitmap.createBitmap(source, x, y, width, height);
        // Bitmap.createBitmap can return the source itself when the part covers the whole bitmap.
        // Recycling it then would also recycle the result.
        if (recycle && result != source) {
            source.recycle();
        }
        return result;
    }

    public static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        return cropBitmap(source, x, y, width, height, false);
    }

    public static Bitmap crop(Bitmap source, int x, int y, int width, int height) {
        return cropBitmap(source, x, y, width, height, false);
    }

    public static Bitmap crop(Bitmap source, int x, int y, int width, int height, boolean recycle) {
        return cropBitmap(source, x, y, width, height, recycle);
    }

    public static Bitmap clipBitmap(Bitmap source, int x, int y, int width, int height, boolean recycle) {
        return cropBitmap(source, x, y, width, height, recycle);
    }

    public static Bitmap cropBitmapFiltered(Bitmap source, int x, int y, int width, int height, boolean recycle) {
        return cropBitmap(source, x, y, width, height, recycle);
    }

    // ---- blur ----

    /**
     * A new bitmap blurred by three box-blur passes of the given radius (close to a Gaussian).
     * The source is left as it is.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // A mutable copy, so the source stays as it was.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        blurInPlace(result, radius);
        return result;
    }

    public static Bitmap blur(Bitmap source, float radius) {
        return blur(source, Math.round(radius));
    }

    /** With inPlace set the (mutable) source itself is blurred and returned. */
    public static Bitmap blur(Bitmap source, int radius, boolean inPlace) {
        // An immutable source falls back to a copy even with inPlace set, so callers must use the
        // returned bitmap.
        if (inPlace && source != null && source.isMutable()) {
            blurInPlace(source, radius);
            return source;
        }
        return blur(source, radius);
    }

    public static Bitmap blurFast(Bitmap source, float radius) {
        return blur(source, Math.round(radius));
    }

    /** Blurs a copy scaled by scale, then scales the result back to the source's size. */
    public static Bitmap blurFallback(Bitmap source, float scale, float radius) {
        if (source == null) {
            return null;
        }
        // At a scale of 0.25, a 1000 x 600 source blurs at 250 x 150 with radius 20 becoming 5,
        // and is then scaled back to 1000 x 600. Each side is at least 1 px.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        // The radius is scaled with the bitmap, so the blur reaches about as far in source pixels.
        Bitmap blurred = blur(small, Math.round(radius * scale));
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    private static void blurInPlace(Bitmap bitmap, int radius) {
        // A radius below 1 leaves the pixels as they are, so blur returns a plain copy.
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // The horizontal pass writes into buffer and the vertical pass writes back into pixels, so
        // pixels holds the result after every round.
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxPass(pixels, buffer, w, h, radius, true);
            boxPass(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** One running-sum box blur along rows (horizontal) or columns, edges clamped. */
    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // A radius of 2 averages a window of 5 pixels.
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, green = 0, blue = 0;
            // Fills the window centred on position 0. Positions outside the line are clamped to
            // the edge pixel, which is therefore counted r + 1 times.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.max(0, Math.min(i, length - 1)), w, horizontal)];
                // Alpha uses >>> because a set top bit makes the int negative, and >> would
                // sign-extend it.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates. An average of values in 0..255 stays in 0..255, so
                // the channels never spill into each other.
                out[index(line, i, w, horizontal)] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                // The output is written first. Then the window slides from [i - r, i + r] to [i -
                // r + 1, i + r + 1], with both ends clamped to the line.
                int leaving = in[index(line, Math.max(0, i - r), w, horizontal)];
                int entering = in[index(line, Math.min(length - 1, i + r + 1), w, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // w is the row stride in both directions: a line is a row when horizontal and a column
        // otherwise.
        return horizontal ? line * w + i : i * w + line;
    }

    // ---- files ----

    /** Writes the bitmap to path in the given format; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.isDirectory()) {
            // The result of mkdirs is not checked. If it fails, FileOutputStream throws and the
            // method returns false.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 100. PNG ignores the quality value.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The file behind a file Uri, or behind a MediaStore Uri through its data column. */
    public static File getFileFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        Context context = getContext();
        // A null context also ends up in the catch, because the NullPointerException is a
        // RuntimeException. Any provider failure falls through to the Uri's own path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                return new File(cursor.getString(0));
            }
        } catch (RuntimeException ignored) {
        }
        return new File(uri.getPath());
    }

    /** Deletes the files the app keeps in its cache folder. */
    public static void clearCache() {
        Context context = getContext();
        if (context != null) {
            deleteContents(context.getCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // listFiles returns null for a missing or unreadable folder.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // A directory's contents go first because File.delete fails on a non-empty
                // directory. The cache folder itself is kept.
                deleteContents(file);
            }
            file.delete();
        }
    }

    /** A category name as a title: its first letter in upper case. */
    public static String formatTitle(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        // Locale.US keeps the upper case independent of the device language, so "nature" becomes
        // "Nature". A null or empty name is returned as it is.
        return name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
    }
}
