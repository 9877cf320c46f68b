package com.telvivo.photolib.collage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import app.common.config.AppConfig;
import app.common.base.save.ClipboardEditor;
import app.common.base.variant.AppVariant;
import com.base.common.imageanim.MySeekBarView;
import com.telvivo.photolib.collage.view.SpliceItemView2;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import app.math.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public static int borderAlpha;
    public static boolean borderEnabled;
    public static Bitmap sharedBitmap;
    public ClipboardEditor editConfig;
    public String outputPath;
    public ImageView backButton;
    public TextView bottomHintText;
    public HorizontalScrollView toolScrollView;
    public SpliceLayout spliceLayout;
    public SpliceItemView2 spliceItemView;
    public MySeekBarView seekBarView;
    public TextView fourthToolLabel;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public List<Bitmap> bitmaps = new ArrayList<>();


    /**
     * Background save of the finished image; only bitmaps[0] is written, and the result tells
     * whether the save succeeded.
     */
    public class SaveTask extends AsyncTask<Bitmap, Object, Boolean> {
        // From Android 10 on, the image goes into a DCIM folder chosen by the app variant; before that it is written to outputPath.
        @Override
        public Boolean doInBackground(Bitmap[] bitmaps) {

            // A hidden splice layout means a single edited image whose format comes from
            // editConfig, so without editConfig there is nothing to decide the format from and the
            // save fails at once.
            if (spliceLayout.getVisibility() == View.GONE && editConfig == null) {
                return false;
            }

            // From API 29 on, every branch returns here through AppVariant's gallery save, so the
            // direct file writes further down only run on older versions.
            if (Build.VERSION.SDK_INT >= 29) {
                String dir;
                // Hidden layout: the extension in editConfig picks PNG or JPEG. Visible layout
                // (the else branch): the collage is always saved as JPEG.
                if (spliceLayout.getVisibility() == View.GONE) {
                    String ext = editConfig.extension;
                    if(".png".equals(ext)) {
                        // The camera-folder setting overrides every package check below and always
                        // targets the "Camera" folder.
                        if (AppConfig.useCameraFolder()) {
                            // The file name is built from the "IMG_" prefix, the current time in
                            // the yyyyMMdd_HHmmss pattern and the extension.
                            StringBuilder afterLast = CommonUtils.newBuilderWith("IMG_" );
                            String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ext);
                            StringBuilder pathBuilder = new StringBuilder();
                            // outputPath starts as DCIM, then the folder name, then "IMG_"; it
                            // records where the image lands, while the gallery save itself only
                            // receives fileName and the folder name.
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);
                            return AppVariant.savePngToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, "Camera");
                        } else {
                            StringBuilder afterLast =   CommonUtils.newBuilderWith("IMG_" );
                            String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ext);
                            // The package checks are tried in order and the first match picks the
                            // DCIM subfolder. The folder name in dir and in outputPath must stay
                            // the same.
                            if(AppVariant.isOneS20Camera(getPackageName())){
                                dir = "one s20 camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "one s20 camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isCoolOsCam(getPackageName())){
                                dir = "cool os cam";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isCoolMiCamera(getPackageName())){
                                dir = "cool mi camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isDefaultCamera(getPackageName())){
                                // Both default-camera variants share the "Camera" folder.
                                dir = "Camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isDefaultCameraAlt(getPackageName())){
                                dir = "Camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isSCamera2(getPackageName())){
                                dir = "s camera 2";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isMixCamera(getPackageName())){
                                dir = "mix camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isOneHwCamera(getPackageName())){
                                dir = "one hw camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isPhotoEditor(getPackageName())){
                                dir = "photo editor";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isOs14Camera(getPackageName())){
                                dir = "os14 camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else{
                                // When no variant matches, dir is null and outputPath keeps
                                // whatever value it held before this task ran.
                                dir = null;
                            }
                            // The folder passed here is dir, which may be null.
                            return AppVariant.savePngToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, dir);
                        }
                    }
                    else if(".jpg".equals(ext)) {
                        // The JPEG branch mirrors the PNG branch and differs only in the save
                        // call.
                        if (AppConfig.useCameraFolder()) {
                            StringBuilder afterLast = CommonUtils.newBuilderWith("IMG_" );
                            String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ext);
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);
                            return AppVariant.saveJpegToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, "Camera");
                        } else {

                            StringBuilder afterLast =   CommonUtils.newBuilderWith("IMG_" );
                            String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ext);
                            if(AppVariant.isOneS20Camera(getPackageName())){
                                dir = "one s20 camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "one s20 camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isCoolOsCam(getPackageName())){
                                dir = "cool os cam";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isCoolMiCamera(getPackageName())){
                                dir = "cool mi camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isDefaultCamera(getPackageName())){
                                dir = "Camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isDefaultCameraAlt(getPackageName())){
                                dir = "Camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isSCamera2(getPackageName())){
                                dir = "s camera 2";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isMixCamera(getPackageName())){
                                dir = "mix camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isOneHwCamera(getPackageName())){
                                dir = "one hw camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isPhotoEditor(getPackageName())){
                                dir = "photo editor";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else if(AppVariant.isOs14Camera(getPackageName())){
                                dir = "os14 camera";
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(Environment.DIRECTORY_DCIM);
                                CommonUtils.appendFourStrings(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                                outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ext);

                            } else{
                                dir = null;
                            }
                            // The folder passed here is dir, which may be null.
                            return AppVariant.saveJpegToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, dir);
                        }                    }
                    else{
                        // Extensions other than ".png" and ".jpg" are not saved on any version.
                        return false;
                    }

                }
                else {
                    // Collage output uses a fixed ".jpg" extension instead of editConfig.
                    if (AppConfig.useCameraFolder()) {
                        StringBuilder afterLast = CommonUtils.newBuilderWith("IMG_" );
                        String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ".jpg");
                        StringBuilder pathBuilder = new StringBuilder();
                        pathBuilder.append(Environment.DIRECTORY_DCIM);
                        CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                        outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");
                        return AppVariant.saveJpegToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, "Camera");
                    } else {
                        StringBuilder afterLast =   CommonUtils.newBuilderWith("IMG_" );
                        String fileName = CommonUtils.appendFormattedNow(dateFormat, afterLast, ".jpg");
                        if(AppVariant.isOneS20Camera(getPackageName())){
                            dir = "one s20 camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "one s20 camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isCoolOsCam(getPackageName())){
                            dir = "cool os cam";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool os cam", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isCoolMiCamera(getPackageName())){
                            dir = "cool mi camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "cool mi camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isDefaultCamera(getPackageName())){
                            dir = "Camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isDefaultCameraAlt(getPackageName())){
                            dir = "Camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "Camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isSCamera2(getPackageName())){
                            dir = "s camera 2";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "s camera 2", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isMixCamera(getPackageName())){
                            dir = "mix camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "mix camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isOneHwCamera(getPackageName())){
                            dir = "one hw camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "one hw camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isPhotoEditor(getPackageName())){
                            dir = "photo editor";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "photo editor", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else if(AppVariant.isOs14Camera(getPackageName())){
                            dir = "os14 camera";
                            StringBuilder pathBuilder = new StringBuilder();
                            pathBuilder.append(Environment.DIRECTORY_DCIM);
                            CommonUtils.appendFourStrings(pathBuilder, File.separator, "os14 camera", File.separator, "IMG_");
                            outputPath = CommonUtils.getPublicStoragePath(dateFormat, pathBuilder, ".jpg");

                        } else{
                            dir = null;
                        }
                        return AppVariant.saveJpegToGallery(MainS23GalaxyPuzzleActivity.this, bitmaps[0], fileName, dir);
                    }
                }
            }
            // Before API 29 the bitmap is written straight to outputPath, so outputPath must
            // already be set when the task starts.
            if (spliceLayout.getVisibility() == View.GONE) {
                String ext1 = editConfig.extension;

                if (".png".equals(ext1)) {
                    // Only ".jpg" is replaced in the path, so a path that already ends in ".png"
                    // stays unchanged.
                    outputPath = outputPath.replace(".jpg", ".png");
                    return FilterShop.savePng(bitmaps[0], outputPath);
                } else if (".jpg".equals(ext1)) {
                    return FilterShop.saveJpeg(bitmaps[0], outputPath);
                } else {
                    return false;
                }
            } else {
                // The collage is always written as JPEG, whatever editConfig holds.
                return FilterShop.saveJpeg(bitmaps[0], outputPath);
            }
        }
    }




}
