/*
 * Computes three save-size choices for an image, reads an image file's real dimensions for them,
 * names the chosen save quality, shows and dismisses one shared progress dialog, and clears
 * Glide's memory cache on the main thread. Many of the public methods are plain aliases that
 * forward their arguments unchanged to getImageSizes, getImageSizesFromFile, getQualityName,
 * showLoading or dismissLoading. The dialog is kept in a static field, so one dialog is tracked at
 * a time across every caller, and showLoading always dismisses the previous one first.
 */
package d.d.a.k;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;

/**
 * The sizes the save dialog offers, the quality name of a save choice, and the one progress
 * dialog the screens show while they work.
 */
public class BitmapUtils {

    /**
     * Set by showLoading and reset to null by dismissLoading.
     */
    private static ProgressDialog progressDialog;

    // ---- save sizes ----

    /**
     * Original at width x height, then Middle (3/4) and Normal (1/2) at the same aspect ratio.
     * For example 1200 x 800 gives 1200 x 800, 900 x 600 and 600 x 400.
     */
    public static ArrayList<ImageSize> getImageSizes(Resources resources, int width, int height) {
        // Each size is multiplied before it is divided, so only the final integer division
        // truncates. For example, 1201 x 801 gives Middle 900 x 600 and Normal 600 x 400.
        ArrayList<ImageSize> sizes = new ArrayList<>();
        sizes.add(new ImageSize("Original", width, height));
        sizes.add(new ImageSize("Middle", width * 3 / 4, height * 3 / 4));
        sizes.add(new ImageSize("Normal", width / 2, height / 2));
        return sizes;
    }

    /** The sizes of the image file at path; width and height are used when it can't be read. */
    public static ArrayList<ImageSize> getImageSizesFromFile(Context context, Resources resources, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        if (path != null) {
            // try-with-resources closes the stream. A missing file throws FileNotFoundException,
            // which is an IOException and is caught below.
            try (InputStream in = new FileInputStream(path)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                // unreadable: the given size is used
            }
        }
        // When the path is null, or nothing could be decoded, these fields are not positive, so
        // the caller's width and height are kept.
        if (options.outWidth > 0 && options.outHeight > 0) {
            width = options.outWidth;
            height = options.outHeight;
        }
        return getImageSizes(resources, width, height);
    }

    public static ArrayList<ImageSize> buildSizeList(Resources resources, int width, int height) {
        return getImageSizes(resources, width, height);
    }

    public static ArrayList<ImageSize> getSizes(Resources resources, int width, int height) {
        return getImageSizes(resources, width, height);
    }

    public static ArrayList<ImageSize> getSizeOptions(Resources resources, int width, int height) {
        return getImageSizes(resources, width, height);
    }

    public static ArrayList<ImageSize> getSaveSizes(Resources resources, int width, int height) {
        return getImageSizes(resources, width, height);
    }

    public static ArrayList<ImageSize> sizesForCanvas(Resources resources, int width, int height) {
        return getImageSizes(resources, width, height);
    }

    public static ArrayList<ImageSize> buildSizeListForFile(Context context, Resources resources, String path, int width, int height) {
        return getImageSizesFromFile(context, resources, path, width, height);
    }

    public static ArrayList<ImageSize> getSizesForFile(Context context, Resources resources, String path, int width, int height) {
        return getImageSizesFromFile(context, resources, path, width, height);
    }

    public static ArrayList<ImageSize> buildImageSizes(Context context, Resources resources, String path, int width, int height) {
        return getImageSizesFromFile(context, resources, path, width, height);
    }

    public static ArrayList<ImageSize> sizesForImage(Context context, Resources resources, String path, int width, int height) {
        return getImageSizesFromFile(context, resources, path, width, height);
    }

    /** The quality name of the chosen size, stored to save without asking next time. */
    public static String getQualityName(ClipboardEditor editor) {
        // A null editor, or one with no chosen size, falls back to "Original", which matches the
        // name of the first entry from getImageSizes.
        return editor == null || editor.imageSize == null ? "Original" : editor.imageSize.name;
    }

    public static String getQuality(ClipboardEditor editor) {
        return getQualityName(editor);
    }

    public static String qualityOf(ClipboardEditor editor) {
        return getQualityName(editor);
    }

    public static String qualityName(ClipboardEditor editor) {
        return getQualityName(editor);
    }

    // ---- progress ----

    /** Shows a progress dialog with the message, replacing one already shown. */
    public static void showLoading(Activity activity, String message) {
        // Runs first so that any earlier dialog is closed and dropped, even when no new dialog is
        // shown.
        dismissLoading();
        // A finishing or null activity cannot host a new dialog window, so in that case the call
        // only clears the old dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // The back key and outside taps cannot close the dialog; only dismissLoading does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void showProgress(Activity activity, String message) {
        showLoading(activity, message);
    }

    public static void showProgressDialog(Activity activity, String message) {
        showLoading(activity, message);
    }

    public static void showMessage(Activity activity, String message) {
        showLoading(activity, message);
    }

    /**
     * Does nothing when no dialog is tracked, so it can be called any number of times.
     */
    public static void dismissLoading() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
            // Cleared even when dismiss threw, so the next showLoading starts fresh.
            progressDialog = null;
        }
    }

    public static void hideLoading() {
        dismissLoading();
    }

    public static void dismissProgress() {
        dismissLoading();
    }

    public static void dismissProgressDialog() {
        dismissLoading();
    }

    /** Drops the bitmaps Glide keeps in memory. */
    public static void clearCache() {
        // Uses the application context from Utils, so callers do not need to pass a context.
        final Context context = Utils.getApp();
        Runnable clear = new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        };
        // Glide's clearMemory must run on the main thread. When called from another thread, the
        // work is posted to the main looper and runs after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clear.run();
        } else {
            new Handler(Looper.getMainLooper()).post(clear);
        }
    }
}
