/*
 * Runs the collage editing screen. It holds the loaded images and the editing panels, and handles
 * the save, exit, text-sticker and cancel actions. Saving goes through saveWithSavedSettings,
 * which reuses a quality and format stored in default shared preferences, or falls back to the
 * dialog in saveAsPng. Both paths store the chosen SaveSettings in bitmapHelper and then call
 * exportCollage. Text stickers live in both fontImageViews and contentLayout, and selectedSticker
 * marks the one the shared text editor writes into. backToMainMenu undoes the panel named by
 * currentMode and then calls resetPanels to bring the main menu back.
 */
package com.telvivo.photolib.collage;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.adapt.BottomGalleryAdapter;
import com.telvivo.photolib.collage.fragment.AddTagFragment;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.telvivo.photolib.collage.fragment.BackgroundFragment;
import com.telvivo.photolib.collage.fragment.BaseEditFragment;
import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.telvivo.photolib.collage.fragment.DoodleFragment;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.telvivo.photolib.collage.fragment.MainMenuFragment;
import com.telvivo.photolib.collage.fragment.RatioFragment;
import com.telvivo.photolib.collage.fragment.StirckerFragment;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.bramerel.sticker.StickerView;
import com.oblanix.textsfontlibs.FontBaseImageView;
import com.example.fontlibs.FontTextSticker;
import com.oblanix.textsfontlibs.FontS23CameraTextStickerEditLayout;
import com.example.fontlibs.FontStickerContentLayout;

import lib.collage.core.IntersAdsUtil;
import lib.base.common.helper.StatusBarHelper;
import lib.collage.core.save.ExportCallback;
import lib.collage.core.save.ExportDialog;
import lib.collage.core.save.ExportPage;
import lib.collage.core.save.SaveSettings;
import lib.collage.core.size.LoadingDialogHelper;
import app.common.base.toast.ToastUtil;
import app.ui.display.density.DensityUtil;
import lib.puzzle.core.layout.PuzzleLayoutManager;
import lib.screen.core.util.ScreenUtil;
import lib.sticker.drawable.StickerDrawable;
import com.bramerel.sticker.StickerItem;
import lib.sticker.model.StickerUpdate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Source paths of the chosen images; fillPuzzleWithBitmaps compares its size with the number
     * of loaded bitmaps to decide whether loading is complete.
     */
    public ArrayList<String> imagePaths = new ArrayList();
    /**
     * Passed to ExportDialog as the save target, and to IntersAdsUtil when exiting on exit-ad
     * packages.
     */
    public String outputPath;

    public List<Bitmap> bitmaps = new ArrayList();
    /**
     * Cleared when the filter panel (mode 8) is cancelled in backToMainMenu.
     */
    public boolean filterEditing;

    public List<CollageLayoutModel> layoutModels;
    public AddTextFragment addTextFragment;
    public StirckerFragment stickerFragment;
    public BackgroundFragment backgroundFragment;
    public RatioFragment ratioFragment;
    public BorderFragment borderFragment;
    public DoodleFragment doodleFragment;
    public AddTagFragment addTagFragment;
    public FilterListFragment filterListFragment;
    public MainMenuFragment mainMenuFragment;
    /**
     * Holds the SaveSettings last chosen in an export callback, assigned just before exportCollage
     * is called.
     */
    public SaveSettings bitmapHelper;
    public ImageView checkImage;
    public LinearLayout mainMenuLayout;
    public LinearLayout bottomBarLayout;
    public LinearLayout borderMenuLayout;
    public BottomGalleryAdapter bottomGalleryAdapter;
    public FrameLayout collageFrame;
    public SpliceLayout spliceLayout;
    public PuzzleView puzzleView;

    public TextView hintText;
    public ImageView adBanner;
    public LinearLayout bottomPanel;
    public LinearLayout btnReversal;

    /**
     * Export width in pixels. The export height is scaled from this by the collage frame's aspect
     * ratio, as traced in saveWithSavedSettings.
     */
    public int maxBitmapSize = 1280;
    public PuzzleLayoutManager puzzleLayout;
    public class FreePuzzleListener implements FreePuzzleView.Listener {
    }
    public StickerView stickerView;
    public DoodleView doodleView;

    public FrameLayout canvasFrame;

    public FontS23CameraTextStickerEditLayout fontCameraTextEditLayout;
    public FontStickerContentLayout contentLayout;
    /**
     * The text sticker that the editor's send listener writes into. It becomes null after any text
     * sticker is deleted.
     */
    public FontTextSticker selectedSticker;
    /**
     * Text stickers in the order kept by onBringToFront, which moves one to the end. Each sticker
     * added here is also added as a child of contentLayout.
     */
    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList();
    /**
     * Set when a text sticker is added, and cleared when one is deleted while the edit view is
     * visible.
     */
    public boolean textEditing = false;


    /**
     * 保存：
     * 有保存格式和尺寸：直接保存，不弹框
     * 无保存格式和尺寸：直接走保存弹框流程
     */
    public final void saveWithSavedSettings() {
        // Both the quality and the format keys must be present to skip the dialog. The export
        // callbacks below write them together after a confirmed choice.
        String preferencesQuality = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("collage_save_quality_without_show_save_dialog", null);
        String preferencesFormat = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("collage_save_format_without_show_save_dialog", null);
        if (preferencesQuality == null || preferencesFormat == null) {
            saveAsPng();
        } else {
            // 已包含格式和尺寸选择，直接保存
            int w = maxBitmapSize;
            // Keeps the frame's aspect ratio at the fixed width. For example, a 1080x1440 frame
            // with w = 1280 gives 1440 / 1080 * 1280 = 1706.67, which is truncated to 1706.
            ArrayList<ExportPage> pageSizes = LoadingDialogHelper.getPageSizes(getResources(), w, (int)((float)collageFrame.getHeight() * 1.0F / (float)collageFrame.getWidth() * (float)w));
            ExportDialog saveCollage = new ExportDialog(S23GalaxyPuzzleActivity.this, preferencesQuality, preferencesFormat, outputPath, pageSizes, new ExportCallback() {
                @Override
                public void onError() {
                    ToastUtil.makeText(S23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSaveSelected(SaveSettings settings, boolean isCancel) {
                    // Only a confirmed choice is remembered, and confirming also turns off the
                    // save-dialog flag. When isCancel is true the stored preferences stay as they
                    // were, but the settings are still assigned and the export still runs.
                    if (!isCancel) {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                .putBoolean("collage_save_dialog_need_show", false).apply();
                        String quality = LoadingDialogHelper.getQualityName(settings);
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                .putString("collage_save_quality_without_show_save_dialog", quality)
                                .putString("collage_save_format_without_show_save_dialog", settings.format).apply();
                    }

                    bitmapHelper = settings;
                    exportCollage(S23GalaxyPuzzleActivity.this);
                }
            });
            // When a confirm button exists it is clicked programmatically, so the remembered
            // choice goes ahead without the dialog being shown. Otherwise the dialog is shown.
            if (saveCollage.confirmButton != null) {
                saveCollage.confirmButton.performClick();
            } else {
                saveCollage.showDialog();
            }

        }
    }

    // 给当前选中贴纸添加效果
    public void applyStickerStyle(int textColor, int outlineColor, boolean useShadow, int shadowColor, Bitmap texture) {
        // Any exception is caught and ignored, including a ClassCastException when the current
        // sticker's drawable is not a StickerDrawable.
        try {
            StickerItem item3 = this.stickerView.getCurrentSticker();
            // Nothing happens when no sticker is currently selected.
            if (item3 != null) {
                StickerDrawable stickerDrawable = (StickerDrawable)item3.getDrawable();
                if (stickerDrawable != null) {
                    stickerDrawable.textColor = textColor;
                    stickerDrawable.outlineColor = outlineColor;
                    stickerDrawable.useShadow = useShadow;
                    stickerDrawable.shadowColor = shadowColor;
                    stickerDrawable.texture = texture;
                    // The restyled drawable is redrawn and then passed back to the view wrapped in
                    // a StickerUpdate, which replaces the selected sticker.
                    stickerDrawable.invalidateSelf();
                    this.stickerView.replaceSticker(new StickerUpdate(stickerDrawable));
                }
            }
        } catch (Exception exepction) {
        }
    }


    public void showExitDialog() {
            View dialogView = View.inflate(this, R.layout.dialog_exit, null);
            TextView exitMsgView = (TextView) dialogView.findViewById(R.id.exit_msg);
            TextView cancelView = (TextView) dialogView.findViewById(R.id.cancel);
            TextView exitView = (TextView) dialogView.findViewById(R.id.exit);
            exitMsgView.setText(R.string.exit_or_save);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(dialogView);
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform title divider by resource name at runtime and hides it only if
            // the lookup finds a view.
            View titleDivider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(Color.TRANSPARENT);
            }
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            exitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // On exit-ad packages, outputPath is handed to IntersAdsUtil instead of
                    // finishing here. Otherwise the activity finishes with the activity_out exit
                    // animation and no enter animation.
                    if (StatusBarHelper.isExitAdPackage(getPackageName())) {
                        IntersAdsUtil.bindPathData(S23GalaxyPuzzleActivity.this, outputPath);
                    } else {
                        finish();
                        overridePendingTransition(0, R.anim.activity_out);
                    }
                }
            });
            // Any exception while showing or sizing the dialog is ignored.
            try {
                dialog.show();
                // The window attributes are changed after show(): 305 dp wide, height wrapped to
                // the content, and centred vertically.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = Math.round(DensityUtil.dpToPx(305.0F));
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER_VERTICAL;
                // Back dismisses the dialog, but a touch outside it does not.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(lp);
            } catch (Exception ignored) {}
    }

    /**
     * 重置UI状态
     */
    public void resetPanels() {
        subMenuContainer.setVisibility(View.GONE);

        mainMenuContainer.setVisibility(View.VISIBLE);

        // With the splice layout hidden, the main menu row is shown; otherwise the bottom bar
        // takes its place. After this call exactly one of the two is visible.
        if (this.spliceLayout.getVisibility() == View.GONE) {
            this.mainMenuLayout.setVisibility(View.VISIBLE);
            this.bottomBarLayout.setVisibility(View.GONE);
        } else {
            this.mainMenuLayout.setVisibility(View.GONE);
            this.bottomBarLayout.setVisibility(View.VISIBLE);
        }
        subMenuTitle.setText("");
    }

    /**
     * 保存为png
     */
    public final void saveAsPng() {
                // Always opens the export dialog with Original quality and PNG format preselected.
                // The height comes from the frame's aspect ratio, as in saveWithSavedSettings.
                int w = maxBitmapSize;
                // 获取尺寸
                ArrayList<ExportPage> pageSizes = LoadingDialogHelper.getPageSizes(getResources(), w, (int)((float)collageFrame.getHeight() * 1.0F / (float)collageFrame.getWidth() * (float)w));
                ExportDialog saveCollage = new ExportDialog(S23GalaxyPuzzleActivity.this, "Original", ".png", outputPath, pageSizes, new ExportCallback() {
                    @Override
                    public void onError() {
                        ToastUtil.makeText(S23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSaveSelected(SaveSettings settings, boolean isCancel) {
                        // A confirmed choice is remembered, so later calls to
                        // saveWithSavedSettings can skip this dialog.
                        if (!isCancel) {
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                    .putBoolean("collage_save_dialog_need_show", false).apply();
                            String quality = LoadingDialogHelper.getQualityName(settings);
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                    .putString("collage_save_quality_without_show_save_dialog", quality)
                                    .putString("collage_save_format_without_show_save_dialog", settings.format).apply();
                        }
                        bitmapHelper = settings;
                        exportCollage(S23GalaxyPuzzleActivity.this);
                    }
                });
                saveCollage.showDialog();
    }
    /**
     * Passes each loaded bitmap, with its slot index, to puzzleView.a. Once every image is loaded,
     * it reuses the bitmaps in a cycle for any remaining layout slots.
     */
    public final void fillPuzzleWithBitmaps() {
        int completeCount = bitmaps.size();
        int bitmapNum = imagePaths.size();
        int itemCount = puzzleLayout.getItemCount();
        if (bitmaps != null && completeCount > 0) {
            for (int i = 0; i < completeCount; i++) {
                Bitmap bitmap = bitmaps.get(i);
                puzzleView.a(bitmap, i);
            }
            // If all images are loaded and there are fewer of them than puzzle items, repeat them to fill the rest
            if (completeCount == bitmapNum && bitmapNum < itemCount) {
                // Example: with 2 images and 5 slots, slots 2, 3 and 4 get bitmaps 0, 1 and 0. The
                // modulo is never by zero because completeCount is above 0 and equals bitmapNum.
                for (int i = bitmapNum; i < itemCount; i++) {
                    puzzleView.a(bitmaps.get(i % bitmapNum), i);
                }
            }
        }
    }

    public void addTextSticker() {
        // Every existing text sticker leaves edit mode, so only the new sticker shows its edit
        // state.
        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                fontImageViews.get(i).setInEdit(false);
            }
        }
        textEditing = true;


        final FontTextSticker fontS23CameraTextSticker = new FontTextSticker(this, "Enter text", ScreenUtil.getScreenWidth() / 2, DensityUtil.dpToPx(100.0F));
        int screenWidth = ScreenUtil.getScreenWidth();
        int boundHeight = DensityUtil.dpToPx(400.0F);
        // The sticker's bounds span the full screen width and 400 dp of height.
        fontS23CameraTextSticker.boundWidth = screenWidth;
        fontS23CameraTextSticker.boundHeight = boundHeight;
        fontS23CameraTextSticker.setFontPathFromAsset("fonts/Roboto-Regular.ttf");

        // Long presses are consumed and trigger nothing else.
        fontS23CameraTextSticker.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        fontS23CameraTextSticker.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onDisappeared(FontTextSticker disappearedFontBaseImageView) {
                onTextStickerDisappeared(disappearedFontBaseImageView);
            }

            @Override
            public void onEdit(FontTextSticker fontBaseImageView) {
                // The send listener is rebound before the editor opens. It writes to whatever
                // selectedSticker is when the text is sent, not to the sticker that opened the
                // editor.
                fontCameraTextEditLayout.setOnTextSendListener(new FontS23CameraTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        if (null != selectedSticker) {
                            selectedSticker.setText(text);
                        }
                    }
                });
                fontCameraTextEditLayout.openEditor(fontBaseImageView.getText(), fontBaseImageView);
            }

            @Override
            public void onBringToFront(FontTextSticker fontBaseImageView) {
                // Moves the sticker to the end of fontImageViews. A sticker that is already last
                // returns early.
                int index = fontImageViews.indexOf(fontBaseImageView);
                if (index == fontImageViews.size() - 1) {
                    return;
                }
                FontTextSticker fontBaseImageView1 = (FontTextSticker) fontImageViews.remove(index);
                fontImageViews.add(fontImageViews.size(), fontBaseImageView1);
            }

            @Override
            public void onSelected(FontTextSticker fontBaseImageView) {
                // Only the tapped sticker stays in edit mode.
                for (FontBaseImageView b : fontImageViews) {
                    b.setInEdit(false);
                }
                selectedSticker = fontBaseImageView;
                fontBaseImageView.setInEdit(true);

                // 隐藏stickerView的边框和图标
                if (stickerView.getStickerCount() > 0) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                }
                // 边框编辑的取消
                if (borderMenuLayout.getVisibility() == View.VISIBLE) {
                    checkImage.performClick();
                }

                fontCameraTextEditLayout.bindSticker(fontBaseImageView);
            }

            @Override
            public void onDeleted(FontTextSticker fontBaseImageView) {
                // 将被删除的元素，从contentLayout中移除
                fontImageViews.remove(fontBaseImageView);
                contentLayout.removeView(fontBaseImageView);
                Objects.requireNonNull(fontBaseImageView);
                // The selection is cleared whichever sticker was deleted.
                if (selectedSticker != null) {
                    selectedSticker = null;
                }
                // With the edit view open, the editor's confirm button is clicked to close it. If
                // that throws, the edit view is hidden directly.
                if (fontCameraTextEditLayout.editView.getVisibility() == View.VISIBLE) {
                    textEditing = false;
                    // 确认编辑（隐藏编辑小部件）
                    try {
                        fontCameraTextEditLayout.confirmButton.performClick();
                    } catch (Exception e) {
                        fontCameraTextEditLayout.hideEditView();
                    }
                } else {
                    fontCameraTextEditLayout.hideEditView();
                }
            }
        });
        // Added full-size to contentLayout, with timing from 0 to 2000 and the current time as its
        // timestamp.
        contentLayout.addView(fontS23CameraTextSticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fontS23CameraTextSticker.setStartTime(0);
        fontS23CameraTextSticker.setEndTime(2000);
        fontS23CameraTextSticker.setTimeStamp(System.currentTimeMillis());

        // The new sticker becomes both the last entry in the list and the selection, so the editor
        // opened below writes into it.
        fontImageViews.add(fontS23CameraTextSticker);
        selectedSticker = fontS23CameraTextSticker;
        fontS23CameraTextSticker.setInEdit(true);

        fontCameraTextEditLayout.setOnTextSendListener(new FontS23CameraTextStickerEditLayout.TextSendListener() {
            @Override
            public void onTextSend(String text) {
                if (null != selectedSticker) {
                    selectedSticker.setText(text);
                }
            }
        });
        fontCameraTextEditLayout.openEditor(fontS23CameraTextSticker.getText(), fontS23CameraTextSticker);

        if (stickerView.getStickerCount() > 0) {
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }
    }

    /**
     * 撤销当前编辑并返回主菜单
     */
    public final void backToMainMenu() {
        // Each currentMode value from 1 to 8 undoes its own panel and then calls resetPanels. Any
        // other value goes straight to the shared steps after the chain.
        if (currentMode == 1) {
            addTextFragment.cancelTextEdit();
            resetPanels();
        } else if (currentMode == 2) {
            stickerFragment.cancelStickerEdit();
            resetPanels();
        } else if (currentMode == 3) {
            // Drop the painted graffiti.
            DoodleFragment doodle = doodleFragment;
            BaseCommonActivity host = doodle.activity;
            host.currentMode = 0;
            host.bottomPager.setCurrentItem(0);
            doodle.doodleView.getController().reset();
            doodle.doodleView.setVisibility(View.GONE);
            doodle.optionPanel.resetSelection();
            doodle.optionPanel.setVisibility(View.GONE);
            doodle.activity.subMenuContainer.setVisibility(View.GONE);
            doodle.activity.mainMenuContainer.setVisibility(View.VISIBLE);
            doodle.activity.subMenuTitle.setText("");
            doodle.activity.subMenuActionBar.setVisibility(View.GONE);
            doodle.toolLayout.setVisibility(View.GONE);

            resetPanels();
        } else if (currentMode == 4) {
            backgroundFragment.restoreBackground();
            resetPanels();
        } else if (currentMode == 5) {
            // Mode 5 restores the three seek bars, the border bitmap and the colour selection
            // saved in BorderFragment, and dismisses its popup if it is showing.
            BorderFragment border = borderFragment;
            int firstProgress = border.savedFirstProgress;
            border.firstSeekBar.setProgress(firstProgress);
            border.secondSeekBar.setProgress(border.savedSecondProgress);
            border.thirdSeekBar.setProgress(border.savedThirdProgress);
            border.firstSeekBar.invalidate();
            border.secondSeekBar.invalidate();
            border.thirdSeekBar.invalidate();
            border.borderView.setBorderBitmap(border.savedBorderBitmap);
            border.borderView.invalidate();
            border.colorAdapter.selectedPosition = border.savedColorPosition;
            border.colorAdapter.notifyDataSetChanged();
            border.activity.subMenuActionBar.setVisibility(View.GONE);
            BaseCommonActivity host = border.activity;
            host.currentMode = 0;
            host.bottomPager.setCurrentItem(0);
            PopupWindow popupWindow = border.popupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                border.popupWindow.dismiss();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)border.activity.bottomPager.getLayoutParams();
            // -1 is MATCH_PARENT, so the pager goes back to a full-width strip 50 dp high.
            layoutParams.width = -1;
            layoutParams.height = DensityUtil.dpToPx(50.0F);
            border.activity.bottomPager.setLayoutParams(layoutParams);
            resetPanels();
        } else if (currentMode == 6) {
            // Mode 6 only resets the mode, the pager page and the pager size, in the same way as
            // mode 5.
            BaseEditFragment ratio = ratioFragment;
            BaseCommonActivity host = ratio.activity;
            host.currentMode = 0;
            host.bottomPager.setCurrentItem(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)ratio.activity.bottomPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtil.dpToPx(50.0F);
            ratio.activity.bottomPager.setLayoutParams(layoutParams);
            resetPanels();
        } else if (currentMode == 7) {
            // Drop the added tag.
            addTagFragment.discardTags();

            resetPanels();
        } else if (currentMode == 8) {
            filterEditing = false;
            filterListFragment.cancelFilter();
            resetPanels();
        }
        // From here the steps run for every mode, including values outside 1 to 8.
        hintText.setVisibility(View.VISIBLE);
        // On banner packages, the banner is hidden when either the remove-ad or the monthly-prime
        // flag is true in default preferences, and shown otherwise. Other packages leave it as it
        // is.
        if (StatusBarHelper.isBannerPackage(getPackageName()) || StatusBarHelper.isSecondaryBannerPackage(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                adBanner.setVisibility(View.GONE);
            } else {
                adBanner.setVisibility(View.VISIBLE);
            }
        }
        // When the splice layout is visible, expandButton is clicked and all three indicators are
        // hidden; any exception here is ignored.
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            try {
                mainMenuFragment.expandButton.performClick();
                mainMenuFragment.firstIndicator.setVisibility(View.GONE);
                mainMenuFragment.thirdIndicator.setVisibility(View.GONE);
                mainMenuFragment.secondIndicator.setVisibility(View.GONE);
            } catch (Exception ignored){}
        }
    }
}
