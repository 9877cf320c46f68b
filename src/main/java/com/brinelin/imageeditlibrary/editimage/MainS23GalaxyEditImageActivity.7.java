package com.brinelin.imageeditlibrary.editimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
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
import com.brinelin.imageeditlibrary.editimage.ui.TextStickerView;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorBottomLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorBottomRightView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorRightView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorTopLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorTopRightView;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.example.fontlibs.FontTextSticker;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.save.ClipboardEditor;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import lib.media.core.app.state.PictureRotation;
import lib.media.core.app.state.PictureSize;
import app.editimage.listeners.VignetteApplyRunnable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Editing screen that holds one fragment per tool. The main bitmap it shows is changed through
 * changeMainBitmap.
 */
public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {
    public TextView menuCutoutText;

    public TextView menuShapeText;

    public LinearLayout adjustMenuLayout;

    public LinearLayout flareMenuLayout;

    public MirrorFragment mirrorFragment;
    public FlareFragment flareFragment;
    public RotateFragment rotateFragment; // 旋转对象
    public CropFragment cropFragment; // 剪切对象
    public FilterListFragment filterListFragment; // 滤镜
    public StirckerFragment stickerFragment; // 贴图对象
    public AddTextFragment addTextFragment; // 添加文本对象
    public AddTagFragment addTagFragment; // 添加标签对象
    public DoodleFragment doodleFragment; // 涂鸦
    public FrameFragment frameFragment; // 相框
    public TiltShiftFragment tiltShiftFragment;
    public ColorMatrixFragment colorMatrixFragment; // 调整
    public VignetteFragment vignetteFragment;
    public BackgroundFragment backgroundFragment; // 背景
    public BorderFragment borderFragment; // 边框
    public Os13StickerFragment os13StickerFragment;
    public CoolS20StickerFragment coolS20StickerFragment;
    public ClipboardEditor editorConfig;

    public TextView counterText;
    public TextView footerLabel;
    public FrameLayout containerLayout;

    public View contentView;

    public TextView headerText;

    public FrameLayout stickerContainer;

    public SeekBar opacitySeekBar, rotateSeekBar;

    public TextView adjustProgressText;

    /**
     * Font text stickers placed on this screen. currentSticker is the one being edited.
     */
    public ArrayList<FontTextSticker> fontStickers = new ArrayList<>();

    public MirrorTopRightView mirrorTopRightView;

    public BorderView borderView;

    public FontTextSticker currentSticker;

    public FrameLayout absorbContainer;

    public ImageView backButton;

    /**
     * Confirms the editing mode that is open, chosen by currentMode. Each case commits its result,
     * resets its panel and brings back the main title, icon and menu. Modes 3, 8, 9 and 10 start
     * AsyncTasks and restore the UI at once, before the task has finished.
     */
    public final class ApplyActionClickListener implements View.OnClickListener { // 执行动作
        @Override
        public void onClick(View view) {
            // Stickers are shown again before any mode-specific work, whatever mode is open.
            showStickers();
            // z stays true only when the filter case reports a locked filter. In that case the
            // mask and absorb container are not shown and the edit screen stays open.
            boolean z = true;

            switch (currentMode) {
                case 1: // stickers
                    // The package name picks which sticker fragment is active. Only that one is
                    // reset.
                    if (AppVariant.isOs13Edition(getPackageName())) {
                        os13StickerFragment.resetEditBar();
                    } else if(AppVariant.isCoolS20Edition(getPackageName())){
                        coolS20StickerFragment.resetEditLayout();
                    } else {
                        stickerFragment.resetLayout();
                    }

                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    // The top bar comes back only when both preferences are false, and a missing
                    // key counts as false. This check is the same in every case.
                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // In some package variants the bottom bar stays hidden when leaving edit mode.
                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    z = false;
                    break;
                case 2: // filter
                     // A locked filter exits here and leaves the title, menu, bars and inEditMode
                     // as they were. handleLockedFilter takes over from this point.
                     z = filterListFragment.checkAdAccess();
                    if (z){
                        handleLockedFilter();
                        break;
                    }
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3: // crop
                    (cropFragment.cropTask = cropFragment.new CropTask(null)).execute(new Bitmap[]{cropFragment.activity.mainBitmap});
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 4: { // rotate
                    try {
                        RotateImageView rotateView = rotateFragment.rotatePanel;
                        if (rotateView != null) {
                            rotateView.setIsToSaveBitmap(true);
                            // The bar is set to 45 before the panel is drawn into the capture
                            // bitmap, so the capture is taken at that setting.
                            rotateFragment.rotateBar.setProgress(45);
                            // The panel is captured at its current size in ARGB_4444. Only the
                            // imageRect area is kept, with each edge rounded: a left of 10.5 gives
                            // 11.
                            Bitmap bitmap = Bitmap.createBitmap(rotateFragment.rotatePanel.getWidth(), rotateFragment.rotatePanel.getHeight(),
                                    Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(bitmap);
                            ImageView imageView = rotateFragment.rotatePanel;
                            imageView.layout(0, 0, imageView.getLayoutParams().width, rotateFragment.rotatePanel.getLayoutParams().height);
                            rotateFragment.rotatePanel.draw(canvas);
                            Bitmap rotatedBitmap = BitmapUtil.cropBitmap(bitmap, Math.round(rotateFragment.imageRect.left),
                                    Math.round(rotateFragment.imageRect.top), Math.round(rotateFragment.imageRect.width()),
                                    Math.round(rotateFragment.imageRect.height()));
                            // turn clockwise by quarter turns
                            int rotateCount = rotateFragment.rotateCount;
                            // Only counts of 1, 2 and 3 rotate the bitmap. Any other value leaves
                            // it unturned.
                            if (rotateCount == 1) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(90.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            } else if (rotateCount == 2) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(180.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            } else if (rotateCount == 3) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(270.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            }
                            // turn counter-clockwise by quarter turns
                            int reverseRotateCount = rotateFragment.reverseRotateCount;
                            // This turn is applied after the clockwise one, so the two add up. A
                            // rotateCount of 1 with a reverseRotateCount of 1 gives back the
                            // original orientation.
                            if (reverseRotateCount == 1) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(-90.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            } else if (reverseRotateCount == 2) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(-180.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            } else if (reverseRotateCount == 3) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(-270.0F);
                                rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(),
                                        rotatedBitmap.getHeight(), matrix, true);
                            }
                            rotateFragment.activity.changeMainBitmap(rotatedBitmap);
                            rotateFragment.applied = true;
                            rotateFragment.backToMain();
                            // Save mode is switched off only after the new bitmap has been handed
                            // to the activity.
                            rotateFragment.rotatePanel.setIsToSaveBitmap(false);
                        }
                    } catch (Exception e) {
                        // On any failure the source bitmap goes back in as the main image. The
                        // fragment is still marked applied.
                        rotateFragment.activity.changeMainBitmap(rotateFragment.sourceBitmap);
                        rotateFragment.applied = true;
                        rotateFragment.backToMain();
                        rotateFragment.rotatePanel.setIsToSaveBitmap(false);
                    }
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    // a quarter-turned picture swaps its width and height
                    if (PictureSize.width != 0 && PictureSize.height != 0) {
                        int degree = PictureRotation.degree;
                        if (degree != -1 && (Math.abs(0 - degree) == 90 || Math.abs(0 - PictureRotation.degree) == 270)) {
                            int width = PictureSize.width;
                            PictureSize.width = PictureSize.height;
                            PictureSize.height = width;
                        }
                    }

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 5: { // text
                    // Every text piece is marked selected before the sticker view is reset and its
                    // current piece is cleared.
                    int childCount = textStickerView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ((TextPiece) textStickerView.getChildAt(i)).selected = true;
                    }
                    TextStickerView stickerView = addTextFragment.stickerView;
                    stickerView.resetState();
                    stickerView.currentPiece = null;
                    // A redraw happens only if the view has flagged one as needed.
                    if (stickerView.needsRedraw) {
                        stickerView.redraw();
                    }
                    addTextFragment.activity.mainImage.setScaleEnabled(false);
                    BaseCommonActivity textActivity = addTextFragment.activity;
                    // The activity goes back to mode 0 and the first menu page. This matches the
                    // other cases leaving edit mode.
                    textActivity.currentMode = 0;
                    textActivity.menuPager.setCurrentItem(0);
                    addTextFragment.activity.editPanel.setVisibility(View.GONE);
                    addTextFragment.activity.editTitleText.setText("");
                    addTextFragment.activity.textHintView.setVisibility(View.GONE);

                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    z = false;
                    break;
                }
                case 6: // doodle
                    // applying a doodle always ends in a NullPointerException
                    Objects.requireNonNull(doodleFragment);
                    throw null;
                case 7: // tag
                    // The tag view and the fragment's tag list are both cleared, and no bitmap is
                    // committed here.
                    tagStickerView.resetEditor();
                    addTagFragment.clearTags();
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    z = false;
                    break;
                case 8: { // frame
                    // Any earlier frame save is cancelled first, so only the newest task writes
                    // the main bitmap.
                    AsyncTask saveTask = frameFragment.saveTask;
                    if (saveTask != null) {
                        saveTask.cancel(true);
                    }
                    (frameFragment.saveTask = frameFragment.new SaveFrameTask()).imageMatrix = frameFragment.activity.mainImage.getImageViewMatrix();
                    // The frame canvas bitmap is taken here, before currentFrame is reset on the
                    // next line. Swapping these two lines would capture the reset frame.
                    frameFragment.saveTask.execute(new Bitmap[]{frameFragment.frameView.getFrameCanvasBitmap()});
                    frameFragment.frameView.currentFrame = 0;
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 9: // adjust
                    // The task works on mainBitmap as it is now. Later changes to the main bitmap
                    // are not seen by it.
                    colorMatrixFragment.new ApplyColorTask(null).execute(new Bitmap[]{colorMatrixFragment.activity.mainBitmap});
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 10: { // tilt shift
                    Bitmap bitmap = tiltShiftFragment.activity.mainBitmap;
                    tiltShiftFragment.new ApplyTiltShiftTask(null).execute(new Bitmap[]{bitmap});
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 11: { // vignette
                    // An alpha of 0 means there is no vignette to bake in, so the origin bitmap is
                    // restored directly.
                    if (vignetteFragment.vignetteView.getPaintAlpha() == 0.0F) {
                        Bitmap originBitmap = vignetteFragment.vignetteView.getOriginBitmap();
                        // Without an origin bitmap, the current main bitmap is kept and an error
                        // toast is shown. A toast failure is swallowed so that leaving the panel
                        // still completes.
                        if (originBitmap == null) {
                            MainS23GalaxyEditImageActivity editActivity = vignetteFragment.activity;
                            editActivity.changeMainBitmap(editActivity.mainBitmap);
                            vignetteFragment.backToMain();
                            if (vignetteFragment.getActivity() != null) {
                                try {
                                    ToastUtil.makeText(vignetteFragment.getActivity(),
                                            com.camera.iphone11.pro.R.string.error, 0).show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            vignetteFragment.activity.changeMainBitmap(originBitmap);
                            vignetteFragment.backToMain();
                        }
                    } else {
                        // The alpha is cleared first, and the apply step runs 50 ms later on this
                        // thread's Handler. This lets the view redraw before it is read.
                        vignetteFragment.vignetteView.setPaintAlpha(0.0F);
                        new Handler().postDelayed(new VignetteApplyRunnable(vignetteFragment), 50L);
                    }
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 12: { // background
                    // The background view supplies the composed bitmap, and it is committed before
                    // the panel closes.
                    Bitmap compoundBitmap = backgroundFragment.backgroundView.getCompoundBitmap();
                    backgroundFragment.activity.changeMainBitmap(compoundBitmap);
                    backgroundFragment.applied = true;
                    backgroundFragment.backToMain();
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 13: { // border
                    // The border is committed the same way as the background: compose, replace the
                    // main bitmap, mark applied, close.
                    Bitmap compoundBitmap = borderFragment.borderView.getCompoundBitmap();
                    borderFragment.activity.changeMainBitmap(compoundBitmap);
                    borderFragment.applied = true;
                    borderFragment.backToMain();
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 14: { // mirror
                    try {
                        if (mirrorFragment.mirrorMode == 1) {
                            // nudge each view so it redraws in save mode
                            MirrorTopLeftView topLeftView = mirrorFragment.topLeftView;
                            topLeftView.saveMode = true;
                            // The matrix moves by 1 and then back by 1, so the net move is zero.
                            // The two invalidate calls only make the view redraw in save mode.
                            topLeftView.drawMatrix.postTranslate(1.0F, 1.0F);
                            topLeftView.invalidate();
                            topLeftView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            topLeftView.invalidate();
                            MirrorTopRightView topRightView = mirrorFragment.topRightView;
                            topRightView.saveMode = true;
                            topRightView.drawMatrix.postTranslate(1.0F, 1.0F);
                            topRightView.invalidate();
                            topRightView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            topRightView.invalidate();
                            MirrorBottomLeftView bottomLeftView = mirrorFragment.bottomLeftView;
                            bottomLeftView.saveMode = true;
                            bottomLeftView.drawMatrix.postTranslate(1.0F, 1.0F);
                            bottomLeftView.invalidate();
                            bottomLeftView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            bottomLeftView.invalidate();
                            MirrorBottomRightView bottomRightView = mirrorFragment.bottomRightView;
                            bottomRightView.saveMode = true;
                            bottomRightView.drawMatrix.postTranslate(1.0F, 1.0F);
                            bottomRightView.invalidate();
                            bottomRightView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            bottomRightView.invalidate();
                            // The whole four-way layout is drawn at its current size into
                            // ARGB_8888, and that bitmap becomes the new main image.
                            Bitmap bitmap = Bitmap.createBitmap(mirrorFragment.fourMirrorLayout.getWidth(), mirrorFragment.fourMirrorLayout.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            mirrorFragment.fourMirrorLayout.draw(canvas);
                            mirrorFragment.activity.changeMainBitmap(bitmap);
                            mirrorFragment.applied = true;
                            mirrorFragment.backToMain();
                        } else {
                            // Any mirrorMode other than 1 uses the two-view layout.
                            MirrorLeftView leftView = mirrorFragment.leftView;
                            leftView.saveMode = true;
                            leftView.drawMatrix.postTranslate(1.0F, 1.0F);
                            leftView.invalidate();
                            leftView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            leftView.invalidate();
                            MirrorRightView rightView = mirrorFragment.rightView;
                            rightView.saveMode = true;
                            rightView.drawMatrix.postTranslate(1.0F, 1.0F);
                            rightView.invalidate();
                            rightView.drawMatrix.postTranslate(-1.0F, -1.0F);
                            rightView.invalidate();
                            Bitmap bitmap = Bitmap.createBitmap(mirrorFragment.twoMirrorLayout.getWidth(), mirrorFragment.twoMirrorLayout.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            mirrorFragment.twoMirrorLayout.draw(canvas);
                            mirrorFragment.activity.changeMainBitmap(bitmap);
                            mirrorFragment.applied = true;
                            mirrorFragment.backToMain();
                        }
                    } catch (Exception e) {
                        // On failure the panel is closed with applied set to false, so the main
                        // bitmap is not replaced.
                        mirrorFragment.applied = false;
                        mirrorFragment.backToMain();
                    }
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case 15: { // flare
                    try {
                        Bitmap bitmap = Bitmap.createBitmap(flareFragment.flareView.getWidth(), flareFragment.flareView.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        flareFragment.flareView.draw(canvas);
                        RectF imageRect = flareFragment.imageRect;
                        // The int casts truncate rather than round. A left of 10.9 clips from 10.
                        Bitmap croppedBitmap = BitmapUtil.clipBitmap(bitmap, (int) imageRect.left, (int) imageRect.top, (int) imageRect.width(),
                                (int) flareFragment.imageRect.height(), true);
                        flareFragment.activity.changeMainBitmap(croppedBitmap);
                        flareFragment.applied = true;
                        flareFragment.backToMain();
                    } catch (Exception e) {
                        // A failed capture or clip closes the panel with applied set to false.
                        flareFragment.applied = false;
                        flareFragment.backToMain();
                    }
                    z = false;
                    titleText.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    mainMenuView.setVisibility(View.VISIBLE);
                    AppConfig.inEditMode = false;

                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_remove_ad", false)){
                        if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyEditImageActivity.this).getBoolean("is_prime_month", false)) {
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (AppVariant.shouldHideBottomBar(getPackageName())) {
                        if (bottomBar != null) {
                            bottomBar.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                default:
                    // Unknown modes only leave edit mode. They do not touch the title, the menu or
                    // the bars.
                    AppConfig.inEditMode = false;
                    z = false;
                    break;
            }
            // Every case except a locked filter reaches this, including default. This is why each
            // case has to clear z.
            if (!z) {
                if (maskView != null) {
                    maskView.setVisibility(View.VISIBLE);
                }
                // absorbContainer is checked for null when the runnable runs, 200 ms later, not
                // when it is posted. The mask is shown right away.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (absorbContainer != null) {
                            absorbContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }, 200L);
            }
        }
    }
 }
