/*
 * Crops a bitmap in the background and writes it to storage, reporting the outcome on the
 * activity's UI. onPreExecute shows the activity's loading view, doInBackground crops the first
 * bitmap to ZipUtils.cropRect and saves it, and onPostExecute hides the loading view and either
 * finishes the activity or shows an error toast. A stored preference chooses between saving into a
 * DCIM folder picked from the app variant and writing a fixed temp file in the app's files
 * directory. The activity is reached through a weak reference, and a null result from
 * doInBackground is the only failure signal onPostExecute receives.
 */
package app.cutout.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.jalrevik.MainS23GalaxyCutOutEditActivity;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.util.ZipUtils;
import lib.image.core.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveCutoutTask extends AsyncTask<Bitmap, Void, Bitmap> {

    /**
     * Static, so the last chosen path outlives each task instance; the gallery branch overwrites
     * it only when a variant check or AppConfig.isOs14 matches.
     */
    public static String outputPath;
    /**
     * Formats timestamps as year, month, day, an underscore, then hour, minute and second; each
     * name built below calls new Date() again.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Weak, so the task does not keep the activity alive; get() can return null, and the resulting
     * NullPointerException is caught in every callback.
     */
    public final WeakReference<MainS23GalaxyCutOutEditActivity> activityRef;
    /**
     * The cropped bitmap from the latest doInBackground run; both save branches assign it before
     * saving.
     */
    public Bitmap resultBitmap;

    public SaveCutoutTask(MainS23GalaxyCutOutEditActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        try {
            activityRef.get().loadingView.setVisibility(View.GONE);
            activityRef.get().loadingView.stop();

            if (bitmap != null) {
                activityRef.get().finish();
                activityRef.get().overridePendingTransition(0, R.anim.activity_out);
            } else {
                ToastUtil.makeText(activityRef.get(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            activityRef.get().loadingView.setVisibility(View.VISIBLE);
            activityRef.get().loadingView.start();
        } catch (Exception ignored) {
        }
    }

    @Override
    public Bitmap doInBackground(Bitmap... bitmaps) {
        try {
            if (bitmaps[0] != null) {
                Bitmap cropBitmap;
                // Rounds the float crop rectangle to whole pixels, e.g. left 10.4, top 20.6, width
                // 99.5, height 50.2 becomes x 10, y 21, width 100, height 50.
                cropBitmap = BitmapUtil.cropBitmap(bitmaps[0], Math.round(ZipUtils.cropRect.left),
                        Math.round(ZipUtils.cropRect.top),
                        Math.round(ZipUtils.cropRect.width()),
                        Math.round(ZipUtils.cropRect.height()));
                // Defaults to false, so the files-directory branch runs unless the flag was stored
                // as true.
                boolean isEnterFromSticker = PreferenceManager.getDefaultSharedPreferences(activityRef.get())
                        .getBoolean("is_enter_from_sticker", false);

                if (isEnterFromSticker) {
                    // save the cropped image to the gallery
                    resultBitmap = cropBitmap;
                    // Folder handed to saveImage on Q and above; only the os14-camera variant
                    // branch leaves this value, and no matching variant sets it to null.
                    String folderName = "os14 camera";
                    // The first matching check picks the DCIM folder, with AppConfig.isOs14 ahead
                    // of every package check; each builds DCIM/<folder>/IMG_<timestamp>.png. If
                    // nothing matches, outputPath keeps whatever an earlier task left, possibly
                    // null.
                    if (AppConfig.isOs14()) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                                + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isOneS20Camera(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isCoolOsCam(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isCoolMiCamera(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isStockCamera(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isAltCamera(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM
                                + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isSCamera2(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isMixCamera(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isOneHwCamera(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isPhotoEditor(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    } else if (AppVariant.isOs14Camera(activityRef.get().getPackageName())) {
                        outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera"
                                + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                    }

                    // On Q and above the path is rebuilt and the bitmap goes to
                    // AppVariant.saveImage with a display name and folder; unless that call
                    // throws, the cropped bitmap is returned. Below Q the file is written directly
                    // to outputPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (AppConfig.isOs14()) {
                            String displayName = "IMG_" + dateFormat.format(new Date()) + ".png";
                            outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                                    + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            AppVariant.saveImage(activityRef.get(), resultBitmap, displayName, "Camera");
                        } else {
                            String displayName = "IMG_" + dateFormat.format(new Date()) + ".png";
                            if (AppVariant.isOneS20Camera(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "one s20 camera";
                            } else if (AppVariant.isCoolOsCam(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "cool os cam";
                            } else if (AppVariant.isCoolMiCamera(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "cool mi camera";
                            } else if (AppVariant.isStockCamera(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "Camera";
                            } else if (AppVariant.isAltCamera(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator
                                        + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "Camera";
                            } else if (AppVariant.isSCamera2(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "s camera 2";
                            } else if (AppVariant.isMixCamera(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "mix camera";
                            } else if (AppVariant.isOneHwCamera(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "one hw camera";
                            } else if (AppVariant.isPhotoEditor(activityRef.get().getPackageName())) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                                folderName = "photo editor";
                            } else if (AppVariant.isOs14Camera(activityRef.get().getPackageName())) {
                                // folderName keeps its initial os14 camera value on this branch.
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera"
                                        + File.separator + "IMG_" + dateFormat.format(new Date()) + ".png").getPath();
                            } else {
                                // No variant matched: saveImage receives a null folder, and
                                // outputPath stays as the first chain left it.
                                folderName = null;
                            }
                            AppVariant.saveImage(activityRef.get(), resultBitmap, displayName, folderName);
                        }

                    } else {
                        // Below Q, a null outputPath makes new File throw inside saveBitmap, and
                        // the outer catch turns that into a null result.
                        if (!saveBitmap(resultBitmap, outputPath)) {
                            return null;
                        }
                    }

                } else {
                    // keep the cropped image as a temp file in the app's files dir
                    resultBitmap = cropBitmap;
                    // Fixed file name, so each run replaces the previous temp file, because
                    // saveBitmap deletes an existing file first.
                    if (!saveBitmap(resultBitmap, activityRef.get().getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png")) {
                        return null;
                    }
                }

                // The cropped bitmap is returned once the file is written; a failed write returns
                // null above, so onPostExecute shows the error.
                return cropBitmap;
            }
            // A null first bitmap yields null, so onPostExecute shows the error toast.
            return null;
        } catch (Exception | OutOfMemoryError ignored) {
        }

        // Reached only after an exception or OutOfMemoryError was caught above.
        return null;
    }

    /**
     * Writes the bitmap as PNG to path and reports whether the write finished without an
     * exception. A null or recycled bitmap returns false before touching the file system. Missing
     * parent directories are created and an existing file is deleted first, so the new image takes
     * its place.
     */
    public boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        boolean re = true;
        File output = new File(path);
        File parent = output.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        if (output.exists()) {
            output.delete();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(output);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // Any failure while opening, compressing, flushing or closing reports false, and
            // doInBackground then returns null.
            re = false;
        }
        return re;
    }


}
