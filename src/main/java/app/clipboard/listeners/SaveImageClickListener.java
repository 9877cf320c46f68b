/*
 * Handles the clipboard editor's save button by choosing between an unlock prompt and an actual
 * save. It first settles the activity's isPrimeBackground and clipActive flags. For the photo
 * editor variant, a subscription or watched-ad preference clears them; every other variant clears
 * them unconditionally. If either flag is still set, the workspace is captured, cropped to the
 * image bounds and passed to the unlock dialog. Otherwise it sets the crop rectangle and isActive,
 * derives the DCIM save path from the app variant, and either saves at once or shows the save
 * dialog, depending on a preference.
 */
package app.clipboard.listeners;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import java.io.File;

import app.math.CommonUtils;
import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

public class SaveImageClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public SaveImageClickListener(final MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        SharedPreferences.Editor editor;
        if (AppVariant.isPhotoEditor(activity.getPackageName())) {

            // pro content is unlocked for subscribers or after a watched ad
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false) ||
                    PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("watch_ad_success", false)
            ) {
                // Clearing both flags routes this click to the save branch below instead of the
                // unlock dialog.
                activity.isPrimeBackground = false;
                activity.clipActive = false;
                editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                // The watched-ad grant is used up by this save, while the two subscription flags
                // are left as they are.
                editor.putBoolean("watch_ad_success", false).apply();
            }
        } else {
            // For every other variant, both flags are cleared, so the unlock branch below is never
            // taken.
            activity.isPrimeBackground = false;
            activity.clipActive = false;
        }

        // Reached only for the photo editor variant with no subscription or watched ad, when the
        // activity had flagged a premium background or an active clip.
        if (activity.isPrimeBackground || activity.clipActive) {
            activity.clipRect = activity.imageView.getBitmapRect();
            // With no bitmap rectangle, the crop falls back to full screen width and screen height
            // minus 155 dp; e.g. a 1080x2340 screen at density 3 gives 0,0 to 1080,1875.
            if (activity.clipRect == null) {
                activity.clipRect = new RectF(0, 0, BitmapUtil.getScreenWidth(), BitmapUtil.getScreenHeight() - DensityUtils.dp2px(155));
            }
            // Borders and icons are hidden before the capture so they do not appear in the preview
            // bitmap; they are not restored here.
            activity.stickerView.setShowBorder(false);
            activity.stickerView.setShowIcons(false);
            Bitmap captureBmp = BitmapUtil.getViewBitmap(activity.workSpace);
            // The float edges of the crop rectangle are rounded to whole pixels before clipping
            // the capture to the image area.
            Bitmap b = BitmapUtil.clipBitmap(captureBmp, Math.round(activity.clipRect.left), Math.round(activity.clipRect.top), Math.round(activity.clipRect.width()), Math.round(activity.clipRect.height()), true);
            AppVariant.showUnlockDialog(activity, b);
        } // end if
        else {
            activity.clipRect = activity.imageView.getBitmapRect();
            // isActive records which rectangle was used: true for the full-screen fallback, false
            // for the image's own bounds.
            if (activity.clipRect == null) {
                activity.isActive = true;
                activity.clipRect = new RectF(0, 0, BitmapUtil.getScreenWidth(), BitmapUtil.getScreenHeight() - DensityUtils.dp2px(155));
            }
            else {
                activity.isActive = false;
            }
            // The default camera-folder setting wins over every variant branch. If no branch
            // matches, savedPath keeps its previous value.
            if (AppConfig.useDefaultCameraFolder()) {
                // Each branch builds DCIM, separator, folder, separator, IMG_ and passes it to
                // getPublicStoragePath with the activity's dateFormat and the .jpg extension.
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "Camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");

            }

            else if (AppVariant.isOneS20Camera(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "one s20 camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");

            }

            else if (AppVariant.isCoolOsCam(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "cool os cam", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isCoolMiCamera(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "cool mi camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isCameraFolderApp(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "Camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isOtherCameraFolderApp(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "Camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isSCamera2(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "s camera 2", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isMixCamera(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "mix camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isOneHwCamera(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "one hw camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isPhotoEditor(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "photo editor", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isS9Camera(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "s9 camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }

            else if (AppVariant.isOs14Camera(activity.getPackageName())) {
                StringBuilder builder = new StringBuilder().append(Environment.DIRECTORY_DCIM);
                CommonUtils.appendFourStrings(builder, File.separator, "os14 camera", File.separator, "IMG_");
                activity.savedPath = CommonUtils.getPublicStoragePath(activity.dateFormat, builder, ".jpg");
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

            // The preference defaults to true, so the save dialog is shown until the preference is
            // stored as false.
            boolean showPopup = prefs.getBoolean("clipboard_save_dialog_need_show", true);

            // Exceptions and OutOfMemoryError from saving or from showing the dialog are
            // swallowed, so a failed save gives no feedback here.
            try {
                if (!showPopup) {
                    MainS23GalaxyClipboardActivity.saveWithDefaults(activity);
                } // end if
                else {
                    activity.showSaveDialog();
                } // end else
            }// end try
            catch (Exception | OutOfMemoryError e) {
                // do nothing
            } // end catch
        }
    } // end method onClick
} // end class SaveImageClickListener
