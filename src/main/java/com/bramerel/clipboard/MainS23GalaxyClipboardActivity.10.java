package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import app.common.base.variant.AppVariant;
import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;
import app.common.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Editor screen whose ImageSaveTask scales the edited bitmap and writes it as PNG or JPEG; the
 * static bitmap, width and flag fields outlive any one instance of the activity.
 */
public class MainS23GalaxyClipboardActivity extends AppCompatActivity {
    public static int cachedWidth = 0;
    public ImageViewTouch imageView;
    public FrameLayout frameContainer, adContainer;
    public TextView messageView, infoText;
    public ClipboardEditor editor;
    public static Bitmap cachedBitmap = null;
    public static Bitmap cachedBitmap2 = null;
    public LoadImageTask loadTask;
    public ImageSaveTask saveTask;
    public String filePath, filePath2;
    public int imageWidth;
    public static boolean isBgTransparent = false;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public ImageView backIcon, doneIcon, imageView3;
    public LinearLayout bgButton, frameButton, borderButton, borderLayout;
    public ClipboardScaleFragment scaleFragment;

    public static boolean isSaveDialogShown = false;

    /**
     * Background save task. params must be a Bitmap array whose element 0 is the image to save.
     * Returns Boolean true only when a save call reports success, and false on every early exit or
     * caught failure.
     */
    public final class ImageSaveTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            Bitmap[] b = (Bitmap[]) params;
            boolean isSaved = false;
            // Folder name handed to the gallery save; stays "os14 camera" when that variant matches
            String extension2 = "os14 camera";
            // Bail out before any scaling when no file path is set, because the pre-Q branch
            // writes to that path.
            if (TextUtils.isEmpty(getFilePath(MainS23GalaxyClipboardActivity.this))) {
                return false;
            }
            // getEditor is called several more times below, so a null editor here would throw
            // later; returning false stops that.
            if (getEditor(MainS23GalaxyClipboardActivity.this) == null) {
                return false;
            }

            ImageSize size = getEditor(MainS23GalaxyClipboardActivity.this).getImageSize();
            // Both the target size and the source bitmap are needed to compute the scaled result.
            if (size == null || b[0] == null) {
                return false;
            }

            int width = size.getWidth();
            int height = size.getHeight();
            // A zero in either dimension of the chosen size falls back to the activity's stored
            // image width and height, so createScaledBitmap never gets a zero dimension from the
            // size object.
            if (width == 0 || height == 0) {
                width = getImageWidth(MainS23GalaxyClipboardActivity.this);
                height = getImageHeight(MainS23GalaxyClipboardActivity.this);
            }

            int bw = b[0].getWidth();
            int bh = b[0].getHeight();
            try {
                // While processing is reported, the bitmap is copied at its own size and the
                // chosen size is skipped.
                if (!isProcessing(MainS23GalaxyClipboardActivity.this)) {
                    // For the "Middle" and "Normal" labels only the width is taken from the size
                    // and the height follows the source aspect ratio. Other labels stretch to the
                    // exact width and height.
                    if (size.getLabel().equals("Middle") || size.getLabel().equals("Normal")) {
                        // Example: a 4000x3000 source gives ratio 1.333, so a target width of 1080
                        // gives a height of round(1080 / 1.333) = 810.
                        float ratio = (float) bw * 1.0f / (float) bh * 1.0f;
                        // The landscape and portrait branches use the same formula, width / ratio.
                        // A tall 3000x4000 source at width 1080 gives a height of 1440.
                        if (ratio > 1) {
                            setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createScaledBitmap(b[0], width, Math.round((float) width / ratio),
                                    true));
                        } else if (ratio == 1) {
                            setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createScaledBitmap(b[0], width, width, true));
                        } else {
                            setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createScaledBitmap(b[0], width, Math.round((float) width / ratio),
                                    true));
                        }
                    } else {
                        setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createScaledBitmap(b[0], width, height, true));
                    }
                } else {
                    setResultBitmap(MainS23GalaxyClipboardActivity.this, Bitmap.createBitmap(b[0]));
                }
            } catch (Exception | OutOfMemoryError ex) {
                return false;
            }

            String extension;
            try {
                // From Android Q the image goes through AppVariant's gallery save under a DCIM
                // folder. Before Q it is written straight to the stored file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    extension = getEditor(MainS23GalaxyClipboardActivity.this).getExtension();
                    if (".png".equals(extension)) {
                        // With the camera-folder setting on, every variant saves to DCIM/Camera
                        // regardless of package name.
                        if (AppConfig.useCameraFolder()) {
                            String filename = "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png";
                            // The timestamp is formatted again here, separately from filename, so
                            // the stored path can differ from the saved name by a second when the
                            // clock ticks in between.
                            setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                            isSaved = AppVariant.savePngToGallery(MainS23GalaxyClipboardActivity.this, getResultBitmap(MainS23GalaxyClipboardActivity.this), filename, "Camera");
                        } else {
                            // Package checks run in order and the first match picks the folder.
                            // The recorded path and the folder passed to the save call follow the
                            // same name.
                            String filename = "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png";
                            if (AppVariant.isOneS20Camera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "one s20 camera";
                            } else if (AppVariant.isCoolOsCam(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "cool os cam";
                            } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "cool mi camera";
                            } else if (AppVariant.isCameraFolderApp(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "Camera";
                            } else if (AppVariant.isSecondCameraFolderApp(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "Camera";
                            } else if (AppVariant.isSCamera2(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "s camera 2";
                            } else if (AppVariant.isMixCamera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "mix camera";
                            } else if (AppVariant.isOneHwCamera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "one hw camera";
                            } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                                extension2 = "photo editor";
                            } else if (AppVariant.isOs14Camera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".png").getPath());
                            } else {
                                // No matching variant passes a null folder to savePngToGallery;
                                // the path set earlier is left as it was.
                                extension2 = null;
                            }
                            // isSaved comes only from the save call's result. The recorded file
                            // path does not affect it.
                            isSaved = AppVariant.savePngToGallery(MainS23GalaxyClipboardActivity.this, getResultBitmap(MainS23GalaxyClipboardActivity.this), filename, extension2);
                        }
                    } else if (".jpg".equals(extension)) {
                        if (AppConfig.useCameraFolder()) {
                            String filename = "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg";
                            setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            isSaved = AppVariant.saveJpgToGallery(MainS23GalaxyClipboardActivity.this, getResultBitmap(MainS23GalaxyClipboardActivity.this), filename, "Camera");
                        } else {
                            // The JPEG branches mirror the PNG ones step for step, differing only
                            // in the ".jpg" suffix and saveJpgToGallery.
                            String filename = "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg";
                            if (AppVariant.isOneS20Camera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "one s20 camera";
                            } else if (AppVariant.isCoolOsCam(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "cool os cam";
                            } else if (AppVariant.isCoolMiCamera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "cool mi camera";
                            } else if (AppVariant.isCameraFolderApp(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "Camera";
                            } else if (AppVariant.isSecondCameraFolderApp(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "Camera";
                            } else if (AppVariant.isSCamera2(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "s camera 2";
                            } else if (AppVariant.isMixCamera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "mix camera";
                            } else if (AppVariant.isOneHwCamera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "one hw camera";
                            } else if (AppVariant.isPhotoEditor(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                                extension2 = "photo editor";
                            } else if (AppVariant.isOs14Camera(getPackageName())) {
                                setFilePath(MainS23GalaxyClipboardActivity.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + getDateFormat(MainS23GalaxyClipboardActivity.this).format(new Date()) + ".jpg").getPath());
                            } else {
                                // As in the PNG branch, an unmatched package sends a null folder
                                // to the save.
                                extension2 = null;
                            }
                            isSaved = AppVariant.saveJpgToGallery(MainS23GalaxyClipboardActivity.this, getResultBitmap(MainS23GalaxyClipboardActivity.this), filename, extension2);
                        }
                    } else {
                        return false;
                    }
                } else {
                    extension = getEditor(MainS23GalaxyClipboardActivity.this).getExtension();
                    if (getResultBitmap(MainS23GalaxyClipboardActivity.this) != null) {
                        if (".png".equals(extension)) {
                            // Before Q the stored path may end in ".jpg". It is rewritten to
                            // ".png" so the file name matches the PNG bytes, and the rewritten
                            // path is kept for later use.
                            setFilePath(MainS23GalaxyClipboardActivity.this, getFilePath(MainS23GalaxyClipboardActivity.this).replace(".jpg", ".png"));
                            isSaved = savePng(getResultBitmap(MainS23GalaxyClipboardActivity.this), getFilePath(MainS23GalaxyClipboardActivity.this));
                        } else if (".jpg".equals(extension)) {
                            isSaved = saveJpeg(getResultBitmap(MainS23GalaxyClipboardActivity.this), getFilePath(MainS23GalaxyClipboardActivity.this));
                        }
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                isSaved = false;
            }
            return isSaved;
        }
    }

}
