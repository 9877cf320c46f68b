/*
 * Collects stateless static helpers. Every package check routes to isBuild, which tests membership
 * in an empty set, so each check returns false for any argument, null included. The status-bar and
 * night-mode checks call the Android APIs directly. The colour, decode, save, dialog and scan
 * helpers forward their arguments unchanged to AppVariant and return its result.
 */
package lib.base.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;

import app.common.base.variant.AppVariant;

/**
 * Status bar, build-variant and gallery helpers of the older screens. The variant checks compare
 * the package name with the hidden names of other builds, so none matches this app; saving and
 * decoding are AppVariant's.
 */
public class StatusBarHelper {

    /** Package names of the other builds; they are hidden, so none is written here. */
    private static final Set<String> OTHER_BUILDS = Collections.emptySet();

    private static boolean isBuild(String packageName) {
        // The null test comes first because some Set implementations throw on contains(null).
        return packageName != null && OTHER_BUILDS.contains(packageName);
    }

    public static boolean isAdFreePackage(String packageName) {
        // Each is* check here passes its argument straight to isBuild. They differ only in name,
        // so they all give the same answer for the same string.
        return isBuild(packageName);
    }

    public static boolean isArtCamEditor(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isBannerPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCameraPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCameraPackageAlt(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolMiCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolMiCameraPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolOsCamApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolOsCamPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isExitAdPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFreeStickerPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMatchedPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMixCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMixCameraPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneHwCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneHwCameraPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs14CameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs14CameraPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPhoneCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPhotoEditorApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPhotoEditorPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPosterMaker(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPremiumPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPrimeDialogPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPrimeGatedPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPrimePackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isProPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS24CameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS24CameraPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSCamera2App(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSCamera2Package(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSecondaryBannerPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSupportedPackage(String packageName) {
        return isBuild(packageName);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window handling for the colour is left to AppVariant.
        AppVariant.setStatusBarColor(activity, color);
    }

    /** Lets the screen draw under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // Window.setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays content out beneath the status bar, and LAYOUT_STABLE keeps the
        // insets steady as bars show and hide. The call replaces all previously set visibility
        // flags.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Window.setStatusBarColor exists from API 21, so this runs only on 21 or later.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static boolean isTranslucentStatusBar() {
        // Decided by OS version alone (KITKAT is API 19), not by the current window's flags.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isTransparentNavigationSupported() {
        // LOLLIPOP is API 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** True unless the system runs in night mode. */
    public static boolean isLightMode() {
        // Reads the system-wide configuration rather than an activity's, so a night mode forced
        // inside the app is not seen. An undefined night mode counts as light.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
    }

    public static Bitmap decodeBitmap(Context context, String path, BitmapFactory.Options options) {
        // Decoding, including the use of options, is AppVariant's.
        return AppVariant.loadImageFromUri(context, path, options);
    }

    public static boolean saveJpgToAlbum(Context context, Bitmap bitmap, String fileName, String folder) {
        // The returned flag is whatever AppVariant reports for the save.
        return AppVariant.saveJpgToGallery(context, bitmap, fileName, folder);
    }

    public static boolean savePngToAlbum(Context context, Bitmap bitmap, String fileName, String folder) {
        return AppVariant.savePngToGallery(context, bitmap, fileName, folder);
    }

    public static void showPrimeDialog(Context context, Bitmap preview) {
        // preview is passed through unchanged to the unlock dialog.
        AppVariant.showUnlockDialog(context, preview);
    }

    public static void update(Context context, String path) {
        // The path is handed to AppVariant's media scan so the gallery can list the saved file.
        AppVariant.scanFile(context, path);
    }
}
