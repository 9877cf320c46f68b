package com.brinelin.imageeditlibrary.editimage.FilterShop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;
import com.camera.iphone11.pro.R;
import com.google.gson.Gson;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.common.config.AppConfig;
import app.editimage.core.ui.resource.download.LoadStateListener;
import app.net.result.HttpResult;
import app.sticker.filtershop.FilterAssets;
import app.sticker.filtershop.FilterGroupInfo;
import app.sticker.filtershop.FilterShopModel;
import app.util.FileUtil;
import app.util.ZipUtils;

/**
 * The filter shop's catalogue and the helpers the editors share with it.
 * The catalogue comes from the bundled asset FilterShopData.json, one group per downloadable LUT
 * pack, in the editors' fixed tab order (outside_r, blackwhite, life_1, portrait_b, portrait_m,
 * seaside_a_1, foodie_a, stilllife_c, architecture_m, outside_v, season, nature, quality,
 * polaroid). A pack lives in files/&lt;its directory&gt;; the shop marks it downloaded by storing 1
 * under the directory's name in the default preferences. A tab of a pack not yet downloaded opens
 * the shop instead.
 */
public class FilterShop {

    public static final String CATALOGUE_ASSET = "FilterShopData.json";

    /** The filter shop screen, opened for a pack that is not downloaded yet. */
    public static final String SHOP_ACTIVITY = "com.brinelin.imageeditlibrary.editimage.FilterShop.MainS23GalaxyFilterShMainS23GalaxyOpActivity";

    /** The catalogue's groups, under the three names the editors read it by. */
    public static final ArrayList<FilterGroupInfo> filterGroups = new ArrayList<>();
    /**
     * Both names point at the same list as filterGroups, so whatever init adds shows under all
     * three.
     */
    public static final ArrayList<FilterGroupInfo> filterPacks = filterGroups;
    public static final ArrayList<FilterGroupInfo> filterItems = filterGroups;

    // ---- catalogue ----

    /** Reads the catalogue from the bundled asset into filterGroups (once a process). */
    public static void init(Context context) {
        // Locking on the list keeps two first calls from both filling it, so the catalogue is
        // loaded once.
        synchronized (filterGroups) {
            // A non-empty list means the catalogue is already loaded. An empty catalogue (missing
            // asset or null JSON) is read again on every call.
            if (!filterGroups.isEmpty()) {
                return;
            }
            try (Reader reader = new InputStreamReader(context.getAssets().open(CATALOGUE_ASSET), StandardCharsets.UTF_8)) {
                JsonFilterShopData data = new Gson().fromJson(reader, JsonFilterShopData.class);
                // Gson gives null for an empty asset, which leaves the list empty.
                if (data != null) {
                    filterGroups.addAll(new FilterShopModel(data).filterGroups);
                }
            } catch (IOException e) {
                // no catalogue: no group is offered
            }
        }
    }

    public static void loadGroups(Context context) {
        init(context);
    }

    /** True once the shop has finished downloading the group (pref &lt;directory&gt; = 1). */
    public static boolean isDownloaded(Context context, FilterGroupInfo group) {
        // A null group is never downloaded. A missing key reads as 0, and any value other than 1
        // also counts as not downloaded.
        return group != null && PreferenceManager.getDefaultSharedPreferences(context).getInt(group.localDirectory, 0) == 1;
    }

    public static boolean isGroupDownloaded(Context context, FilterGroupInfo group) {
        return isDownloaded(context, group);
    }

    /** A downloaded group can be used; for any other the filter shop opens and false comes back. */
    public static boolean checkAccess(Activity activity, FilterGroupInfo group) {
        if (isDownloaded(activity, group)) {
            return true;
        }
        // The shop is started by class name. If that activity is renamed or not declared, this
        // throws ActivityNotFoundException at run time.
        activity.startActivity(new Intent().setClassName(activity, SHOP_ACTIVITY));
        // Android requires this right after startActivity. The 0 means the current screen leaves
        // without an animation.
        activity.overridePendingTransition(R.anim.activity_in, 0);
        return false;
    }

    public static boolean canUseFilter(Activity activity, FilterGroupInfo group) {
        return checkAccess(activity, group);
    }

    public static boolean isAvailable(Activity activity, FilterGroupInfo group) {
        return checkAccess(activity, group);
    }

    public static boolean isFilterUnlocked(Activity activity, FilterGroupInfo group) {
        return checkAccess(activity, group);
    }

    /** The LUT file names of the group in the given directory; null for a directory the shop doesn't sell. */
    public static String[] getFilterGroupUrl(String directory) {
        // A null directory throws NullPointerException here. The case labels must match the
        // catalogue's directory names exactly.
        switch (directory) {
            case "outside_r":
                return FilterAssets.outsideRetroLuts;
            case "blackwhite":
                return FilterAssets.blackWhiteLuts;
            case "life_1":
                return FilterAssets.lifeLuts;
            case "portrait_b":
                return FilterAssets.portraitBLuts;
            case "portrait_m":
                return FilterAssets.portraitMLuts;
            case "seaside_a_1":
                return FilterAssets.seasideLuts;
            case "foodie_a":
                return FilterAssets.foodieLuts;
            case "stilllife_c":
                return FilterAssets.stillLifeLuts;
            case "architecture_m":
                return FilterAssets.architectureLuts;
            case "outside_v":
                return FilterAssets.outsideVLuts;
            case "season":
                return FilterAssets.seasonLuts;
            case "nature":
                return FilterAssets.natureLuts;
            case "quality":
                return FilterAssets.qualityLuts;
            case "polaroid":
                return FilterAssets.polaroidLuts;
            default:
                return null;
        }
    }

    /** Where a group's files are kept: &lt;filesDir&gt;/&lt;directory&gt;. */
    public static String getFilterGroupLocalDirectory(String filesDir, String directory) {
        // For example "/data/user/0/pkg/files" and "portrait_b" give
        // "/data/user/0/pkg/files/portrait_b".
        return filesDir + File.separator + directory;
    }

    private static File[] groupFiles(String filesDir, String directory) {
        // listFiles gives null when the directory is missing or is not a directory. An empty
        // directory is treated the same way.
        File[] files = new File(getFilterGroupLocalDirectory(filesDir, directory)).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // Sorting by path makes getFilterNames and getFilterPaths line up index by index. The
        // order is lexicographic, so "f10" comes before "f2".
        Arrays.sort(files);
        return files;
    }

    /** The names (file names without extension) of a downloaded group's filters, by name; null when it has none. */
    public static String[] getFilterNames(String filesDir, String directory) {
        File[] files = groupFiles(filesDir, directory);
        if (files == null) {
            return null;
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = FileUtil.getBaseName(files[i].getName());
        }
        return names;
    }

    /** The paths of a downloaded group's filter files, in the order of getFilterNames; null when it has none. */
    public static String[] getFilterPaths(String filesDir, String directory) {
        File[] files = groupFiles(filesDir, directory);
        if (files == null) {
            return null;
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }

    // ---- downloads ----

    /**
     * Downloads url into saveDir/fileName; a .zip is unpacked into saveDir and then deleted. The
     * listener hears the start, then the success or the failure, on the main thread.
     */
    public static void download(Context context, String url, final String saveDir, final String fileName, String itemName,
                                final LoadStateListener listener, Activity activity) {
        // onStart runs on the calling thread, before the request is sent.
        listener.onStart();
        new GetRequest<File>(url).tag(itemName).execute(new FileCallback(saveDir, fileName) {
            @Override
            public File convertResponse(okhttp3.Response response) throws Throwable {
                // This runs on the request's worker thread, so the unpacking stays off the main
                // thread.
                File file = super.convertResponse(response);
                // The extension check is lowercased, so ".ZIP" also unpacks.
                if (fileName.toLowerCase().endsWith(".zip")) {
                    // If unzipping throws, the request ends in onError, which deletes the archive.
                    ZipUtils.unzip(file.getAbsolutePath(), saveDir);
                    file.delete();
                }
                return file;
            }

            @Override
            public void onSuccess(HttpResult<File> result) {
                listener.onSuccess();
            }

            @Override
            public void onError(HttpResult<File> result) {
                // Deleting here means a partial or unpacked-but-failed archive is not left for the
                // next try.
                new File(saveDir, fileName).delete();
                listener.onFailure();
            }
        });
    }

    /**
     * Downloads and unpacks a background pack. The key is the pack's hidden archive key; the
     * packs are served as plain zips, so it is not needed to unpack them.
     */
    public static void a(Context context, String url, String saveDir, String zipName, String key, LoadStateListener listener, Activity activity) {
        download(context, url, saveDir, zipName, zipName, listener, activity);
    }

    // ---- units ----

    public static float dp2px(Context context, float dp) {
        // The result is not rounded. For example, at density 2.625, 16 dp gives 42.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static float dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float getScaledSize(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float clamp(float value, float min, float max) {
        // When min is greater than max, the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    // ---- bitmaps ----

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        // A zero or negative request means no downsampling.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        // For example, 4000x3000 with a request of 1000x1000: 2 keeps 2000x1500, but 4 would give
        // 1000x750, so 2 is returned.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the image at path (a file or a content Uri) sampled down to about width x height, upright by its EXIF. */
    public static Bitmap loadBitmap(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        app.common.base.variant.AppVariant.loadImageFromUri(context, path, options);
        // An unreadable size means the image can't be decoded, so the second pass is skipped.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, width, height);
        // This must be cleared before the second pass, or the decode returns no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = app.common.base.variant.AppVariant.loadImageFromUri(context, path, options);
        return AppConfig.rotateBitmap(AppConfig.readPictureDegree(context, path), bitmap);
    }

    public static Bitmap loadScaledBitmap(Context context, String path, int width, int height) {
        return loadBitmap(context, path, width, height);
    }

    public static Bitmap decodeSampledBitmap(Context context, String path, int width, int height) {
        return loadBitmap(context, path, width, height);
    }

    /** The bitmap scaled to fit inside width x height, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return ZipUtils.resizeBitmap(bitmap, width, height);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File parent = new File(path).getParentFile();
        // A failed mkdirs is not checked here. It shows up as an IOException from
        // FileOutputStream, which returns false.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        // The stream is closed even when compress fails.
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG ignores the quality value. For JPEG, 100 is the highest quality.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean savePng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveAsPng(Bitmap bitmap, String path) {
        return savePng(bitmap, path);
    }

    public static boolean v(Bitmap bitmap, String path) {
        return savePng(bitmap, path);
    }

    public static boolean saveJpg(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveJpeg(Bitmap bitmap, String path) {
        return saveJpg(bitmap, path);
    }

    public static boolean saveAsJpg(Bitmap bitmap, String path) {
        return saveJpg(bitmap, path);
    }

    public static boolean u(Bitmap bitmap, String path) {
        return saveJpg(bitmap, path);
    }

    public static boolean deleteFile(File file) {
        return FileUtil.deleteFile(file);
    }
}
