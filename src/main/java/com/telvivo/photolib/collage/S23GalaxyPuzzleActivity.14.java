/*
 * Saves a finished collage bitmap off the UI thread, choosing the image format, the destination
 * folder and the file name from the activity's state. The nested task reads spliceLayout's
 * visibility and bitmapHelper's extension to choose between PNG and JPEG. On API level 29 and
 * above it hands the bitmap, a timestamped file name and a DCIM subfolder name to StatusBarHelper.
 * On older levels it passes the bitmap and the activity's stored outputPath to FilterShop. On the
 * newer path the task also rewrites outputPath to the DCIM-relative location it builds, so the
 * activity and the task share that field, and the subfolder comes from a fixed-order chain of
 * package-name checks in which the first match wins.
 */
package com.telvivo.photolib.collage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.core.common.device.BeautyImageUtils;
import app.core.common.format.SaveFormatInfo;
import lib.base.common.helper.StatusBarHelper;
import app.text.builder.support.StringBuilderSupport;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.AddTagFragment;
import com.telvivo.photolib.collage.fragment.CollageStickerBorderFragment;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import java.io.File;
import java.text.SimpleDateFormat;

/**
 * Holds the state that SaveBitmapTask reads while it runs: spliceLayout's visibility,
 * bitmapHelper's extension, timestampFormat and outputPath.
 */
public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Static, so a single bitmap is shared by every instance of this activity and outlives any one
     * of them.
     */
    public static Bitmap borderBitmap;
    /**
     * Static flag, shared by every instance in the same way as borderBitmap.
     */
    public static boolean borderEnabled;
    public ImageView backButton;
    public LinearLayout bottomBarLayout;
    public TextView cancelTextView;
    public AddTagFragment addTagFragment;
    /**
     * Its visibility selects the save mode. GONE means the single-image path driven by
     * bitmapHelper; any other visibility means the collage is written as JPEG.
     */
    public SpliceLayout spliceLayout;
    /**
     * Read only when spliceLayout is GONE. Its extension must then equal ".png" or ".jpg"; any
     * other value makes the save report FALSE.
     */
    public SaveFormatInfo bitmapHelper;
    /**
     * On API 29+ SaveBitmapTask writes a DCIM-relative path here, such as
     * DCIM/Camera/IMG_<time>.jpg. On older levels the task reads it instead, so it must already
     * hold a non-null path there.
     */
    public String outputPath;
    public TextView hintText;
    public AlertDialog dialog;
    public CollageStickerBorderFragment stickerBorderFragment;
    /**
     * The pattern yields 15 characters, so a generated file name of IMG_, the time and .png is 4 +
     * 15 + 4 = 23 characters long. It is built with the default locale.
     */
    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public class FreePuzzleListener implements FreePuzzleView.PuzzleListener {
        public FreePuzzleListener() {
        }
    }

    // Saves the collage bitmap and records the path it was written to.
    public class SaveBitmapTask extends AsyncTask<Bitmap, Object, Boolean> {

        /**
         * Runs on the AsyncTask worker thread and uses only the first bitmap passed to execute, so
         * at least one is needed before any save call. It returns the chosen save call's result,
         * or FALSE when the state yields no usable format.
         */
        @Override
        public Boolean doInBackground(Bitmap... bitmapArr) {
            // Holds the result of the branches that fall through to the shared return at the end
            // instead of returning early.
            Boolean saved;
            // Rejects only single-image mode (spliceLayout GONE) when there is no bitmapHelper to
            // supply an extension. With spliceLayout visible, bitmapHelper is never read, so null
            // is allowed. Passing this guard also means every later bitmapHelper.extension read
            // finds a non-null bitmapHelper.
            if (S23GalaxyPuzzleActivity.this.spliceLayout.getVisibility() == View.GONE && S23GalaxyPuzzleActivity.this.bitmapHelper == null) {
                return Boolean.FALSE;
            }
            // API level 29 is Android 10. From there the save goes through StatusBarHelper with a
            // folder name instead of the absolute outputPath used on older levels.
            if (Build.VERSION.SDK_INT >= 29) {
                // Single-image mode: the output format follows the extension recorded in
                // bitmapHelper.
                if (S23GalaxyPuzzleActivity.this.spliceLayout.getVisibility() == View.GONE) {
                    // str first holds the extension. Inside the PNG branch it is reused to hold
                    // the DCIM subfolder name passed to the save helper.
                    String str = S23GalaxyPuzzleActivity.this.bitmapHelper.extension;
                    // equals is called on the literal, so a null extension fails both comparisons
                    // and ends at the FALSE result rather than throwing.
                    if (".png".equals(str)) {
                        // When useCameraFolder returns true, the package checks below are skipped
                        // and the image always goes to the Camera folder.
                        if (BeautyImageUtils.useCameraFolder()) {
                            // The file name is IMG_ plus the formatted time plus the extension,
                            // with no folder part; the folder travels separately as the last
                            // argument of the save call.
                            StringBuilder nameBuilder = StringBuilderSupport.newBuilder("IMG_");
                            String fileName = StringBuilderSupport.appendTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, nameBuilder, ".png");
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            // After the DCIM prefix this builds DCIM/Camera/IMG_ with the platform
                            // separator; finishWithTimestamp then appends the time and the
                            // extension.
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            // outputPath is assigned before the save call, so it holds the
                            // intended location even when the save then reports failure.
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            // Returns at once with savePngToAlbum's result as the task result,
                            // skipping the folder chain.
                            return StatusBarHelper.savePngToAlbum(S23GalaxyPuzzleActivity.this, bitmapArr[0], fileName, "Camera");
                        }
                        // Otherwise the file name is built the same way, and the package-name
                        // checks that follow choose the folder.
                        StringBuilder nameBuilder = StringBuilderSupport.newBuilder("IMG_");
                        String fileName = StringBuilderSupport.appendTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, nameBuilder, ".png");
                        // The checks run in this order and the first match wins. Each match sets
                        // outputPath to DCIM/<folder>/IMG_<time>.png and str to the same folder
                        // name, so the recorded path and the save target agree.
                        if (StatusBarHelper.isCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "Camera";
                        } else if (StatusBarHelper.isCoolOsCamPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "cool os cam";
                        } else if (StatusBarHelper.isCoolMiCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "cool mi camera";
                        } else if (StatusBarHelper.isCameraPackageAlt(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "Camera";
                        } else if (StatusBarHelper.isS24CameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "s24 camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "s24 camera";
                        } else if (StatusBarHelper.isSCamera2Package(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "s camera 2";
                        } else if (StatusBarHelper.isMixCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "mix camera";
                        } else if (StatusBarHelper.isOneHwCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "one hw camera";
                        } else if (StatusBarHelper.isPhotoEditorPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                            str = "photo editor";
                        } else {
                            // Last check in the chain; if it also fails, no folder name is chosen.
                            if (StatusBarHelper.isOs14CameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                                S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                StringBuilderSupport.appendAll(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                                activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".png");
                                str = "os14 camera";
                            } else {
                                // With no match, str becomes null and outputPath keeps whatever
                                // value it held before this task ran.
                                str = null;
                            }
                        }
                        // The PNG file name and the chosen folder, which may be null, go to
                        // savePngToAlbum, and its result is returned unchanged.
                        saved = StatusBarHelper.savePngToAlbum(S23GalaxyPuzzleActivity.this, bitmapArr[0], fileName, str);
                        return saved;
                    } else if (".jpg".equals(str)) {
                        // As for PNG, useCameraFolder forces the Camera folder and an early
                        // return.
                        if (BeautyImageUtils.useCameraFolder()) {
                            StringBuilder nameBuilder = StringBuilderSupport.newBuilder("IMG_");
                            String fileName = StringBuilderSupport.appendTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, nameBuilder, ".jpg");
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            return StatusBarHelper.saveJpgToAlbum(S23GalaxyPuzzleActivity.this, bitmapArr[0], fileName, "Camera");
                        }
                        StringBuilder nameBuilder = StringBuilderSupport.newBuilder("IMG_");
                        String fileName = StringBuilderSupport.appendTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, nameBuilder, ".jpg");
                        // Same ordered package checks as the PNG branch. The first match picks the
                        // folder and sets outputPath with a .jpg suffix.
                        if (StatusBarHelper.isCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "Camera";
                        } else if (StatusBarHelper.isCoolOsCamPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "cool os cam";
                        } else if (StatusBarHelper.isCoolMiCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "cool mi camera";
                        } else if (StatusBarHelper.isCameraPackageAlt(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "Camera";
                        } else if (StatusBarHelper.isS24CameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "s24 camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "s24 camera";
                        } else if (StatusBarHelper.isSCamera2Package(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "s camera 2";
                        } else if (StatusBarHelper.isMixCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "mix camera";
                        } else if (StatusBarHelper.isOneHwCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "one hw camera";
                        } else if (StatusBarHelper.isPhotoEditorPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "photo editor";
                        } else {
                            if (StatusBarHelper.isOs14CameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                                S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                StringBuilderSupport.appendAll(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                                activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                                str = "os14 camera";
                            } else {
                                // No match: the folder is null and outputPath is left unchanged.
                                str = null;
                            }
                        }
                        // The JPEG file name and the chosen folder go to saveJpgToAlbum, whose
                        // result becomes the task result.
                        saved = StatusBarHelper.saveJpgToAlbum(S23GalaxyPuzzleActivity.this, bitmapArr[0], fileName, str);
                        return saved;
                    }
                    // Reached only when the extension is neither .png nor .jpg. Nothing is saved,
                    // outputPath is untouched, and FALSE reaches the final return.
                    saved = Boolean.FALSE;
                } else if (BeautyImageUtils.useCameraFolder()) {
                    StringBuilder nameBuilder = StringBuilderSupport.newBuilder("IMG_");
                    String fileName = StringBuilderSupport.appendTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, nameBuilder, ".jpg");
                    S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                    StringBuilder pathBuilder = new StringBuilder();
                    pathBuilder.append(Environment.DIRECTORY_DCIM);
                    StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                    activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                    // Early return with the Camera folder, as in the single-image branches.
                    return StatusBarHelper.saveJpgToAlbum(S23GalaxyPuzzleActivity.this, bitmapArr[0], fileName, "Camera");
                } else {
                    // Same file name and ordered folder selection as the single-image JPEG branch.
                    StringBuilder nameBuilder = StringBuilderSupport.newBuilder("IMG_");
                    String fileName = StringBuilderSupport.appendTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, nameBuilder, ".jpg");
                    // Declared here because, unlike the single-image branches, there is no
                    // extension variable to reuse for the folder name.
                    String str;
                    // First of the same ordered checks; a match sets both outputPath and the
                    // folder name passed below.
                    if (StatusBarHelper.isCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "Camera";
                    } else if (StatusBarHelper.isCoolOsCamPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "cool os cam";
                    } else if (StatusBarHelper.isCoolMiCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "cool mi camera";
                    } else if (StatusBarHelper.isCameraPackageAlt(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "Camera";
                    } else if (StatusBarHelper.isS24CameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "s24 camera", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "s24 camera";
                    } else if (StatusBarHelper.isSCamera2Package(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "s camera 2";
                    } else if (StatusBarHelper.isMixCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "mix camera";
                    } else if (StatusBarHelper.isOneHwCameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "one hw camera";
                    } else if (StatusBarHelper.isPhotoEditorPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                        S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        StringBuilderSupport.appendAll(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                        activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                        str = "photo editor";
                    } else {
                        if (StatusBarHelper.isOs14CameraPackage(S23GalaxyPuzzleActivity.this.getPackageName())) {
                            S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            StringBuilderSupport.appendAll(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                            activity.outputPath = StringBuilderSupport.finishWithTimestamp(S23GalaxyPuzzleActivity.this.timestampFormat, pathBuilder, ".jpg");
                            str = "os14 camera";
                        } else {
                            // No package check matched: the folder is null and outputPath is left
                            // unchanged.
                            str = null;
                        }
                    }
                    // Collage JPEG is saved under the chosen folder, which may be null, and the
                    // helper's result is returned.
                    saved = StatusBarHelper.saveJpgToAlbum(S23GalaxyPuzzleActivity.this, bitmapArr[0], fileName, str);
                    return saved;
                }
            } else if (S23GalaxyPuzzleActivity.this.spliceLayout.getVisibility() == View.GONE) {
                // The guard above ensures bitmapHelper is non-null whenever this branch runs.
                String str2 = S23GalaxyPuzzleActivity.this.bitmapHelper.extension;
                if (".png".equals(str2)) {
                    S23GalaxyPuzzleActivity activity = S23GalaxyPuzzleActivity.this;
                    // outputPath must be non-null here. replace swaps every ".jpg" occurrence, so
                    // /x/IMG_1.jpg becomes /x/IMG_1.png, and the result is stored back into the
                    // field before it is passed on.
                    activity.outputPath = activity.outputPath.replace(".jpg", ".png");
                    // The result of FilterShop.v for the bitmap and the rewritten path becomes the
                    // task result.
                    saved = FilterShop.v(bitmapArr[0], S23GalaxyPuzzleActivity.this.outputPath);
                } else if (".jpg".equals(str2)) {
                    // For .jpg the stored path is used as is.
                    saved = FilterShop.u(bitmapArr[0], S23GalaxyPuzzleActivity.this.outputPath);
                } else {
                    // Any other extension, including null, yields FALSE without saving.
                    saved = Boolean.FALSE;
                }
            } else {
                // Collage mode below API 29 always uses FilterShop.u with the stored outputPath,
                // the same call as the single-image .jpg case.
                saved = FilterShop.u(bitmapArr[0], S23GalaxyPuzzleActivity.this.outputPath);
            }
            // Shared exit for the branches that assign saved instead of returning directly.
            return saved;
        }

    }
}
