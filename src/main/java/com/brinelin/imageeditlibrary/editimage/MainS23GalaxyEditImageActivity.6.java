package com.brinelin.imageeditlibrary.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BasePreviewFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ColorMatrixFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CoolS20StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FlareFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MirrorFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.Os13StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.RotateFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TiltShiftFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;
import com.brinelin.imageeditlibrary.editimage.ui.AddTextFragment;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brinelin.imageeditlibrary.editimage.view.FlareView;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import lib.image.core.util.BitmapUtil;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerHolder;
import com.bramerel.sticker.StickerItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Maps each editor page index to the fragment that handles it. The indices used in
 * ApplyActionClickListener (1 = stickers, 5 = text, and so on) must stay in step with the switch
 * in EditPagerAdapter.getItem.
 */
public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {

    /**
     * This uses the device's default locale. The pattern yyyyMMdd_HHmmss always yields 15
     * characters, so generated names look like IMG_ + 15 characters + .jpg.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public FilterListFragment filterListFragment;
    public CropFragment cropFragment;
    public RotateFragment rotateFragment;
    public AddTextFragment addTextFragment;
    public AddTagFragment addTagFragment;
    public FrameFragment frameFragment;
    public DoodleFragment doodleFragment;
    public ColorMatrixFragment colorMatrixFragment;
    public TiltShiftFragment tiltShiftFragment;
    public VignetteFragment vignetteFragment;
    public BackgroundFragment backgroundFragment;
    public BorderFragment borderFragment;
    public MirrorFragment mirrorFragment;
    public FlareFragment flareFragment;
    public Os13StickerFragment os13StickerFragment;
    public CoolS20StickerFragment coolS20StickerFragment;

    public LinearLayout rotateBgLayout;
    public FrameLayout statusBarView;

    public String outputPath;

    public int currentIndex;

    public EditPagerAdapter pagerAdapter;
    public CropImageView originalImageTouch;

    public MainMenuFragment mainMenuFragment;
    public StirckerFragment stickerFragment;

    public TextView hintText, statusText;
    public TextView txtHeader, hintLabel, txtFooter, hintTextView, footerTextView, footerLabel4, tab2Label;

    public BorderView borderView;
    public FlareView flareView;

    public LinearLayout bottomLayout;

    public ImageLoadTask imageTask;

    public boolean hasPrimeSticker = false;

    /**
     * Cancels any running load first, so a slower earlier load cannot deliver its bitmap after the
     * newer one.
     */
    public void loadImage(String filepath) {
        if (imageTask != null) {
            imageTask.cancel(true);
        }
        imageTask = new ImageLoadTask();
        imageTask.execute(filepath);
    }

    /**
     * One try block covers every label. If one label is null, the labels after it keep their old
     * colour and the exception is dropped.
     */
    public final void setLabelsWhite() {
        try {
            txtHeader.setTextColor(Color.WHITE);
            hintLabel.setTextColor(Color.WHITE);
            txtFooter.setTextColor(Color.WHITE);
            hintTextView.setTextColor(Color.WHITE);
            footerTextView.setTextColor(Color.WHITE);
            footerLabel4.setTextColor(Color.WHITE);
            tab2Label.setTextColor(Color.WHITE);
        } catch (Exception e) {
        }
    }

    /**
     * The first matching branch wins, so order matters. The temp-output and template check comes
     * first and overrides every per-app DCIM folder. If no branch matches, outputPath keeps its
     * previous value, which is null on the first call.
     */
    public final void initSavePath() {
        if (AppVariant.isTempOutputApp(getPackageName()) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_from_template", false)) {
            // The file name is fixed, so each save here replaces the previous temp.png.
            outputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.png";

        } else if (AppConfig.useDefaultCameraFolder()) {
            // Environment.DIRECTORY_DCIM is only the folder name "DCIM", not an absolute path. The
            // result is relative, for example DCIM/Camera/IMG_<timestamp>.jpg.
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isOneS20Camera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isCoolOsCam(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isCoolMiCamera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isDcimCameraApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isCoolS20(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isSCamera2(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isMixCamera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isOneHwCamera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isPhotoEditor(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isS9Camera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "s9 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isOs14Camera(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isArtistCamEditor(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
        } else if (AppVariant.isCujiCam(getPackageName())) {
            // This variant uses a "Pic_" prefix instead of "IMG_".
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator + "Pic_" + dateFormat.format(new Date()) + ".jpg";
        }
    }

    /**
     * Commits the change from the page currently shown, then always resets fragment state through
     * the finally block.
     */
    public final class ApplyActionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A drawable in imgOpenSaveFolder is used as the sign that an image has been loaded.
            // Without one, the click only shows a toast.
            if (imgOpenSaveFolder != null && imgOpenSaveFolder.getDrawable() != null) {
                try {
                    // Pages 1, 3, 4, 5, 7, 8 and 14 are handled in the else branch. Every other
                    // page is cast to BasePreviewFragment and asked to applyImage. If the cast
                    // fails, the exception is swallowed and resetFrag still runs.
                    if ((currentIndex != 0 || currentIndex != 9) && (currentIndex != 14 && currentIndex != 3 && currentIndex != 4 && currentIndex != 5 && currentIndex != 8 && currentIndex != 1 && currentIndex != 7)) {
                        ((BasePreviewFragment) pagerAdapter.getItem(currentIndex)).applyImage();
                    } else {
                        // The sticker page can show either the os13 grid or the default grid. The
                        // one currently visible decides which fragment finishes the stickers.
                        if (currentIndex == 1) {
                            if (card_stickers_os13.getVisibility() == View.VISIBLE) {
                                os13StickerFragment.onStickerDone();
                            } else {
                                stickerFragment.onStickerDone();
                            }
                        } else {
                            // The ad layout is shown again only when leaving the text page.
                            if (currentIndex == 5) {
                                if (adLayout != null)
                                    adLayout.setVisibility(View.VISIBLE);
                            }
                            onShowMain();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even when applyImage or onStickerDone throws, so the editor never stays
                    // stuck in a half-applied page.
                    resetFrag();
                }
            } else {
                Toast.makeText(MainS23GalaxyEditImageActivity.this, "Image not loaded yet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decides whether saving is blocked by a paid sticker, and if not, saves directly or through
     * the dialog.
     */
    public final class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each sticker starts out marked as prime. It counts as free only if its drawable tag
            // contains one of the free directories or paths for this app variant. The loop stops
            // at the first prime sticker it finds.
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                for (int i = 0; i < stickerView.getStickerCount(); i++) {
                    try {
                        // This is set before the lookups. If the tag or the free list is null, the
                        // sticker stays marked as prime.
                        hasPrimeSticker = true;
                        StickerHolder stickerItem = stickerView.stickers.get(i);
                        StickerDrawable back = ((StickerDrawable) stickerItem.getDrawable());
                        if (AppVariant.isCoolOsCam(getPackageName())) {
                            try {
                                for (int j = 0; j < os13StickerFragment.freeStickerDirs.size(); j++) {
                                    if (back.tag.contains(os13StickerFragment.freeStickerDirs.get(j))) {
                                        hasPrimeSticker = false;
                                    }
                                }
                            } catch (Exception e1) {
                            }
                        } else if (AppVariant.isCoolS20(getPackageName())) {
                            try {
                                for (int j = 0; j < coolS20StickerFragment.freeStickerDirs.size(); j++) {
                                    if (back.tag.contains(coolS20StickerFragment.freeStickerDirs.get(j))) {
                                        hasPrimeSticker = false;
                                    }
                                }
                            } catch (Exception e1) {
                            }
                        } else {
                            try {
                                for (int j = 0; j < stickerFragment.freePaths.size(); j++) {
                                    if (back.tag.contains(stickerFragment.freePaths.get(j))) {
                                        hasPrimeSticker = false;
                                    }
                                }
                            } catch (Exception e1) {
                            }
                        }
                        if (hasPrimeSticker) {
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                hasPrimeSticker = false;
            }
            // Any one of these three preferences lifts the block. watch_ad_success is cleared
            // right after use, so a watched ad unlocks only this one save.
            if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("watch_ad_success", false)) {
                hasPrimeSticker = false;
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).edit().putBoolean("watch_ad_success", false).apply();
            }
            // For this variant, stickers never block saving, whatever the loop found.
            if (AppVariant.isCoolS20(getPackageName())) {
                hasPrimeSticker = false;
            }
            if (hasPrimeSticker) {
                if (AppVariant.isPhotoEditor(getPackageName())) {
                    // hide the sticker frame and controls before taking the preview
                    if (stickerView != null && stickerView.getStickerCount() > 0) {
                        // The frame and control icons are turned off so they do not show up in the
                        // preview snapshot.
                        stickerView.setShowBorder(false);
                        stickerView.setShowIcons(false);
                    }
                    RectF rectF = mainImage.getBitmapRect();
                    // The snapshot covers the whole container, so it is cut down to the image's
                    // on-screen rectangle. Bounds are rounded, so a rect with left 10.6 and width
                    // 99.4 crops from x = 11 with width 99.
                    Bitmap bitmapTmp = BitmapUtil.createBitmapFromView(bottomContainer);
                    Bitmap bitmap = null;
                    if (rectF != null) {
                        bitmap = BitmapUtil.cropBitmap(bitmapTmp, Math.round(rectF.left), Math.round(rectF.top),
                                Math.round(rectF.width()), Math.round(rectF.height()), true);
                    } else {
                        bitmap = bitmapTmp;
                    }
                    AppVariant.showPrimeStickerPreview(MainS23GalaxyEditImageActivity.this, bitmap);
                } else {
                    // The package is set so the broadcast reaches only receivers inside this app.
                    Intent intent = new Intent("show_prime_view");
                    intent.setPackage(MainS23GalaxyEditImageActivity.this.getPackageName());
                    MainS23GalaxyEditImageActivity.this.sendBroadcast(intent);
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, "Used prime stickers", Toast.LENGTH_LONG).show();
                }
            } else {
                // The output path is worked out only after the prime check passes, so each save
                // gets a fresh timestamp.
                initSavePath();
                if (!AppVariant.isTempOutputApp(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_from_template", false)) {
                    // This defaults to true, so the save dialog appears until the preference is
                    // turned off.
                    boolean isSaveDialogNeedToShow = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("edit_save_dialog_need_show", true
                    );
                    if (!isSaveDialogNeedToShow) {
                        try {
                            // OutOfMemoryError is caught alongside exceptions, so a failed save
                            // leaves the activity running without telling the user.
                            saveImageWithDefaults(MainS23GalaxyEditImageActivity.this);
                        } catch (Exception | OutOfMemoryError e) {
                        }
                    } else {
                        try {
                            showSaveDialog();

                        } catch (Exception | OutOfMemoryError e) {
                        }
                    }
                } else {
                    try {
                        saveImageWithDefaults(MainS23GalaxyEditImageActivity.this);
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
            }
        }
    }

    /**
     * Returns the shared fragment fields rather than creating new ones. Those fields must be set
     * before the pager asks for an item, or it receives null.
     */
    public final class EditPagerAdapter extends FragmentPagerAdapter {
        public EditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    return mainMenuFragment;
                case 1:
                    // The same index gives a different sticker fragment depending on the app
                    // variant. This matches the free-list choice in SaveClickListener.
                    if (AppVariant.isCoolOsCam(getPackageName())) {
                        return os13StickerFragment;
                    } else if (AppVariant.isCoolS20(getPackageName())) {
                        return coolS20StickerFragment;
                    } else {
                        return stickerFragment;
                    }
                case 2:
                    return filterListFragment;
                case 3:
                    return cropFragment;
                case 4:
                    return rotateFragment;
                case 5:
                    return addTextFragment;
                case 6:
                    return doodleFragment;
                case 7:
                    return addTagFragment;
                case 8:
                    return frameFragment;
                case 9:
                    return colorMatrixFragment;
                case 10:
                    return tiltShiftFragment;
                case 11:
                    return vignetteFragment;
                case 12:
                    return backgroundFragment;
                case 13:
                    return borderFragment;
                case 14:
                    return mirrorFragment;
                case 15:
                    return flareFragment;
            }
            // Any position outside 0 to 15 gets a new, unshared MainMenuFragment.
            return new MainMenuFragment();
        }

        @Override
        public int getCount() {
            // This must match the highest case in getItem plus one.
            return 16;
        }
    }

    /**
     * Restyles only the selected sticker. If nothing is selected, or its drawable is null, nothing
     * changes.
     */
    public void updateStickerAppearance(int borderWidth, int cornerRadius, boolean useSolidColor, int borderColor, Bitmap textureBitmap) {
        try {
            StickerHolder sticker = stickerView.getCurrentSticker();
            if (sticker != null) {
                StickerDrawable drawable = (StickerDrawable) sticker.getDrawable();
                if (drawable != null) {
                    drawable.borderWidth = borderWidth;
                    drawable.cornerRadius = cornerRadius;
                    drawable.useSolidColor = useSolidColor;
                    drawable.borderColor = borderColor;
                    drawable.textureBitmap = textureBitmap;
                    // invalidateSelf redraws the drawable, and replace wraps it in a new
                    // StickerItem so the view also updates its current sticker.
                    drawable.invalidateSelf();
                    // Refresh sticker
                    StickerItem item = new StickerItem(drawable);
                    stickerView.replaceSticker(item);
                }
            }
        } catch (Exception e) {
        }
    }
}
