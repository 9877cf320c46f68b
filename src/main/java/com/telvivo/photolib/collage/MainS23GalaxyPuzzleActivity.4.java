package com.telvivo.photolib.collage;


import app.common.base.save.ClipboardEditor;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.base.common.imageanim.MySeekBarView;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.adapt.BorderColorAdapter;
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
import com.telvivo.photolib.collage.view.SquareImageView;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.example.fontlibs.FontBaseImageView;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextSticker;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.bramerel.sticker.StickerView;

import lib.base.common.RecyclerUtils;
import app.common.base.variant.AppVariant;
import d.d.a.k.BitmapUtils;
import app.common.base.save.SaveDialog;
import app.common.base.save.SaveDialogListener;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import lib.puzzle.core.model.TemplateInfo;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerHolder;
import com.bramerel.sticker.StickerItem;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public PuzzleView puzzleView;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    public TemplateInfo currentPuzzleLayout;
    public LinearLayout bottomPanelLayout;
    public LinearLayout mainToolbar;
    public LinearLayout secondaryToolbar;
    public LinearLayout bottomBar5;
    public SquareImageView freePuzzleButton;
    public SpliceLayout spliceLayout;
    public ImageView toolToggleButton;
    public HorizontalScrollView toolScrollView;
    public TextView bottomHintText;
    public FontTextStickerEditLayout fontStickerEditLayout;
    public FontStickerContentLayout stickerContentLayout;
    public StickerView stickerView2;
    public GestureFrameLayout gestureContainer;
    public FrameLayout frameContainer;
    public FrameLayout canvasContainer2;
    public MySeekBarView seekBarView;
    public ImageView adBadge;
    public MainMenuFragment mainMenuFragment;
    public StirckerFragment stickerFragment;
    public DoodleFragment doodleFragment;
    public BackgroundFragment backgroundFragment;
    public BorderFragment borderFragment;
    public RatioFragment ratioFragment;
    public AddTagFragment addTagFragment;
    public FilterListFragment filterListFragment;
    public AddTextFragment addTextFragment;
    public String outputPath;
    public int activeModeIndex = 0;
    public boolean filterApplied;
    public ClipboardEditor editConfig;
    public int exportMaxSize = 1280;
    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();
    public FontTextSticker currentTextSticker;
    public boolean isAddingText = false;

    /**
     * Saves the collage, reusing the last stored quality and format when present, otherwise asking
     * through showSaveDialog.
     */
    public final void saveCollage() {
        String quality = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("collage_save_quality_without_show_save_dialog", null);
        String format = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("collage_save_format_without_show_save_dialog", null);
        // A stored quality and format mean the user chose earlier not to be asked again; both must
        // be present to skip straight to saving, otherwise the full dialog is shown.
        if (quality != null && format != null) {
            // Export height keeps the canvas aspect ratio at a width of exportMaxSize, e.g. a
            // 1080x1350 canvas with exportMaxSize 1280 gives 1350/1080*1280 = 1600. A zero-width
            // canvas divides by zero and the float-to-int cast yields Integer.MAX_VALUE or 0.
            int height = (int) ((canvasContainer2.getHeight() * 1.0f / canvasContainer2.getWidth()) * exportMaxSize);
            final SaveDialog saveDialog = new SaveDialog(this, quality, format, outputPath,
                    BitmapUtils.getSaveSizes(getResources(), exportMaxSize, height), new SaveDialogListener() {
                @Override
                public void onError() {
                    ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSave(ClipboardEditor config, boolean saveDialogNeedShow) {
                    // Remembering the chosen quality and format here is what lets saveCollage skip
                    // the dialog next time; the same keys must be read there.
                    if (!saveDialogNeedShow) {
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("collage_save_dialog_need_show", false).apply();
                        String quality = BitmapUtils.getQualityName(config);
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                .putString("collage_save_quality_without_show_save_dialog", quality).putString("collage_save_format_without_show_save_dialog", config.format).apply();
                    }
                    editConfig = config;
                    saveResult(MainS23GalaxyPuzzleActivity.this);
                }
            });
            // When the dialog exposes a save button, clicking it saves with the stored settings
            // without showing the dialog; otherwise the dialog is shown so the user can still
            // confirm.
            if (saveDialog.saveButton != null) {
                saveDialog.saveButton.performClick();
            } else {
                saveDialog.show();
            }
        } else {
            showSaveDialog();
        }
    }

    /**
     * Applies padding, corner radius and a plain color or bitmap background to the selected
     * sticker; does nothing when no sticker is selected.
     */
    public void updateStickerAdjustment(int padding, int cornerRadius, boolean useBitmapBg,
                                        int bgColor, Bitmap patternBitmap) {
        try {
            StickerHolder currentSticker = stickerView2.getCurrentSticker();
            if (currentSticker != null) {

                // The cast assumes the selected sticker holds a StickerDrawable; any other
                // drawable throws, and the catch below leaves the sticker unchanged.
                StickerDrawable drawable = (StickerDrawable) currentSticker.getDrawable();
                if (drawable != null) {

                    drawable.padding = padding;
                    drawable.cornerRadius = cornerRadius;
                    drawable.useBitmapBackground = useBitmapBg;
                    drawable.backgroundColor = bgColor;
                    drawable.backgroundBitmap = patternBitmap;


                    drawable.invalidateSelf();


                    // The updated drawable is wrapped in a new item and replaces the current
                    // sticker so the view redraws it with the new padding, corner and background.
                    StickerItem newWrappedSticker = new StickerItem(drawable);

                    stickerView2.replaceSticker(newWrappedSticker);
                }
            }
        } catch (Exception e) {
        }
    }


    public void showExitDialog() {
        View contentView = View.inflate(this, R.layout.dialog_exit, null);
        TextView messageTextView = (TextView) contentView.findViewById(R.id.exit_msg);
        TextView cancelTextView = (TextView) contentView.findViewById(R.id.cancel);
        TextView exitTextView = (TextView) contentView.findViewById(R.id.exit);
        messageTextView.setText(R.string.exit_or_save);

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The title divider id is looked up by name because it is a platform resource that not
        // every Android version has; a lookup that finds nothing returns 0, so no view is found
        // and it is skipped.
        int titleDividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = dialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RecyclerUtils.finishEditing(MainS23GalaxyPuzzleActivity.this, outputPath);
            }
        });
        // Window attributes are set after show() so the width of 305dp and vertical centering
        // replace the defaults the dialog applies when shown.
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(DensityUtils.dpToPx(305.0f));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Back can dismiss the dialog, but a touch outside does not, so exiting takes an
            // explicit choice.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the mode panel and brings back the matching toolbar: the main one normally, the
     * secondary one while the splice layout is visible.
     */
    public void resetToolbar() {
        rootLayout.setVisibility(View.GONE);
        overlayView.setVisibility(View.VISIBLE);
        if (spliceLayout.getVisibility() == View.GONE) {
            mainToolbar.setVisibility(View.VISIBLE);
            secondaryToolbar.setVisibility(View.INVISIBLE);
        } else {
            mainToolbar.setVisibility(View.INVISIBLE);
            secondaryToolbar.setVisibility(View.VISIBLE);
        }
        headerText.setText("");
    }

    /**
     * Always shows the save dialog, starting from "Original" quality and ".png" format; the chosen
     * settings are stored the same way as in saveCollage.
     */
    public final void showSaveDialog() {
        int height = (int) ((canvasContainer2.getHeight() * 1.0f / canvasContainer2.getWidth()) * exportMaxSize);
        final SaveDialog saveDialog = new SaveDialog(this, "Original", ".png", outputPath,
                BitmapUtils.getSaveSizes(getResources(), exportMaxSize, height), new SaveDialogListener() {
            @Override
            public void onError() {
                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSave(ClipboardEditor config, boolean saveDialogNeedShow) {
                if (!saveDialogNeedShow) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("collage_save_dialog_need_show", false).apply();
                    String quality = BitmapUtils.getQualityName(config);
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString("collage_save_quality_without_show_save_dialog", quality).putString("collage_save_format_without_show_save_dialog", config.format).apply();
                }
                editConfig = config;
                saveResult(MainS23GalaxyPuzzleActivity.this);
            }
        });
        saveDialog.show();
    }

    /**
     * Places the loaded bitmaps on the puzzle in index order; currentPuzzleLayout must be set
     * before this runs.
     */
    public final void fillPuzzleBitmaps() {
        int size = bitmaps.size();
        int pathCount = imagePaths.size();
        int pieceCount = currentPuzzleLayout.getPieceCount();
        // The null check comes after bitmaps.size() was already called above, so it never guards
        // anything; an empty list adds no pieces at all.
        if (bitmaps != null && size > 0) {
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaps.get(i);
                puzzleView.addPiece(bitmap, i);
            }
            // Repeat the chosen images over the remaining puzzle pieces
            if (size == pathCount && pathCount < pieceCount) {
                for (int i = pathCount; i < pieceCount; i++) {
                    puzzleView.addPiece(bitmaps.get(i % pathCount), i);
                }
            }
        }
    }

    /**
     * Adds a new text sticker in edit mode and opens the text editor for it; every other text
     * sticker leaves edit mode first so only one is active.
     */
    public void addTextSticker() {
        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                fontImageViews.get(i).setInEdit(false);
            }
        }
        isAddingText = true;

        // The sticker starts centered horizontally at 100dp from the top; text alignment is
        // limited to the screen width and 400dp of height.
        final FontTextSticker fontTextSticker = new FontTextSticker(this, "Enter text", BitmapUtil.getScreenWidth() / 2, DensityUtils.dpToPx(100.0f));
        int screenWidth = BitmapUtil.getScreenWidth();
        int alignHeight = DensityUtils.dpToPx(400.0f);
        fontTextSticker.alignWidth = screenWidth;
        fontTextSticker.alignHeight = alignHeight;
        fontTextSticker.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        fontTextSticker.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        fontTextSticker.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker sticker) {
                copyTextSticker(sticker);
            }

            @Override
            public void onEditRequested(FontTextSticker fontTextSticker3) {
                fontStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        if (currentTextSticker != null) {
                            currentTextSticker.setText(text);
                        }
                    }
                });
                fontStickerEditLayout.showEditor(fontTextSticker3.getText(), fontTextSticker3);
            }

            @Override
            public void onSelected(FontTextSticker sticker) {
                // Moves the selected sticker to the end of the list so the list order follows
                // which sticker was picked last.
                int index = fontImageViews.indexOf(sticker);
                if (index != fontImageViews.size() - 1) {
                    FontTextSticker removeTextSticker = (FontTextSticker) fontImageViews.remove(index);
                    fontImageViews.add(fontImageViews.size(), removeTextSticker);
                }
            }

            @Override
            public void onTouchStarted(FontTextSticker sticker) {
                // Only the touched sticker stays in edit mode, and image sticker borders and icons
                // are hidden so the two kinds never look selected together.
                for (FontBaseImageView textSticker2 : fontImageViews) {
                    textSticker2.setInEdit(false);
                }
                currentTextSticker = sticker;
                sticker.setInEdit(true);
                if (stickerView2.getStickerCount() > 0) {
                    stickerView2.setShowBorder(false);
                    stickerView2.setShowIcons(false);
                }
                // Closes the tool strip through its toggle button so its own collapse logic runs
                // too.
                if (toolScrollView.getVisibility() == View.VISIBLE) {
                    toolToggleButton.performClick();
                }
                fontStickerEditLayout.bindSticker(sticker);
            }

            @Override
            public void onDeleteRequested(FontTextSticker sticker) {
                fontImageViews.remove(sticker);
                stickerContentLayout.removeView(sticker);
                currentTextSticker = null;
                // While the editor is open, confirming it closes it through its normal path; if
                // that throws, the panels are just hidden.
                if (fontStickerEditLayout.rootView.getVisibility() == View.VISIBLE) {
                    isAddingText = false;
                    try {
                        fontStickerEditLayout.confirmButton.performClick();
                    } catch (Exception e) {
                        fontStickerEditLayout.hideEditPanels();
                    }
                } else {
                    fontStickerEditLayout.hideEditPanels();
                }
            }
        });
        stickerContentLayout.addView(fontTextSticker, new FrameLayout.LayoutParams(-1, -1));
        // The sticker is shown from 0 to 2000 ms, timed from when it was created.
        fontTextSticker.setStartTime(0);
        fontTextSticker.setEndTime(2000);
        fontTextSticker.setTimeStamp(System.currentTimeMillis());
        fontImageViews.add(fontTextSticker);
        currentTextSticker = fontTextSticker;
        fontTextSticker.setInEdit(true);
        // The shared editor sends text to whichever sticker is current at that moment, not only to
        // the one created here, so currentTextSticker must point at the sticker being edited.
        fontStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
            @Override
            public void onTextSend(String editText) {
                if (currentTextSticker != null) {
                    currentTextSticker.setText(editText);
                }
            }
        });
        fontStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
        if (stickerView2.getStickerCount() > 0) {
            stickerView2.setShowBorder(false);
            stickerView2.setShowIcons(false);
        }
    }

    /**
     * Cancels the open edit mode (1 text, 2 sticker, 3 doodle, 4 background, 5 border, 6 ratio, 7
     * tag, 8 filter), undoes its pending changes and returns to the main menu; mode 0 only resets
     * the shared views below.
     */
    public final void exitCurrentMode() {
        if (currentMode == 1) {
            addTextFragment.resetEditing();
            resetToolbar();
        } else if (currentMode == 2) {
            stickerFragment.resetToDefault();
            resetToolbar();
        } else if (currentMode == 3) {
            DoodleFragment doodle = this.doodleFragment;
            BaseCommonActivity doodleActivity = doodle.activity;
            // Doodle and border reset mode to 0 and the pager to page 0 through the fragment's
            // activity, then restore the pager to full width and 50dp height.
            doodleActivity.currentMode = 0;
            doodleActivity.menuViewPager.setCurrentItem(0);
            doodle.gestureLayout.getController().resetState();
            doodle.gestureLayout.setVisibility(View.GONE);
            doodle.doodleView.reset();
            doodle.doodleView.setVisibility(View.GONE);
            doodle.activity.rootLayout.setVisibility(View.GONE);
            doodle.activity.overlayView.setVisibility(View.VISIBLE);
            doodle.activity.headerText.setText("");
            doodle.activity.confirmView.setVisibility(View.GONE);
            doodle.toolPanel.setVisibility(View.GONE);
            resetToolbar();
        } else if (currentMode == 4) {
            backgroundFragment.cancelChanges();
            resetToolbar();
        } else if (currentMode == 5) {
            BorderFragment border = this.borderFragment;
            // Sliders, border bitmap and color choice go back to the values stored when border
            // mode opened, so cancelling drops every unconfirmed change.
            int borderSize = border.originalBorderSize;
            border.borderSizeSeekBar.setProgress(borderSize);
            border.spacingSeekBar.setProgress(border.originalSpacing);
            border.cornerSeekBar.setProgress(border.originalCorner);
            border.borderSizeSeekBar.invalidate();
            border.spacingSeekBar.invalidate();
            border.cornerSeekBar.invalidate();
            border.collageView.setBorderBitmap(border.originalBorderBitmap);
            border.collageView.invalidate();
            BorderColorAdapter adapter = border.colorAdapter;
            adapter.selectedPosition = border.originalColorPosition;
            adapter.notifyDataSetChanged();
            border.activity.confirmView.setVisibility(View.GONE);
            BaseCommonActivity borderActivity = border.activity;
            borderActivity.currentMode = 0;
            borderActivity.menuViewPager.setCurrentItem(0);
            PopupWindow colorPopup = border.colorPopup;
            if (colorPopup != null && colorPopup.isShowing()) {
                border.colorPopup.dismiss();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) border.activity.menuViewPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dpToPx(50.0f);
            border.activity.menuViewPager.setLayoutParams(layoutParams);
            resetToolbar();
        } else if (currentMode == 6) {
            BaseEditFragment ratio = this.ratioFragment;
            BaseCommonActivity ratioActivity = ratio.activity;
            ratioActivity.currentMode = 0;
            ratioActivity.menuViewPager.setCurrentItem(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ratio.activity.menuViewPager.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = DensityUtils.dpToPx(50.0f);
            ratio.activity.menuViewPager.setLayoutParams(layoutParams);
            resetToolbar();
        } else if (currentMode == 7) {
            addTagFragment.cancelChanges();
            resetToolbar();
        } else if (currentMode == 8) {
            filterApplied = false;
            filterListFragment.cancelFilter();
            resetToolbar();
        }
        bottomHintText.setVisibility(View.VISIBLE);
        // The ad badge is handled only for these two app variants and is hidden when ads were
        // removed or a monthly plan is active.
        if (AppVariant.isPrimaryFlavor(getPackageName()) || AppVariant.isSecondaryFlavor(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                adBadge.setVisibility(View.GONE);
            } else {
                adBadge.setVisibility(View.VISIBLE);
            }
        }
        // In splice mode the splice button is clicked again to restore its menu, and background,
        // border and ratio are hidden there; a failure leaves the menu as it is.
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            try {
                mainMenuFragment.btnSplice.performClick();
                mainMenuFragment.btnBackground.setVisibility(View.GONE);
                mainMenuFragment.btnBorder.setVisibility(View.GONE);
                mainMenuFragment.btnRatio.setVisibility(View.GONE);
            } catch (Exception e2) {
            }
        }
    }
}
