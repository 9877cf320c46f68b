/*
 * Saves the detail screen's bitmap to the device gallery and shows a confirmation toast. On API 29
 * and above it hands the bitmap, a timestamped file name and a folder title to the variant
 * helper's save. Below that it writes a JPEG directly under a DCIM subfolder and asks for a media
 * scan. The folder is either the Camera folder, when the config says so, or a title chosen by
 * matching the package name against the variant checks in a fixed order. Any exception ends the
 * method silently, and then no toast is shown.
 */
package app.alridex.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.alriDex.MainS23GalaxyBgWebDetailActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;

public class DetailSaveToGalleryListener implements View.OnClickListener {

    private final MainS23GalaxyBgWebDetailActivity activity;

    public DetailSaveToGalleryListener(MainS23GalaxyBgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Stays empty when no variant check matches, so the helper then gets an empty folder
        // title.
        String title = "";
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            // API 29 is the point where this code switches from direct file writes to the variant
            // helper.
            if (sdkInt >= 29) {
                if (AppConfig.isSaveToCameraFolder()) {
                    AppVariant.saveToGallery(this.activity, this.activity.bitmap, "web_" + System.currentTimeMillis() + ".jpg", "Camera");
                } else {
                    StringBuilder nameBuilder = new StringBuilder();
                    nameBuilder.append("web_");
                    nameBuilder.append(System.currentTimeMillis());
                    nameBuilder.append(".jpg");
                    String fileName = nameBuilder.toString();
                    // The gallery folder depends on which app variant is running
                    if (AppVariant.isOneS20Camera(this.activity.getPackageName())) {
                        title = "one s20 camera";
                    } else if (AppVariant.isCoolOsCam(this.activity.getPackageName())) {
                        title = "cool os cam";
                    } else if (AppVariant.isCoolMiCamera(this.activity.getPackageName())) {
                        title = "cool mi camera";
                    } else if (AppVariant.isCameraFolderApp(this.activity.getPackageName())) {
                        title = "Camera";
                    } else if (AppVariant.isOtherCameraFolderApp(this.activity.getPackageName())) {
                        title = "Camera";
                    } else if (AppVariant.isSCamera2(this.activity.getPackageName())) {
                        title = "s camera 2";
                    } else if (AppVariant.isMixCamera(this.activity.getPackageName())) {
                        title = "mix camera";
                    } else if (AppVariant.isOneHwCamera(this.activity.getPackageName())) {
                        title = "one hw camera";
                    } else if (AppVariant.isPhotoEditor(this.activity.getPackageName())) {
                        title = "photo editor";
                    } else if (AppVariant.isS9Camera(this.activity.getPackageName())) {
                        title = "s9 camera";
                    } else if (AppVariant.isOs14Camera(this.activity.getPackageName())) {
                        title = "os14 camera";
                    } else if (AppVariant.isArtistCamEditor(this.activity.getPackageName())) {
                        title = "Artist Cam Editor";
                    } else if (AppVariant.isCujiCam(this.activity.getPackageName())) {
                        title = "cuji cam";
                    }
                    AppVariant.saveToGallery(this.activity, this.activity.bitmap, fileName, title);
                }
                // Returns so the direct-write path below never runs on API 29 and above.
                ToastUtil.makeToast(this.activity, "Image Saved in Gallery", 0).show();
                return;
            }
            // Starts at "os14 camera", so a package that passes the os14 check keeps this value
            // with no assignment.
            String title2 = "os14 camera";
            if (AppConfig.isSaveToCameraFolder()) {
                // Example: DCIM, then Camera, then web_ followed by the current milliseconds and
                // .jpg, all joined with the platform separator.
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "web_" + System.currentTimeMillis() + ".jpg").getPath();
                // The write goes straight into the public DCIM folder, so it needs the Camera
                // folder to exist and be writable.
                FileOutputStream fOut = new FileOutputStream(new File(filePath));
                this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // Scanned so the gallery picks up a file written outside the media store.
                AppVariant.scanMediaFile(this.activity.getApplicationContext(), filePath);
            } else {
                // The same order of checks as the branch above, with one difference in how os14 is
                // handled.
                if (AppVariant.isOneS20Camera(this.activity.getPackageName())) {
                    title2 = "one s20 camera";
                } else if (AppVariant.isCoolOsCam(this.activity.getPackageName())) {
                    title2 = "cool os cam";
                } else if (AppVariant.isCoolMiCamera(this.activity.getPackageName())) {
                    title2 = "cool mi camera";
                } else if (AppVariant.isCameraFolderApp(this.activity.getPackageName())) {
                    title2 = "Camera";
                } else if (AppVariant.isOtherCameraFolderApp(this.activity.getPackageName())) {
                    title2 = "Camera";
                } else if (AppVariant.isSCamera2(this.activity.getPackageName())) {
                    title2 = "s camera 2";
                } else if (AppVariant.isMixCamera(this.activity.getPackageName())) {
                    title2 = "mix camera";
                } else if (AppVariant.isOneHwCamera(this.activity.getPackageName())) {
                    title2 = "one hw camera";
                } else if (AppVariant.isPhotoEditor(this.activity.getPackageName())) {
                    title2 = "photo editor";
                } else if (AppVariant.isS9Camera(this.activity.getPackageName())) {
                    title2 = "s9 camera";
                } else if (!AppVariant.isOs14Camera(this.activity.getPackageName())) {
                    if (AppVariant.isArtistCamEditor(this.activity.getPackageName())) {
                        title2 = "Artist Cam Editor";
                    } else if (AppVariant.isCujiCam(this.activity.getPackageName())) {
                        title2 = "cuji cam";
                    } else {
                        title2 = "";
                    }
                }
                // With an empty title the folder segment is empty, leaving two separators in a row
                // before the file name.
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + title2 + File.separator + "web_" + System.currentTimeMillis() + ".jpg").getPath();
                FileOutputStream fOut = new FileOutputStream(new File(filePath));
                this.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                AppVariant.scanMediaFile(this.activity.getApplicationContext(), filePath);
            }
            // Shown only after the write and the scan both finished without throwing.
            ToastUtil.makeToast(this.activity, "Image Saved in Gallery", 0).show();
        } catch (Exception e) {
        }
    }
}
