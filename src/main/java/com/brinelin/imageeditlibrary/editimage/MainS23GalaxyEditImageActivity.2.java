package com.brinelin.imageeditlibrary.editimage;



import app.common.base.config.CollageSettings;
import app.common.base.save.SaveDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.s23GalaxyInterstitialAdManager;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ColorMatrixFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CoolS20StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FlareFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MirrorFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.Os13StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.RotateFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TiltShiftFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;
import com.brinelin.imageeditlibrary.editimage.ui.AddTextFragment;
import com.brinelin.imageeditlibrary.editimage.ui.TextPiece;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextSticker;
import com.example.fontlibs.FontTextStickerEditLayout;

import lib.base.common.RecyclerUtils;
import app.common.base.variant.AppVariant;
import app.common.base.save.ClipboardEditor;
import app.common.base.save.ImageSize;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;
import app.ads.AdCounter;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.sticker.listeners.AdResultListener;
import app.sticker.listeners.SaveResultListener;
import lib.editor.core.main.task.BitmapProcessTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 图片编辑主界面
 *
 */
public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {
    public static MainS23GalaxyEditImageActivity instance;

    /**
     * Created only on the Os13 variant below API 29 in onCreate; every other path leaves it null.
     */
    public CollageSettings processor;

    /**
     * Despite the name, this is compared with the bitmap width in the save paths, paired with
     * targetHeight as the source dimensions; 0 in either means unknown.
     */
    public int currentIndex;
    public int targetHeight;
    public String outputPath;
    public String filePath;
    public ClipboardEditor editorConfig;
    /**
     * Pattern yields 15-character stamps, e.g. 20240102_030405 style digits plus underscore;
     * SimpleDateFormat is not thread-safe, so use it from one thread.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    public static SimpleDateFormat getDateFormat(MainS23GalaxyEditImageActivity activity) {
        return activity.dateFormat;
    }

    public static ClipboardEditor getEditorConfig(MainS23GalaxyEditImageActivity activity) {
        return activity.editorConfig;
    }

    /**
     * Cleared of edit state and flattened into originalBitmap on save; shown again by showStickers
     * on back.
     */
    public ArrayList<FontTextSticker> fontStickers = new ArrayList<>();
    public FontTextStickerEditLayout fontStickerEditLayout;
    public FontStickerContentLayout fontStickerLayout;
    public Os13StickerFragment os13StickerFragment;
    public CoolS20StickerFragment coolS20StickerFragment;
    public StirckerFragment stickerFragment;

    public ImageView menuBack;
    public LinearLayout bottomToolsLayout;
    public HorizontalScrollView toolScrollView;
    public ImageView cropCancelButton;
    public RelativeLayout cropOverlayLayout;
    public TextView statusText;
    public SeekBar flareSeekBar;

    public FilterListFragment filterListFragment;
    public CropFragment cropFragment;
    public RotateFragment rotateFragment;
    public AddTextFragment addTextFragment;
    public DoodleFragment doodleFragment;
    public AddTagFragment addTagFragment;
    public FrameFragment frameFragment;
    public ColorMatrixFragment colorMatrixFragment;
    public TiltShiftFragment tiltShiftFragment;
    public VignetteFragment vignetteFragment;
    public BackgroundFragment backgroundFragment;
    public BorderFragment borderFragment;
    public MirrorFragment mirrorFragment;
    public FlareFragment flareFragment;

    /**
     * Called after the save dialog picks a config. Mode 0 flattens all overlays into
     * originalBitmap; other modes close their tool panel first. Ends with startBitmapTask unless
     * the tag branch returns early.
     */
    public static void applyEditMode(MainS23GalaxyEditImageActivity activity) {
        switch (activity.currentMode) {
            case 0:
                // Borders and handles are hidden before drawing so they are not baked into the
                // saved image.
                if (activity.stickerView.getStickerCount() > 0) {
                    activity.stickerView.setShowBorder(false);
                    activity.stickerView.setShowIcons(false);
                }
                if (activity.fontStickers.size() > 0) {
                    for (int i = 0; i < activity.fontStickers.size(); i++) {
                        ((FontTextSticker) activity.fontStickers.get(i)).setInEdit(false);
                    }
                }
                // Clear selection before flattening so no selection frame is drawn into the
                // bitmap.
                if (activity.textStickerView.getChildCount() != 0) {
                    activity.textStickerView.clearSelection();
                    int childCount = activity.textStickerView.getChildCount();
                    for (int j = 0; j < childCount; j++) {
                        TextPiece textPiece = (TextPiece) activity.textStickerView.getChildAt(j);
                        // Empty text pieces drop their hint, otherwise the placeholder text would
                        // be rendered into the output.
                        if (textPiece != null && TextUtils.isEmpty(textPiece.getText())) {
                            textPiece.editText.setHint("");
                        }
                    }
                }
                if (activity.tagStickerView.getChildCount() != 0) {
                    activity.tagStickerView.deselectAll();
                    activity.tagStickerView.exitEditMode();
                }

                // Flatten the container with stickers into the bitmap
                if (activity.stickerView.getStickerCount() > 0) {
                    try {
                        // Removing the container background keeps it out of the capture; only the
                        // image area is kept by the crop below.
                        activity.bottomContainer.setBackgroundResource(0);
                        // Rect of the bitmap inside the view in container coordinates, e.g. a
                        // 1080x1920 container showing a 1080x810 image centred gives top 555,
                        // height 810.
                        RectF displayRect = activity.originalImageTouch.getBitmapRect();
                        // Capture is sized to the whole container; a zero width or height throws
                        // and the catch leaves originalBitmap unchanged.
                        Bitmap drawBit = Bitmap.createBitmap(activity.bottomContainer.getWidth(), activity.bottomContainer.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(drawBit);
                        activity.bottomContainer.draw(canvas);
                        // Later flatten steps capture the container again, so each overwrites the
                        // previous result; all overlays stay visible during each capture.
                        activity.originalBitmap = BitmapUtil.cropBitmap(drawBit, (int) displayRect.left, (int) displayRect.top, (int) displayRect.width(), (int) displayRect.height(), true);
                    } catch (Exception ex) {
                    }
                }

                // Flatten the container with font stickers into the bitmap
                if (activity.fontStickers.size() > 0) {
                    try {
                        activity.bottomContainer.setBackgroundResource(0);
                        RectF displayRect2 = activity.originalImageTouch.getBitmapRect();
                        Bitmap drawBit2 = Bitmap.createBitmap(activity.bottomContainer.getWidth(), activity.bottomContainer.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(drawBit2);
                        activity.bottomContainer.draw(canvas2);
                        activity.originalBitmap = BitmapUtil.cropBitmap(drawBit2, (int) displayRect2.left, (int) displayRect2.top, (int) displayRect2.width(), (int) displayRect2.height(), true);
                    } catch (Exception ex2) {
                    }
                }

                // Flatten the container with text stickers into the bitmap
                if (activity.textStickerView.getChildCount() != 0) {
                    try {
                        activity.bottomContainer.setBackgroundResource(0);
                        RectF displayRect3 = activity.originalImageTouch.getBitmapRect();
                        Bitmap drawBit3 = Bitmap.createBitmap(activity.bottomContainer.getWidth(), activity.bottomContainer.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas3 = new Canvas(drawBit3);
                        activity.bottomContainer.draw(canvas3);
                        activity.originalBitmap = BitmapUtil.cropBitmap(drawBit3, (int) displayRect3.left, (int) displayRect3.top, (int) displayRect3.width(), (int) displayRect3.height(), true);
                    } catch (Exception ex3) {
                    }
                }

                // Process tag stickers
                if (activity.tagStickerView.getChildCount() != 0) {
                    BitmapProcessTask task = new BitmapProcessTask(activity);
                    Matrix imageMatrix = activity.originalImageTouch.getImageViewMatrix();
                    // The matrix maps bitmap pixels to screen, letting the task place tags drawn
                    // in view coordinates onto the bitmap.
                    task.imageMatrix = imageMatrix;
                    task.execute(activity.originalBitmap);
                    return;
                }
                break;
            case 1: // Sticker mode
                // Exactly one sticker fragment exists per build variant; the checks must match the
                // ones in onBackPressed.
                if (AppVariant.isOs13Variant(activity.getPackageName())) {
                    activity.os13StickerFragment.resetEditBar();
                } else if (AppVariant.isCoolS20Variant(activity.getPackageName())) {
                    activity.coolS20StickerFragment.resetEditLayout();
                } else {
                    activity.stickerFragment.resetLayout();
                }
                break;
            case 2:
                activity.filterListFragment.resetFilterState();
                break;
            case 3:
                activity.cropFragment.resetCropState();
                break;
            case 4:
                activity.rotateFragment.backToMain();
                break;
            case 5:
                activity.addTextFragment.backToMain();
                break;
            case 6:
                activity.doodleFragment.resetDoodleState();
                // Mode 6 never reaches startBitmapTask: it always throws a NullPointerException
                // out of this method.
                throw null;
            case 7:
                activity.addTagFragment.clearTags();
                break;
            case 8:
                activity.frameFragment.backToMain();
                break;
            case 9:
                activity.colorMatrixFragment.backToMain();
                break;
            case 10:
                activity.tiltShiftFragment.resetState();
                break;
            case 11:
                activity.vignetteFragment.resetState();
                break;
            case 12:
                activity.backgroundFragment.backToMain();
                break;
            case 13:
                activity.borderFragment.exitBorderMode();
                break;
            case 14:
                activity.mirrorFragment.resetState();
                break;
            case 15:
                activity.flareFragment.exitFlareMode();
                break;
            default:
                break;
        }

        // Runs for every mode except the tag-sticker return and mode 6.
        activity.startBitmapTask();
    }

    /**
     * Confirmation shown on back from the main screen when editing was not opened from elsewhere;
     * exit finishes the edit and marks the return to the home page.
     */
    public void showExitDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_exit, null);
        TextView exitMsg = dialogView.findViewById(R.id.exit_msg);
        TextView cancel = dialogView.findViewById(R.id.cancel);
        TextView exit = dialogView.findViewById(R.id.exit);
        exitMsg.setText(R.string.exit_or_save);

        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Older dialog themes draw a title divider; it is made transparent when present, and the
        // null check covers themes without one.
        View d = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
        if (d != null) {
            d.setBackgroundColor(Color.TRANSPARENT);
        }

        cancel.setOnClickListener(view -> dialog.dismiss());
        exit.setOnClickListener(view -> {
            dialog.dismiss();
            // Every branch calls the same finishEdit; the ad and subscription checks do not change
            // the outcome.
            if (AppVariant.isAdVariant(getPackageName())) {
                if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                    boolean adsEnabled = AppConfig.adsEnabled;
                    RecyclerUtils.finishEdit(MainS23GalaxyEditImageActivity.this, outputPath);
                } else {
                    RecyclerUtils.finishEdit(MainS23GalaxyEditImageActivity.this, outputPath);
                }
            } else {
                RecyclerUtils.finishEdit(MainS23GalaxyEditImageActivity.this, outputPath);
            }
            // Written after finishEdit so the home screen can tell the user arrived from the
            // editor.
            PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).edit().putBoolean("from_homepage_edit", true).apply();
        });

        // show can throw if the window is gone (activity finishing); the exception is ignored and
        // no dialog appears.
        try {
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Fixed 305dp width, converted to pixels; height follows content.
            layoutParams.width = Math.round(DensityUtils.dpToPx(305.0F));
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Gravity 16 is Gravity.CENTER_VERTICAL.
            layoutParams.gravity = 16;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            window.setAttributes(layoutParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * Size options offered depend on whether the current bitmap still matches the source
     * dimensions.
     */
    public final void showSaveDialog() {
        ArrayList<ImageSize> list;
        try {
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();

            // Only when the bitmap is exactly the source size are file-based sizes used; any crop
            // or resize falls back to sizes from the bitmap itself.
            if (currentIndex != 0 && targetHeight != 0) {
                if (currentIndex == width && targetHeight == height) {
                    list = BitmapUtils.getSizesForFile(this, getResources(), filePath, width, height);
                } else {
                    list = BitmapUtils.getSizes(getResources(), originalBitmap.getWidth(), originalBitmap.getHeight());
                }
            } else {
                list = BitmapUtils.getSizes(getResources(), originalBitmap.getWidth(), originalBitmap.getHeight());
            }
        } catch (Exception e) {
            list = BitmapUtils.getSizesForFile(this, getResources(), filePath, currentIndex, targetHeight);
        }

        SaveDialog saveDialog = new SaveDialog(this, "Original", ".png", outputPath, list, new SaveDialogListener() {
            @Override
            public void onError() {
                try {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, 0).show();
                } catch (Exception ignored) {}
            }

            @Override
            public void onSaved(ClipboardEditor clipboardEditor, boolean showAgain) {
                // Unticking show-again stores the chosen quality and format so later saves can
                // skip the dialog via saveImageWithDefaults.
                if (!showAgain) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("edit_save_dialog_need_show", false).apply();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("edit_save_quality_without_show_save_dialog", BitmapUtils.getQualityName(clipboardEditor)).apply();
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("edit_save_format_without_show_save_dialog", clipboardEditor.format).apply();
                }

                // Must be set before applyEditMode, which flattens and starts the save task using
                // this config.
                editorConfig = clipboardEditor;
                applyEditMode(MainS23GalaxyEditImageActivity.this);
            }
        });
        saveDialog.show();
    }

    /**
     * Save path without user input, using stored quality and format; defaults are "Original" and
     * ".jpg".
     */
    public static void saveImageWithDefaults(MainS23GalaxyEditImageActivity activity) {
        String quality = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("edit_save_quality_without_show_save_dialog", "Original");
        String format = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("edit_save_format_without_show_save_dialog", ".jpg");

        // Both getString calls have non-null defaults, so the else branch runs only if a null
        // value was stored.
        if (quality != null && format != null) {
            ArrayList<ImageSize> list;
            try {
                int width = activity.originalBitmap.getWidth();
                int height = activity.originalBitmap.getHeight();

                if (activity.currentIndex != 0 && activity.targetHeight != 0) {
                    if (activity.currentIndex == width && activity.targetHeight == height) {
                        list = BitmapUtils.getSizesForFile(activity, activity.getResources(), activity.filePath, width, height);
                    } else {
                        list = BitmapUtils.getSizes(activity.getResources(), activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight());
                    }
                } else {
                    list = BitmapUtils.getSizes(activity.getResources(), activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight());
                }
            } catch (Exception e) {
                list = BitmapUtils.getSizesForFile(activity, activity.getResources(), activity.filePath, activity.currentIndex, activity.targetHeight);
            }

            SaveDialog saveDialog = new SaveDialog(activity, quality, format, activity.outputPath, list, new SaveResultListener(activity));
            // Clicking save directly skips showing the dialog; if the button was not created it is
            // shown instead.
            if (saveDialog.saveButton != null) {
                saveDialog.saveButton.performClick();
            } else {
                saveDialog.show();
            }
        } else {
            activity.showSaveDialog();
        }
    }

    /**
     * Makes font stickers visible again (0 is View.VISIBLE); called on back before other panels
     * close.
     */
    public void showStickers() {
        if (fontStickers != null && fontStickers.size() > 0) {
            for (int i = 0; i < fontStickers.size(); i++) {
                ((FontTextSticker) fontStickers.get(i)).setVisibility(0);
            }
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            // A mutable copy, so later edits do not touch the caller's bitmap.
            originalBitmap = bitmap.copy(bitmap.getConfig(), true);
            if (originalImageTouch != null) {
                originalImageTouch.setImageBitmap(originalBitmap);
                originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                originalImageTouch.setScaleEnabled(false);
            }

            // handle image display area for sticker layout
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RectF displayRect = originalImageTouch.getBitmapRect();
                    if (displayRect != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                        layoutParams.width = (int) displayRect.width();
                        layoutParams.height = (int) displayRect.height();
                        stickerView.setLayoutParams(layoutParams);

                        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) fontStickerLayout.getLayoutParams();
                        layoutParams2.width = (int) displayRect.width();
                        layoutParams2.height = (int) displayRect.height();
                        fontStickerLayout.setLayoutParams(layoutParams2);
                    }
                }
            }, 400L);

        } catch (Exception | OutOfMemoryError ignored) {
        }

        // save a copy of the bitmap to the app's files
        try {
            Bitmap bitmapSave = Bitmap.createBitmap(originalBitmap);
            File file = new File(getFilesDir(), "edit.jpg");
            FileOutputStream localFile = new FileOutputStream(file);
            // Quality 100 JPEG; the path preference is stored before flush and close, so a failed
            // close still leaves it pointing at the file.
            bitmapSave.compress(Bitmap.CompressFormat.JPEG, 100, localFile);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_result_file_path", file.getAbsolutePath()).apply();
            localFile.flush();
            localFile.close();
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    /**
     * Back closes the innermost open UI first, in order: crop overlay, tool scroll bar, font
     * sticker edit panel, then the active tool mode, and only then exit.
     */
    @Override
    public void onBackPressed() {
        try {
            // 0 is View.VISIBLE.
            if (cropOverlayLayout.getVisibility() == 0) {
                cropCancelButton.performClick();
                return;
            }
            if (toolScrollView.getVisibility() == 0) {
                menuBack.performClick();
                return;
            }

            showStickers();

            if (fontStickerEditLayout.editPanel.getVisibility() == 0) {
                fontStickerEditLayout.doneButton.performClick();
                return;
            }

            titleText.setVisibility(0);
            rightIcon.setVisibility(0);
            contentView.setVisibility(0);
            // Top bar is shown only for users without ad removal or the monthly subscription.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false) && topBar != null) {
                topBar.setVisibility(0);
            }
            if (AppVariant.isNoBottomBarVariant(getPackageName())) {
                if (bottomBar != null) {
                    // 8 is View.GONE.
                    bottomBar.setVisibility(8);
                }
            }

            // Case list mirrors applyEditMode's modes 1 to 15; keep both in sync. Mode 6 throws,
            // and the outer catch swallows it.
            switch (currentMode) {
                case 1: // Sticker
                    if (AppVariant.isOs13Variant(getPackageName())) {
                        os13StickerFragment.resetEditBar();
                    } else if (AppVariant.isCoolS20Variant(getPackageName())) {
                        coolS20StickerFragment.resetEditLayout();
                    } else {
                        stickerFragment.resetLayout();
                    }
                    break;
                case 2:
                    filterListFragment.resetFilterState();
                    break;
                case 3:
                    cropFragment.resetCropState();
                    break;
                case 4:
                    rotateFragment.backToMain();
                    break;
                case 5:
                    addTextFragment.backToMain();
                    break;
                case 6:
                    doodleFragment.resetDoodleState();
                    throw null;
                case 7:
                    addTagFragment.clearTags();
                    break;
                case 8:
                    frameFragment.backToMain();
                    break;
                case 9:
                    colorMatrixFragment.backToMain();
                    break;
                case 10:
                    tiltShiftFragment.resetState();
                    break;
                case 11:
                    vignetteFragment.resetState();
                    break;
                case 12:
                    backgroundFragment.backToMain();
                    break;
                case 13:
                    borderFragment.exitBorderMode();
                    break;
                case 14:
                    mirrorFragment.resetState();
                    break;
                case 15:
                    flareFragment.exitFlareMode();
                    break;
                default:
                    // If the editor was already opened this session, back exits straight away;
                    // otherwise the exit confirmation is shown.
                    if (AppConfig.editOpened) {
                        if (AppVariant.isAdVariant(getPackageName())) {
                            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                                RecyclerUtils.finishEdit(this, outputPath);
                            } else {
                                RecyclerUtils.finishEdit(this, outputPath);
                            }
                        } else {
                            RecyclerUtils.finishEdit(this, outputPath);
                        }

                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_homepage_edit", true).apply();
                    } else {
                        showExitDialog();
                    }
                    break;
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup finishes the activity and shows an error toast.
        try {
            super.onCreate(savedInstanceState);

            // Show interstitial ad for S23 Galaxy
            s23GalaxyInterstitialAdManager.getInstance().showInterstitialAd(this);
            s23GalaxyInterstitialAdManager.getInstance().loadInterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");

            // Static reference kept after this activity ends unless cleared elsewhere.
            instance = this;
            if ((AppVariant.isStatsVariant(getPackageName()) || AppVariant.isStatsAltVariant(getPackageName())) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                AdCounter.logEvent(this, "enter_edit");
            }

            if (!AppVariant.isPosterVariant(getPackageName()) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_from_template", false)) {
                AppVariant.setStatusBarColor(this, Color.BLACK);
                // Screens at 240 dpi (hdpi) or lower use the low layout.
                if (getResources().getDisplayMetrics().densityDpi <= 240) {
                    setContentView(R.layout.activity_image_edit_low);
                } else {
                    setContentView(R.layout.activity_image_edit);
                }
            } else {
                setContentView(R.layout.activity_image_edit_postmaker);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // -16053493 is opaque ARGB 0xFF0B0B0B.
                    getWindow().setStatusBarColor(-16053493);
                } else {
                    // 1024 is FLAG_FULLSCREEN, used where the status bar colour cannot be set.
                    getWindow().addFlags(1024);
                }
            }

            AppVariant.setupWindow(this);

            initViews();
            initClickListeners();
            // Must follow initViews since loading delivers into onBitmapLoaded, which uses the
            // views.
            loadImageFromIntent();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("receiver_btn_click");
            intentFilter.addAction("receiver_btn_click_fail");
            intentFilter.addAction("receiver_finish");
            intentFilter.addAction("finish_activity");
            intentFilter.addAction("receiver_show_addtagfragment");
            intentFilter.addAction("finish_croprotate_view");
            intentFilter.addAction("finish_doodle_view");
            intentFilter.addAction("finish_photoeffect_view");
            intentFilter.addAction("finish_adjustphoto_view");
            intentFilter.addAction("finish_clipboard_view");
            intentFilter.addAction("finish_blur_view");
            intentFilter.addAction("finish_mosaic_view");
            intentFilter.addAction("show_rotate_value");
            intentFilter.addAction("hide_rotate_value");
            intentFilter.addAction("copy_sticker");
            intentFilter.addAction("hide_absorb_color_view");
            // Not exported, so only broadcasts from this app reach the receiver.
            ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // Drops the window background to avoid drawing behind the full-screen layout.
            getWindow().setBackgroundDrawable(null);

            if (AppVariant.isOs13Variant(getPackageName())) {
                if (Build.VERSION.SDK_INT >= 29) {
                    // 8192 is FLAG_SECURE, blocking screenshots and recents previews.
                    getWindow().addFlags(8192);
                } else {
                    processor = CollageSettings.create(this);
                    processor.setListener(new AdResultListener(this, this));
                    processor.start();
                }
            } else {
                getWindow().addFlags(8192);
            }

            // Set last, so a failure above leaves it unchanged.
            AppConfig.editOpened = true;

        } catch (Exception e) {
            finish();
            int toastMode = ToastUtil.mode;
            ToastUtil.create(this, getResources().getText(R.string.error), 0).show();
        }
    }
}
