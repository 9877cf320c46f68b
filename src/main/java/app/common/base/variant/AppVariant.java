/*
 * Answers build checks by package name and holds the gallery, Uri, bitmap, window, store and
 * purchase-screen helpers the screens share. Every check funnels into isBuild, which looks the
 * name up in an empty set, or into sellsPrime, which also accepts this app's own package. Saving
 * runs from the public save methods through saveBitmap or a StreamWriter into writeToGallery,
 * which writes a file under DCIM and, on API 29 and above, falls back to insertIntoMediaStore when
 * that write fails. MIME, video and Uri decisions all rest on getFileExtension and MimeTypeMap.
 * Locked results go through showUnlockDialog to showPrimeScreen, which sends a broadcast limited
 * to this app. All members are static, and no field changes after class loading.
 */
package app.common.base.variant;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Build-variant helper shared by the screens.
 * The same screens ship in several builds, told apart by package name: each is...(packageName)
 * check compares the caller's package name with the name of one build. Those names are hidden
 * (decode hands back what it is given), so no package name matches one of them and every check
 * answers false for this app; callers take their default branch. The checks whose true answer
 * arms a purchase gate (hasPrime, hasPrimeFeatures, hasPrimeFrames, isPrimeVariant and isAdApp,
 * the clipboard's save gate) also answer true for this app's own package, since it sells prime
 * (MainS23GalaxyPrimeActivity): its paid items stay locked, and a locked result asks for the
 * purchase screen and writes nothing, until the prefs is_remove_ad / is_prime_month say otherwise.
 * The rest of the class holds the gallery, Uri, bitmap and window helpers the screens share.
 */
public class AppVariant {

    /** Package names of the other builds; they are hidden, so none is written here. */
    private static final Set<String> OTHER_BUILDS = Collections.emptySet();

    /** Broadcast that asks the home page to open the purchase screen. */
    private static final String ACTION_SHOW_PRIME = "show_prime_view";

    /**
     * A null name is rejected before the lookup, and with the empty set every non-null name also
     * gives false.
     */
    private static boolean isBuild(String packageName) {
        return packageName != null && OTHER_BUILDS.contains(packageName);
    }

    /** This app's own package (the manifest's), which sells prime. */
    private static final String APP_PACKAGE = "com.camera.iphone11.pro";

    /**
     * True for the literal APP_PACKAGE alone: any other name, or null, falls to isBuild and gives
     * false, because equals on a null argument is false.
     */
    private static boolean sellsPrime(String packageName) {
        return APP_PACKAGE.equals(packageName) || isBuild(packageName);
    }

    /** Hidden strings stay hidden: nothing is decoded, the text is handed back as given. */
    public static String decode(String text) {
        return text;
    }

    // ---- build checks (see the class comment) ----

    public static boolean finishesAfterSave(String packageName) {
        // Goes through isBuild, so it is false for this app's package too.
        return isBuild(packageName);
    }

    public static boolean hasCoinSystem(String packageName) {
        return isBuild(packageName);
    }

    /**
     * One of the gate checks that goes through sellsPrime: true when given this app's own package
     * name, false for any other name.
     */
    public static boolean hasPrime(String packageName) {
        return sellsPrime(packageName);
    }

    public static boolean hasPrimeFeatures(String packageName) {
        return sellsPrime(packageName);
    }

    /**
     * True for this app's package, unlike hasPrimeOnlyFrames, so the frames gate is armed while
     * the prime-only branch stays off.
     */
    public static boolean hasPrimeFrames(String packageName) {
        return sellsPrime(packageName);
    }

    /**
     * Goes through isBuild rather than sellsPrime, so it stays false even when hasPrimeFrames is
     * true for the same name.
     */
    public static boolean hasPrimeOnlyFrames(String packageName) {
        return isBuild(packageName);
    }

    public static boolean hidesExtraLayout(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isAccentVariant(String packageName) {
        return isBuild(packageName);
    }

    /**
     * True for this app's package through sellsPrime, while isAdEnabled, isAdFree and isAdVariant
     * all go through isBuild and stay false.
     */
    public static boolean isAdApp(String packageName) {
        return sellsPrime(packageName);
    }

    public static boolean isAdEnabled(String packageName) {
        return isBuild(packageName);
    }

    /**
     * False for every name, this app's package included.
     */
    public static boolean isAdFree(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isAdVariant(String packageName) {
        return isBuild(packageName);
    }

    /**
     * Despite the name, this app's own package gets false here, because only the empty set is
     * consulted.
     */
    public static boolean isAllowedPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isAlphaPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isAltCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtCam(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtCamApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtCamEditor(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtCamVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtFree(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtStyle(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtistCamEditor(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isArtistCamEditorApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isBannerlessPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isBase(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isBetaPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCameraAltVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCameraFolderApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCharcoalTheme(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isClassicCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoinEnabled(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoinPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolMiApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolMiCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolMiCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolMiPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolMiVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolOs13(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolOsCam(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolOsCamApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolOsVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolS20(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolS20App(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolS20Camera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolS20Edition(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolS20Package(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolS20Variant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCujiApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCujiCam(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCujiCamApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCutBackground(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCutBg(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCutBgApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCutBgVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCutoutVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isDcimCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isDefaultCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isDefaultCameraAlt(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isDefaultCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isDefaultCameraVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isDeltaPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isDirectSaveApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isEighthAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isEpsilonPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isEtaPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFifthAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFirstAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFirstPrimeBannerVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFirstVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFourthAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFreeFiltersVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFreeToUseVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFreeVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFruitFilterFree(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFruitFree(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isFullPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isGalleryPickVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isGammaPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isGraphiteTheme(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isHw(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isHwPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isHwVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isLimitedVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMatchingPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMiApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMix(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMixApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMixCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMixCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMixCameraVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMixPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isMixVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isNamedLockPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isNiceVideoApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isNiceVideoEditor(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isNoBottomBarVariant(String packageName) {
        return isBuild(packageName);
    }

    /**
     * False for this app's package as well; no check reached through isBuild ever answers true.
     */
    public static boolean isOfficialPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneHw(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneHwCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneHwCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneHwVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneS10(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneS20(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneS20Camera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneS20CameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOneS20Variant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOnes10(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOnes20(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs13(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs13App(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs13Edition(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs13Package(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs13Variant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs14(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs14App(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs14Camera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs14CameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs14Package(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOs14Variant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOtherApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOtherCameraFolderApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isOtherVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPaidPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPhotoEditor(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPhotoEditorApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPhotoEditorVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPickPhotoVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPickerVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPosterApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPosterMaker(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPosterMakerVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPosterPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPosterStyle(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPosterVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPremiumApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPremiumPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPreviewAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPrimaryFlavor(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPrimaryGroupLockPackage(String packageName) {
        return isBuild(packageName);
    }

    /**
     * Unlike isPrimeVariant, this goes through isBuild and is false for this app's package.
     */
    public static boolean isPrimeApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPrimeFree(String packageName) {
        return isBuild(packageName);
    }

    /**
     * Also goes through isBuild: false even where isPrimeVariant is true.
     */
    public static boolean isPrimePackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isPrimeTiltShiftPackage(String packageName) {
        return isBuild(packageName);
    }

    /**
     * True for this app's package, so callers branching on it arm the purchase gate.
     */
    public static boolean isPrimeVariant(String packageName) {
        return sellsPrime(packageName);
    }

    public static boolean isProApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isProButtonPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isProPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isProStickerPackage(String packageName) {
        return isBuild(packageName);
    }

    /**
     * Never true, so no caller can learn about a purchase from the package name; the purchase
     * state lives in the prefs named in the class comment.
     */
    public static boolean isPurchased(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isReducedGroupLockPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isRewardAdApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isRewardPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS10(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS10Alt(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS10Alt2(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS10App(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS10Camera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS10Other(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isCoolMi(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS10Package(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS10Variant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS2(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS20(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS20AltApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS20App(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS20Package(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS20Variant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS21(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS2Alt(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS2App(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS2Package(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS2Variant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isS9Camera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSCamera2(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSCamera2App(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSCamera2Variant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSecondAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSecondCameraFolderApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSecondPrimeBannerVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSecondVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSecondaryFlavor(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSecondaryGroupLockPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSeventhAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSixthAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSlateTheme(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isStandardCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isStatsAltVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isStatsVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isStickerEntryPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isStickerLaunchPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isStickerShortcutPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isStockCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isStockCameraApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSubscriptionPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSubscriptionVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isSystemCamera(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isTargetPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isTempOutputApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isThetaPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isThirdAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isTrialPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isUnlockedApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isUnlockedFiltersVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isUnlockedPackage(String packageName) {
        return isBuild(packageName);
    }

    /**
     * False for this app's package as well as for every other name.
     */
    public static boolean isValidPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isVariant(String packageName) {
        return isBuild(packageName);
    }

    /**
     * Same empty-set lookup: false for every name.
     */
    public static boolean isVerifiedPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isVideoApp(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isVideoEditor(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isVintageFilterFree(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isVintageFree(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isVipPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isWatchAdVariant(String packageName) {
        return isBuild(packageName);
    }

    public static boolean isZetaPackage(String packageName) {
        return isBuild(packageName);
    }

    /**
     * False for every name, null included.
     */
    public static boolean matchesPackage(String packageName) {
        return isBuild(packageName);
    }

    public static boolean shouldHideBottomBar(String packageName) {
        return isBuild(packageName);
    }

    public static boolean supportsPrimeStickers(String packageName) {
        return isBuild(packageName);
    }

    public static boolean supportsRewardedAd(String packageName) {
        return isBuild(packageName);
    }

    public static boolean usesArtRatioIcons(String packageName) {
        return isBuild(packageName);
    }

    /**
     * False for every name, so callers keep their default layout.
     */
    public static boolean usesPosterLayout(String packageName) {
        return isBuild(packageName);
    }

    // ---- saving into the public gallery ----

    private interface StreamWriter {
        /**
         * May be called twice for one save, first into the DCIM file and again into the MediaStore
         * fallback, so each implementation has to be able to produce the whole output again.
         */
        void write(OutputStream out) throws IOException;
    }

    /**
     * Saves a copy of the file at srcPath into the public gallery as DCIM/folder/fileName
     * (DCIM/fileName when folder is null) and lets the media scanner index it. Where the public
     * folder can't be written directly (scoped storage), the copy goes through the MediaStore.
     */
    public static boolean saveToGallery(Context context, final String srcPath, String fileName, String folder) {
        // A missing path, or a path naming a directory, returns false before anything is written.
        if (srcPath == null || !new File(srcPath).isFile()) {
            return false;
        }
        // Each call opens a fresh stream on the source, so a fallback write copies from the first
        // byte again.
        return writeToGallery(context, fileName, folder, new StreamWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                try (InputStream in = new FileInputStream(srcPath)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read gives -1 at the end and otherwise the count read, so a 20000-byte file
                    // is written as 8192, 8192 and 3616 bytes.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        });
    }

    /** Saves the bitmap into the public gallery, as PNG when the name ends in .png, else as JPEG. */
    public static boolean saveToGallery(Context context, Bitmap bitmap, String fileName, String folder) {
        // The test is case-insensitive, so "a.PNG" is saved as PNG. Any other name, e.g. "a.webp",
        // gets JPEG bytes. A null name gives JPEG here and is then refused by writeToGallery.
        boolean png = fileName != null && fileName.toLowerCase(Locale.US).endsWith(".png");
        return saveBitmap(context, bitmap, fileName, folder, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    public static boolean copyToMediaStore(Context context, String srcPath, String fileName, String folder) {
        return saveToGallery(context, srcPath, fileName, folder);
    }

    public static boolean copyToGallery(Context context, String srcPath, String fileName, String folder) {
        return saveToGallery(context, srcPath, fileName, folder);
    }

    /**
     * Plain byte copy like any file; the video collection is chosen only in the MediaStore
     * fallback, from the name's MIME type.
     */
    public static boolean saveVideoToGallery(Context context, String srcPath, String fileName, String folder) {
        return saveToGallery(context, srcPath, fileName, folder);
    }

    /**
     * Forces PNG whatever the extension, so "photo.jpg" would hold PNG bytes.
     */
    public static boolean savePngToGallery(Context context, Bitmap bitmap, String fileName, String folder) {
        return saveBitmap(context, bitmap, fileName, folder, Bitmap.CompressFormat.PNG);
    }

    public static boolean saveBitmapPng(Context context, Bitmap bitmap, String fileName, String folder) {
        return savePngToGallery(context, bitmap, fileName, folder);
    }

    public static boolean saveJpgToGallery(Context context, Bitmap bitmap, String fileName, String folder) {
        return saveBitmap(context, bitmap, fileName, folder, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveJpegToGallery(Context context, Bitmap bitmap, String fileName, String folder) {
        return saveJpgToGallery(context, bitmap, fileName, folder);
    }

    public static boolean saveBitmapJpg(Context context, Bitmap bitmap, String fileName, String folder) {
        return saveJpgToGallery(context, bitmap, fileName, folder);
    }

    public static boolean saveImage(Context context, Bitmap bitmap, String fileName, String folder) {
        return saveToGallery(context, bitmap, fileName, folder);
    }

    /** Saves the bitmap as a new JPEG in DCIM/Camera. */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // Names the file IMG_<current millis>.jpg in DCIM/Camera.
        return saveJpgToGallery(context, bitmap, "IMG_" + System.currentTimeMillis() + ".jpg", "Camera");
    }

    /**
     * The clipboard's locked save hands its framed picture here: it asks for the purchase screen
     * with that preview and writes nothing.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // Always returns false; the bitmap reaches showUnlockDialog, which opens the purchase
        // screen with enter_from 0 and does not forward the preview.
        showUnlockDialog(context, bitmap);
        return false;
    }

    private static boolean saveBitmap(Context context, final Bitmap bitmap, String fileName, String folder, final Bitmap.CompressFormat format) {
        // A recycled bitmap cannot be compressed, so it is refused before any file is created.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        return writeToGallery(context, fileName, folder, new StreamWriter() {
            @Override
            public void write(OutputStream out) throws IOException {
                // Quality 100 is the best JPEG setting and has no effect on PNG. A false from
                // compress becomes an IOException, so writeToGallery deletes the partial file and
                // tries the MediaStore.
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("compress failed");
                }
            }
        });
    }

    private static boolean writeToGallery(Context context, String fileName, String folder, StreamWriter writer) {
        // A null or empty name returns false before any directory or file is touched.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // A folder of "Camera" gives DCIM/Camera; a null or empty folder writes straight into
        // DCIM.
        File dir = TextUtils.isEmpty(folder) ? dcim : new File(dcim, folder);
        File target = new File(dir, fileName);
        try {
            // mkdirs also creates missing parent folders; if it fails, the exception sends the
            // save to the fallback.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // FileOutputStream replaces an existing file of the same name.
            try (OutputStream out = new FileOutputStream(target)) {
                writer.write(out);
            }
            // Runs after the stream is closed by try-with-resources, so the scanner indexes the
            // complete file.
            scanFile(context, target.getAbsolutePath());
            return true;
        } catch (IOException | SecurityException e) {
            // Removes any partial file before the retry, so the gallery cannot show a truncated
            // copy.
            target.delete();
            // Below API 29 the failure is final; RELATIVE_PATH, which the fallback relies on,
            // exists only from API 29.
            return Build.VERSION.SDK_INT >= 29 && insertIntoMediaStore(context, fileName, folder, writer);
        }
    }

    private static boolean insertIntoMediaStore(Context context, String fileName, String folder, StreamWriter writer) {
        String mime = getMimeType(fileName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Mirrors the direct path: folder "Camera" gives "DCIM/Camera", and no folder gives
        // "DCIM".
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                TextUtils.isEmpty(folder) ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_DCIM + File.separator + folder);
        // "clip.mp4" maps to video/mp4 and goes into the video collection; every other type goes
        // into images.
        Uri collection = mime.startsWith("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // A null Uri means no row was created, so there is nothing to clean up.
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                // Thrown so that the catch below deletes the row just inserted.
                throw new IOException("no stream for " + uri);
            }
            writer.write(out);
            return true;
        } catch (IOException e) {
            // Deletes the empty row, so a failed write leaves no blank entry in the gallery.
            resolver.delete(uri, null, null);
            return false;
        }
    }

    private static String getMimeType(String path) {
        String extension = getFileExtension(path);
        // The extension is lower-cased before the lookup, so "A.JPG" resolves like "a.jpg".
        String mime = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        if (mime == null) {
            // An unknown or missing extension falls back by isVideo: "shot" has no extension and
            // becomes image/jpeg.
            mime = isVideo(path) ? "video/mp4" : "image/jpeg";
        }
        return mime;
    }

    /** Copies a video (a file path or a content Uri) to dstPath. */
    public static void copyVideoFile(Context context, String srcPath, String dstPath) throws IOException {
        // The source may be a path or a content Uri through openInput; the destination is
        // overwritten; both streams are closed, and any IOException goes to the caller.
        try (InputStream in = openInput(context, srcPath); OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    // ---- media scanner ----

    /** Lets the media scanner index the file, so the gallery shows it. */
    public static void scanFile(Context context, String path) {
        if (context != null && path != null) {
            // Null MIME types let the scanner judge from the file itself. The scan runs
            // asynchronously with no callback, so the file may not appear in the gallery at once.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public static void notifyGallery(Context context, String path) {
        scanFile(context, path);
    }

    public static void scanMediaFile(Context context, String path) {
        scanFile(context, path);
    }

    public static void onImageSaved(Context context, String path) {
        scanFile(context, path);
    }

    public static void notifyImageSaved(Context context, String path) {
        scanFile(context, path);
    }

    public static void refreshMediaScan(Context context, String path) {
        scanFile(context, path);
    }

    public static void recordOutput(Context context, String path) {
        scanFile(context, path);
    }

    // ---- Uris ----

    /**
     * The Uri of a saved file: a content Uri passes through, a file the MediaStore knows gets its
     * MediaStore Uri, any other file its file Uri.
     */
    public static Uri getUriForFile(Context context, String path) {
        if (path == null) {
            return null;
        }
        // A content Uri is returned as parsed, with no MediaStore lookup.
        if (isContentUri(path)) {
            return Uri.parse(path);
        }
        // Images are searched first, then videos; a path in neither collection gets a file Uri.
        Uri uri = queryMediaUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
        if (uri == null) {
            uri = queryMediaUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
        }
        return uri != null ? uri : Uri.fromFile(new File(path));
    }

    private static Uri queryMediaUri(Context context, Uri collection, String path) {
        // Matches the DATA column exactly, so the path has to be spelled as the MediaStore stored
        // it.
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The first matching row's id is appended, e.g. id 42 gives the collection Uri
                // followed by "/42".
                return Uri.withAppendedPath(collection, String.valueOf(cursor.getLong(0)));
            }
        } catch (RuntimeException e) {
            // no media provider: the file Uri is used
        }
        return null;
    }

    public static Uri getImageUri(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri getImageContentUri(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri getImageUriForFile(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri getUriForMedia(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri getContentUri(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri getFileUri(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri getUriFromPath(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri uriFromString(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri uriFromPath(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri getVideoUri(Context context, String path) {
        return getUriForFile(context, path);
    }

    public static Uri getVideoContentUri(Context context, String path) {
        return getUriForFile(context, path);
    }

    // ---- paths ----

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    /**
     * True unless the path names a video: the gallery and the viewer take a path for which this is
     * false down their video branch (video query, video share type, the player).
     */
    public static boolean isPathInvalid(String path) {
        // A null path, a name without an extension, or "a.jpg" give true; "a.mp4" gives false.
        return !isVideo(path);
    }

    /** The extension without its dot, or null when the name has none. */
    public static String getFileExtension(String path) {
        if (path == null) {
            return null;
        }
        // Only the last path segment is examined, so a dot in a folder name is ignored:
        // "/x.y/file" has no extension.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // A name ending in a dot, such as "a.", counts as having no extension.
        return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
    }

    public static boolean isVideo(String path) {
        String extension = getFileExtension(path);
        if (extension == null) {
            return false;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        // A known extension is judged by its MIME prefix; an unknown one is a video only if it is
        // mp4 or 3gp, ignoring case.
        return mime != null ? mime.startsWith("video") : extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gp");
    }

    public static boolean isVideoFile(String path) {
        return isVideo(path);
    }

    public static boolean isImage(String path) {
        // Unlike isPathInvalid, a null path gives false here.
        return path != null && !isVideo(path);
    }

    /** True when the sticker at path (a file or a content Uri) can still be read. */
    public static boolean isStickerDownloaded(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (isContentUri(path)) {
            // Opening the stream proves the Uri can be read; it is closed at once, and any failure
            // counts as not downloaded.
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return in != null;
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
        // A directory or a missing file gives false.
        return new File(path).isFile();
    }

    public static boolean isStickerValid(Context context, String path) {
        return isStickerDownloaded(context, path);
    }

    public static boolean isStickerAvailable(Context context, String path) {
        return isStickerDownloaded(context, path);
    }

    public static boolean isPathValid(Context context, String path) {
        return isStickerDownloaded(context, path);
    }

    /** The sticker row is written by the caller; nothing else is kept for a cut-out sticker. */
    public static void recordSticker(Context context, String path) {
    }

    /**
     * Does nothing, like recordSticker.
     */
    public static void addStickerPath(Context context, String path) {
        recordSticker(context, path);
    }

    public static void persistSticker(Context context, String path) {
        recordSticker(context, path);
    }

    public static void refreshSticker(Context context, String path) {
        recordSticker(context, path);
    }

    // ---- bitmaps ----

    private static InputStream openInput(Context context, String path) throws IOException {
        if (isContentUri(path)) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
            // A null stream from the resolver becomes an IOException, so callers see one failure
            // path.
            if (in == null) {
                throw new IOException("cannot open " + path);
            }
            return in;
        }
        // A missing file throws FileNotFoundException, which is an IOException and is handled as
        // unreadable by the callers here.
        return new FileInputStream(path);
    }

    /** Decodes an image given as a file path or a content Uri; null when it can't be read. */
    public static Bitmap loadImageFromUri(Context context, String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try (InputStream in = openInput(context, path)) {
            // options may be null. With inJustDecodeBounds set, the decode returns null but fills
            // the options' width and height; the stream is closed after the decode.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap decodeBitmapWithOptions(Context context, String path, BitmapFactory.Options options) {
        return loadImageFromUri(context, path, options);
    }

    public static Bitmap decodeSampledBitmapFromUri(Context context, String path, BitmapFactory.Options options) {
        return loadImageFromUri(context, path, options);
    }

    public static Bitmap decodeBitmap(Context context, String path) {
        // Null options decode the image at full size.
        return loadImageFromUri(context, path, null);
    }

    public static Bitmap loadBitmapFromUri(Context context, String path) {
        return loadImageFromUri(context, path, null);
    }

    public static Bitmap decodeBitmapFromUri(Context context, String path) {
        return loadImageFromUri(context, path, null);
    }

    public static Bitmap loadBitmapFromPath(Context context, String path) {
        return loadImageFromUri(context, path, null);
    }

    // ---- window and screen ----

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The system-bar flag has to be added and the translucent flag cleared, or the colour set
        // on the next line does not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    private static void setLightIcons(Activity activity, boolean darkIcons) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Changes only the light-status-bar bit and keeps every other flag: true sets it, which
        // gives dark icons, and false clears it.
        flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /** A light status bar of the given colour, with dark icons. */
    public static void setLightStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
        setLightIcons(activity, true);
    }

    /** A dark status bar of the given colour, with light icons. */
    public static void setDarkStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
        setLightIcons(activity, false);
    }

    public static void applyLightTheme(Activity activity, int color) {
        setLightStatusBar(activity, color);
    }

    public static void applyDarkTheme(Activity activity, int color) {
        setDarkStatusBar(activity, color);
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setWindowColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void setBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    public static void applyToActivity(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** Status and navigation bar in the given colour. */
    public static void setSystemBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
        // The status bar is coloured through setStatusBarColor, and the navigation bar gets the
        // same colour.
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setupWindow(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** The screen keeps its own theme colours; the window only draws the system bar backgrounds. */
    public static void setupWindow(Activity activity) {
        // Adds only the system-bar flag and sets no colour, so the theme's bar colours stay.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void prepareWindow(Activity activity) {
        setupWindow(activity);
    }

    public static void prepareActivity(Activity activity) {
        setupWindow(activity);
    }

    public static void initActivity(Activity activity) {
        setupWindow(activity);
    }

    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier gives 0 when the system has no such dimension, and the result is then 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasNavigationBar() {
        // A navigation bar height of 0 or a missing dimension means no navigation bar.
        return systemDimension("navigation_bar_height") > 0;
    }

    /** A status bar taller than the standard 24dp means a cut-out at the top of the screen. */
    public static boolean hasTopInset() {
        // At density 3 the limit is 72 px: a status bar of 84 px gives true, and one of 72 px
        // gives false.
        return systemDimension("status_bar_height") > Math.round(24 * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean hasNotch() {
        return hasTopInset();
    }

    public static boolean needsBarOffset() {
        return hasTopInset();
    }

    public static boolean supportsTransparentNavigation() {
        // True on every device running API 21 or above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLandscape() {
        // Reads the system configuration, not an activity's own, so an activity locked to another
        // orientation is not taken into account.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet() {
        // A smallest width of 600dp or more counts as a tablet, e.g. 600 gives true and 599 gives
        // false.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network that is not connected all count
        // as unavailable.
        return info == null || !info.isConnected();
    }

    // ---- store pages ----

    /** Opens the store page of the package, in the store app or else in the browser. */
    public static void openMarket(Context context, String packageName) {
        // Tries the store app's market scheme first. NEW_TASK is needed because the context may
        // not be an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the store's web page; if nothing can open that either, the call does
            // nothing.
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static void launchMarket(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public static void openAppPage(Context context, String packageName) {
        openMarket(context, packageName);
    }

    // ---- locked items ----

    /**
     * A locked result asks for the purchase screen: the home page's receiver opens it. The builds
     * that unlock with a rewarded ad instead show their ad here; ads never load in this app.
     */
    public static void showPrimeScreen(Context context, int enterFrom) {
        Intent intent = new Intent(ACTION_SHOW_PRIME);
        // Setting the package keeps the broadcast inside this app, so only its own receivers can
        // open the purchase screen.
        intent.setPackage(context.getPackageName());
        // enter_from tells the receiver where the request came from; the unlock path always sends
        // 0.
        intent.putExtra("enter_from", enterFrom);
        context.sendBroadcast(intent);
    }

    public static void showPrimeDialog(Context context, int enterFrom) {
        showPrimeScreen(context, enterFrom);
    }

    public static void showUnlockDialog(Context context, Bitmap preview) {
        // The preview is not used; every unlock alias below ends here with enter_from 0.
        showPrimeScreen(context, 0);
    }

    public static void showPrimeStickerDialog(Context context, Bitmap preview) {
        showUnlockDialog(context, preview);
    }

    public static void showPrimeStickerPreview(Context context, Bitmap preview) {
        showUnlockDialog(context, preview);
    }

    public static void showRewardDialog(Context context, Bitmap preview) {
        showUnlockDialog(context, preview);
    }

    public static void showRewardedAdDialog(Context context, Bitmap preview) {
        showUnlockDialog(context, preview);
    }

    public static void showAdForResult(Context context, Bitmap preview) {
        showUnlockDialog(context, preview);
    }

    public static void sendResultBitmap(Context context, Bitmap preview) {
        showUnlockDialog(context, preview);
    }

    // ---- ad and timing bookkeeping of the other builds: nothing to do in this one ----

    public static void prepareAd(Activity activity) {
    }

    /**
     * Does nothing in this app, like the other bookkeeping hooks in this group.
     */
    public static void prepare(Activity activity) {
    }

    public static void beforeAdUnlock(Activity activity) {
    }

    public static void reportDuration(Context context, long millis) {
    }

    public static void recordLoadDuration(Context context, long millis) {
    }

    public static void onFeatureEntered() {
    }

    public static void onPaintModeEntered() {
    }

    public static void onEditorDestroyed() {
    }

    public static void release() {
    }

    public static void releaseResources() {
    }

    /** A new GPU filter for a camera filter type; only the vignette has its own class so far. */
    public static jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter createFilter(com.camera.iphone11.pro.filter.helper.FilterType type) {
        // Only the vignette type gets its own filter; any other type gets a plain GPUImageFilter,
        // which draws the image unchanged.
        if (type == com.camera.iphone11.pro.filter.helper.FilterType.VIGNETTE_FILTER) {
            return new app.filter.adjust.VignetteFilter();
        }
        // A new instance is made on each call, so callers do not share one filter object.
        return new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter();
    }
}
