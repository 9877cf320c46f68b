package com.brinelin.imageeditlibrary.editimage;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.example.fontlibs.FontTextSticker;

import app.common.base.variant.AppVariant;
import app.common.base.save.ImageSize;
import app.common.config.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {

    /**
     * Background save task: scales the edited bitmap to the chosen save size, then writes it
     * either through the gallery helpers or straight to outputPath, returning true only when the
     * save helper reports success.
     */
    public final class LoadingTask extends AsyncTask<Bitmap, Integer, Boolean> {
        /**
         * Declared here but never assigned or shown inside this task.
         */
        public Dialog dialog;

        /**
         * Only params[0] is read; any further bitmaps passed in are ignored.
         */
        public Boolean doInBackground(Bitmap... params) {
            // Without an output path there is nowhere to save, so the task fails before any
            // scaling work.
            if (TextUtils.isEmpty(outputPath)) {
                return Boolean.valueOf(false);
            }
            // getSaveOption is read several times below; this check only guards the calls made
            // after it.
            if (MainS23GalaxyEditImageActivity.getSaveOption(MainS23GalaxyEditImageActivity.this) == null) {
                return Boolean.valueOf(false);
            }
            ImageSize imageSizeOption = MainS23GalaxyEditImageActivity.getSaveOption(MainS23GalaxyEditImageActivity.this).getImageSize();
            // A missing size option or a null source bitmap fails the task instead of throwing
            // from the scaling call.
            if (imageSizeOption == null || params[0] == null) {
                return Boolean.valueOf(false);
            }
            int widthOption = imageSizeOption.getWidth();
            int heightOption = imageSizeOption.getHeight();
            // A zero in either dimension replaces both with the values from getCurrentMenuIndex
            // and getPreviousMenuIndex, so a stored size of 0 x 1080 does not keep its 1080.
            if (widthOption == 0 || heightOption == 0) {
                widthOption = MainS23GalaxyEditImageActivity.getCurrentMenuIndex(MainS23GalaxyEditImageActivity.this);
                heightOption = MainS23GalaxyEditImageActivity.getPreviousMenuIndex(MainS23GalaxyEditImageActivity.this);
            }
            int widthOriginal = params[0].getWidth();
            int heightOriginal = params[0].getHeight();
            // Scaling can run out of memory on large targets; both exceptions and OutOfMemoryError
            // turn into a false result.
            try {
                // For "Middle" and "Normal" only the width is kept, and the height is recomputed
                // from the source aspect ratio. Other size names use the option's width and height
                // as given, even if that stretches the image. getSizeName() must not be null here.
                if (imageSizeOption.getSizeName().equals("Middle") || imageSizeOption.getSizeName().equals("Normal")) {
                    // Width divided by height, so it is above 1 for landscape. For example, a 4000
                    // x 3000 source gives a ratio of 1.3333.
                    float ratio = ((((float) widthOriginal) * 1.0f) / ((float) heightOriginal)) * 1.0f;
                    if (ratio > 1.0f) {
                        // Landscape: with a width of 1080 and a ratio of 1.3333, the height
                        // becomes round(810.0) = 810.
                        heightOption = Math.round(((float) widthOption) / ratio);
                    } else if (ratio == 1.0f) {
                        // A square source keeps a square output.
                        heightOption = widthOption;
                    } else {
                        // Portrait uses the same formula as landscape. For example, 3000 x 4000
                        // gives a ratio of 0.75, so a width of 1080 gives round(1440.0) = 1440.
                        heightOption = Math.round(((float) widthOption) / ratio);
                    }
                    // The result goes into maskBitmap, which every save path below reads. The
                    // bitmap passed in is left as it is.
                    maskBitmap = Bitmap.createScaledBitmap(params[0], widthOption, heightOption, true);
                } else {
                    maskBitmap = Bitmap.createScaledBitmap(params[0], widthOption, heightOption, true);
                }
            } catch (Exception | OutOfMemoryError xe) {
                return Boolean.valueOf(false);
            }
            try {
                // Android 10+ saves through the gallery helpers; otherwise the bitmap is written to outputPath
                if (!AppVariant.isDirectSaveApp(MainS23GalaxyEditImageActivity.this.getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_from_template", false)) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        // The extension decides the encoder. Only ".png" and ".jpg" are handled,
                        // and any other value fails the save.
                        String Option = MainS23GalaxyEditImageActivity.getSaveOption(MainS23GalaxyEditImageActivity.this).getExtension();
                        String Load_Path = "";
                        if (".png".equals(Option)) {
                            // When the camera folder is enabled, every app variant saves into
                            // DCIM/Camera and the per-variant folder choice below is skipped.
                            if (AppConfig.isCameraFolderEnabled()) {
                                Load_Path = "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png";

                                // Here outputPath is only recorded for later use. The gallery
                                // helper writes the file, using the display name in Load_Path and
                                // the folder name.
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                                return AppVariant.savePngToGallery(MainS23GalaxyEditImageActivity.this, maskBitmap, Load_Path, "Camera");
                            }
                            Load_Path = "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png";
                            // The folder name is chosen by matching the package name against each
                            // variant in turn, so the first match wins. If no variant matches,
                            // folderName stays null when it is passed to the save helper.
                            String folderName = null;
                            if (AppVariant.isOneS20CameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "one s20 camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isCoolOsCamApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cool os cam";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isCoolMiCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cool mi camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isDefaultCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                // The default and stock camera variants both use the shared
                                // "Camera" folder.
                                folderName = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isStockCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isSCamera2App(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "s camera 2";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isMixCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "mix camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isOneHwCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "one hw camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isPhotoEditorApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "photo editor";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isOs14CameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "os14 camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isArtistCamEditorApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Artist Cam Editor";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            } else if (AppVariant.isCujiCamApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cuji cam";
                                // This variant records its outputPath with a "Pic_" prefix, while
                                // Load_Path, which is passed to the save helper, still starts with
                                // "IMG_".
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".png").getPath();
                            }
                            // Returns the helper's own result, so a failure inside the gallery
                            // save is reported as false.
                            return AppVariant.savePngToGallery(MainS23GalaxyEditImageActivity.this, maskBitmap, Load_Path, folderName);
                        } else if (".jpg".equals(Option)) {
                            // The JPEG branch follows the same folder rules as the PNG branch
                            // above, and only the extension and save helper differ.
                            if (AppConfig.isCameraFolderEnabled()) {
                                Load_Path = "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg";

                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                                return AppVariant.saveJpgToGallery(MainS23GalaxyEditImageActivity.this, maskBitmap, Load_Path, "Camera");
                            }
                            Load_Path = "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg";
                            String   folderName = null;
                            if (AppVariant.isOneS20CameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "one s20 camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isCoolOsCamApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cool os cam";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isCoolMiCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cool mi camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isDefaultCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isStockCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isSCamera2App(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "s camera 2";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isMixCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "mix camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isOneHwCameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "one hw camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isPhotoEditorApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "photo editor";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isOs14CameraApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "os14 camera";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isArtistCamEditorApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "Artist Cam Editor";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator + "IMG_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            } else if (AppVariant.isCujiCamApp(MainS23GalaxyEditImageActivity.this.getPackageName())) {
                                folderName = "cuji cam";
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + MainS23GalaxyEditImageActivity.getDateFormat(MainS23GalaxyEditImageActivity.this).format(new Date()) + ".jpg").getPath();
                            }
                            // As with PNG, folderName may still be null when no variant matched.
                            return AppVariant.saveJpgToGallery(MainS23GalaxyEditImageActivity.this, maskBitmap, Load_Path, folderName);
                        } else {
                            return Boolean.valueOf(false);
                        }
                    }
                    // This path is used only below API 29, when the gallery branch is not taken.
                    // The bitmap is written directly to the path that is already in outputPath.
                    String Str3 = MainS23GalaxyEditImageActivity.getSaveOption(MainS23GalaxyEditImageActivity.this).getExtension();
                    // maskBitmap is only null here if scaling produced no bitmap. Writing nothing
                    // counts as a failed save.
                    if (maskBitmap != null) {
                        if (".png".equals(Str3)) {
                            // Only the ".jpg" text in the path is rewritten, so a path that does
                            // not contain ".jpg" is saved as PNG under its existing name.
                            // outputPath is updated so later readers see the real file name.
                            outputPath = outputPath.replace(".jpg", ".png");

                            return FilterShop.saveAsPng(maskBitmap, outputPath);
                        } else if (".jpg".equals(Str3)) {
                            return FilterShop.saveAsJpg(maskBitmap, outputPath);
                        } else {
                            return Boolean.valueOf(false);
                        }

                    }
                    return Boolean.valueOf(false);
                }
                // Direct-save apps and template sessions reach this point on any API level, and
                // use the same extension rules as the path at line 171.
                String Str3 = MainS23GalaxyEditImageActivity.getSaveOption(MainS23GalaxyEditImageActivity.this).getExtension();
                if (maskBitmap != null) {
                    if (".png".equals(Str3)) {
                        // Same ".jpg" to ".png" rewrite as above, so outputPath matches the file
                        // that was written.
                        outputPath = outputPath.replace(".jpg", ".png");
                        return FilterShop.saveAsPng(maskBitmap, outputPath);
                    } else if (".jpg".equals(Str3)) {
                        return FilterShop.saveAsJpg(maskBitmap, outputPath);
                    } else {
                        return Boolean.valueOf(false);
                    }

                }
                return Boolean.valueOf(false);
            } catch (Exception xe) {
                return Boolean.valueOf(false);
            }
        }

    }

    /**
     * Set before the task runs; the task then overwrites it with the final save location on every
     * successful path choice.
     */
    public String outputPath;
    public int currentIndex;
    public FrameLayout containerLayout;
    public TextView footerTextLabel;
    public RecyclerView itemRecyclerView;
    public TextView infoTextView;
    public StirckerFragment stickerFragment;
    public ArrayList<FontTextSticker> fontStickers = new ArrayList<>();

}
