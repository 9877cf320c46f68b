/*
 * Runs the collage editor screen, where the chosen images are laid out on one of three canvases
 * (PuzzleView, FreePuzzleView or FreePathView) picked by collageMode, with stickers, text, tags
 * and font images layered on top. onCreate reads the intent extras, inflates the layout, prepares
 * the bottom dialog and text-edit overlay, registers two not-exported broadcast receivers and then
 * builds views and click handlers, all inside a guard that closes the screen on failure. The Back
 * key walks back through open panels before offering to exit. onResume applies a shape-crop result
 * handed over through shared preferences, and onDestroy unregisters the receivers and releases
 * bitmaps and canvas items.
 */
package com.telvivo.photolib.collage;

import com.bumptech.glide.Glide;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.camera12gallery.imageselector.S23GalaxyImageSelectorActivity;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.adapt.BottomGalleryAdapter;
import com.telvivo.photolib.collage.fragment.AddTagFragment;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.telvivo.photolib.collage.fragment.BackgroundFragment;
import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.telvivo.photolib.collage.fragment.CollageStickerBorderFragment;
import com.telvivo.photolib.collage.fragment.DoodleFragment;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.telvivo.photolib.collage.fragment.MainMenuFragment;
import com.telvivo.photolib.collage.fragment.RatioFragment;
import com.telvivo.photolib.collage.fragment.StirckerFragment;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.telvivo.photolib.collage.view.TextStickerView;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.view.tag.Tag;
import com.bramerel.sticker.StickerView;
import com.oblanix.textsfontlibs.FontBaseImageView;
import com.oblanix.textsfontlibs.FontS23CameraTextStickerEditLayout;
import com.example.fontlibs.FontStickerContentLayout;

import lib.collage.core.freepath.FreePathItem;
import lib.collage.core.freepuzzle.FreePuzzleItem;
import lib.collage.core.listener.ScreenListener;
import lib.collage.core.puzzle.PuzzleItem;
import lib.base.common.helper.StatusBarHelper;
import app.core.common.device.BeautyImageUtils;
import lib.common.core.util.ScreenObserver;
import app.common.base.toast.ToastUtil;
import lib.display.core.util.ScreenUtils;
import lib.sticker.data.ShapeStickerData;
import lib.sticker.shape.ShapeSticker;
import app.ui.display.density.DensityUtil;
import java.util.ArrayList;
import java.util.List;

public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    public FontS23CameraTextStickerEditLayout fontCameraTextEditLayout;
    public AlertDialog dialog;
    public WindowManager.LayoutParams windowParams;
    public Window dialogWindow;
    public float dialogWidth;
    public PuzzleView puzzleView;
    public FreePuzzleView freePuzzleView;
    public FreePathView freePathView;
    public FrameLayout collageFrame;
    /**
     * Holds pixels from a 1 dp conversion, yet applyBorderSizes treats this value as dp again.
     */
    public int borderWidth = DensityUtil.dp2px(1.0F);
    public StickerView stickerView;
    public TextStickerView textStickerView;
    public float ratio;
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Selects the live canvas: 0 for puzzleView, 1 for freePuzzleView, 2 for freePathView.
     * getSelectedIndex switches on it, and applyInitialMode seeds it from selectedIndex.
     */
    public int collageMode = 0;
    /**
     * One-based position in the splice layout; getSelectedIndex subtracts one while that layout is
     * visible.
     */
    public int activeSpliceIndex = 0;
    public boolean textEditing = false;
    /**
     * Static handle to the running screen, set in onCreate and cleared in onDestroy, so it is null
     * outside that span.
     */
    public static S23GalaxyPuzzleActivity instance;
    /**
     * Initial canvas choice from the "status" extra, 0 when absent.
     */
    public int selectedIndex;

    public RotateLoading loadingView;
    /**
     * Used by applyBorderSizes as the free-puzzle shadow blur radius in dp.
     */
    public int maxCount = 5;

    public AddTextFragment addTextFragment;
    public MainMenuFragment mainMenuFragment;
    public CollageStickerBorderFragment stickerBorderFragment;
    public StirckerFragment stickerFragment;
    public DoodleFragment doodleFragment;
    public BorderFragment borderFragment;
    public FilterListFragment filterListFragment;
    public RatioFragment ratioFragment;
    public RelativeLayout pickColorLayout;
    public ImageView pickColorCancel;
    public LinearLayout borderMenuLayout;
    public ImageView checkImage;
    public AddTagFragment addTagFragment;
    public ImageView freePuzzleChooseIcon;
    public PuzzleAdapter puzzleAdapter;
    public FreePathAdapter freePathAdapter;

    public FrameLayout canvasFrame;
    public long startTime;
    public LinearLayout bottomBar2;
    public BackgroundFragment backgroundFragment;
    /**
     * True from onResume until onStop, and false again on destroy, so it follows whether the
     * screen is in the foreground.
     */
    public boolean hasSelectedItem;
    public ScreenObserver eventHelper;
    public String flag;
    public float dialogHeight;
    /**
     * From the "picture_size" extra, 1 when absent.
     */
    public int editMode;
    public View dialogContentView;

    public SaveBitmapTask asyncLoadTask;

    public BottomGalleryAdapter bottomGalleryAdapter;
    /**
     * Recycled and then nulled in onDestroy, so nothing may touch this list afterwards.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();
    public FontStickerContentLayout contentLayout;
    public SpliceLayout spliceLayout;

    public class FreePuzzleListener implements FreePuzzleView.Callback {

        public FreePuzzleListener() {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any Exception or OutOfMemoryError during setup finishes the screen and shows the error
        // toast instead of leaving a half-built editor.
        try {
            super.onCreate(savedInstanceState);
            StatusBarHelper.setStatusBarColor(this, Color.BLACK);
            instance = this;
            startTime = System.currentTimeMillis();
            // Extras are read before the views are built so that ratio, selectedIndex and
            // imagePaths are ready for them.
            readIntentExtras();
            setContentView(R.layout.activity_puzzle_ratio);
            if (BeautyImageUtils.isDebug) {
            }

            // workplaceLayout must be found before setupDialog, which adds the font content layout
            // into it.
            workplaceLayout = (FrameLayout) findViewById(R.id.fl_workplace);
            loadingView = (RotateLoading) findViewById(R.id.loading_image);
            loadingView.start();
            setupDialog();
            registerReceivers();
            initViews();
            bindClickListeners();
            getWindow().setBackgroundDrawable(null);
            // Captures are blocked with FLAG_SECURE when the package check fails, and on API 29 or
            // later when it passes; only a matching package on an older system uses the observer
            // instead.
            if (!StatusBarHelper.isMatchedPackage(getPackageName())) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                if (Build.VERSION.SDK_INT >= 29) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    // Older systems watch the screen instead of blocking captures
                    eventHelper = ScreenObserver.newInstance(this);
                    eventHelper.setListener(new ScreenListener(S23GalaxyPuzzleActivity.this, this));
                    eventHelper.startListen();
                }
            }
        } catch (Exception e) {
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        } catch (OutOfMemoryError error) {
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops every visible selection. Sticker borders and icons are hidden only when stickers
     * exist, the text piece is cleared, the current tag loses its border and the tag selection is
     * cleared, and each font image view leaves edit mode.
     */
    public final void resetEditState() {
        if (stickerView.getStickerCount() > 0) {
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }

        textStickerView.resetEditing();
        textStickerView.setCurrentTextPiece(null);

        Tag mTargetTag = tagView.getCurrentTag();
        if (mTargetTag != null) {
            mTargetTag.setNeedDrawBorder(false);
        }
        tagView.clearSelection();
        if (fontImageViews.size() > 0) {
            for (int i = 0; i < fontImageViews.size(); i++) {
                FontBaseImageView circleImageView = fontImageViews.get(i);
                circleImageView.setInEdit(false);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Both receivers were registered in onCreate and must be unregistered here, or the system
        // keeps a reference to this destroyed activity.
        super.onDestroy();
        if (stickerReceiver != null) {
            unregisterReceiver(stickerReceiver);
        }
        if (backgroundReceiver != null) {
            unregisterReceiver(backgroundReceiver);
        }

        // Releases the Glide instance tied to this activity.
        Glide.get(this).clearMemory();

        // Each bitmap that is still alive is recycled, and then the list itself is dropped.
        if (bitmaps != null) {
            for (Bitmap bmp : bitmaps) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            bitmaps = null;
        }
        if (imagePaths != null) {
            imagePaths.clear();
            imagePaths = null;
        }
        // For each canvas, the listed items are released first, then the held selected, touch,
        // drag or swap items, and the listener is cut so the view no longer calls back into this
        // screen.
        if (freePuzzleView != null) {
            if (freePuzzleView.items != null && freePuzzleView.items.size() > 0) {
                for (int i = 0; i < freePuzzleView.items.size(); i++) {
                    freePuzzleView.items.get(i).release();
                }
                freePuzzleView.items.clear();
                freePuzzleView.items = null;
            }

            if (freePuzzleView.selectedItem != null) {
                freePuzzleView.selectedItem.release();
                freePuzzleView.selectedItem = null;
            }

            if (freePuzzleView.swapItem != null) {
                freePuzzleView.swapItem.release();
                freePuzzleView.swapItem = null;
            }

            if (freePuzzleView.listener != null) {
                freePuzzleView.listener = null;
            }

            freePuzzleView = null;
        }

        if (puzzleView != null) {
            if (puzzleView.pieces != null && puzzleView.pieces.size() > 0) {
                for (int i = 0; i < puzzleView.pieces.size(); i++) {
                    puzzleView.pieces.get(i).release();
                }
                puzzleView.pieces.clear();
                puzzleView.pieces = null;
            }

            if (puzzleView.selectedPiece != null) {
                puzzleView.selectedPiece.release();
                puzzleView.selectedPiece = null;
            }

            if (puzzleView.touchPiece != null) {
                puzzleView.touchPiece.release();
                puzzleView.touchPiece = null;
            }

            if (puzzleView.swapPiece != null) {
                puzzleView.swapPiece.release();
                puzzleView.swapPiece = null;
            }

            if (puzzleView.listener != null) {
                puzzleView.listener = null;
            }

            puzzleView = null;
        }

        if (freePathView != null) {
            for (int i = 0; i < freePathView.items.size(); i++) {
                freePathView.items.get(i).release();
            }
            freePathView.items.clear();
            freePathView.items = null;

            if (freePathView.focusItem != null) {
                freePathView.focusItem.release();
                freePathView.focusItem = null;
            }

            if (freePathView.dragItem != null) {
                freePathView.dragItem.release();
                freePathView.dragItem = null;
            }

            if (freePathView.swapItem != null) {
                freePathView.swapItem.release();
                freePathView.swapItem = null;
            }

            if (freePathView.listener != null) {
                freePathView.listener = null;
            }

            freePathView = null;
        }

        if (tagOverlay != null) {
            tagOverlay = null;
        }

        if (bottomGalleryAdapter != null) {
            bottomGalleryAdapter = null;
        }

        mainMenuFragment = null;
        addTextFragment = null;
        stickerFragment = null;
        doodleFragment = null;
        backgroundFragment = null;
        borderFragment = null;
        ratioFragment = null;
        addTagFragment = null;
        filterListFragment = null;
        // Clearing the static handle stops other classes from reaching a destroyed screen through
        // it.
        instance = null;
        System.gc();
        if (BeautyImageUtils.isDebug) {
        }
        // The observer exists only when onCreate took the older-system branch; elsewhere
        // eventHelper stays null.
        if (eventHelper != null) {
            eventHelper.stopListen();
        }

        hasSelectedItem = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It is handled in priority order: the color picker, the border
        // menu, the text editor, any secondary panel, and only on the main panel (currentPanel 0)
        // the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pickColorLayout.getVisibility() == View.VISIBLE) {
                pickColorCancel.performClick();
            } else if (borderMenuLayout.getVisibility() == View.VISIBLE) {
                checkImage.performClick();
            } else if (fontCameraTextEditLayout.editView.getVisibility() == View.VISIBLE) {
                textEditing = false;
                // If the confirm click throws, the editor is hidden directly so Back still closes
                // it.
                try {
                    fontCameraTextEditLayout.confirmButton.performClick();
                } catch (Exception e) {
                    fontCameraTextEditLayout.hideEditView();
                }
            } else if (currentPanel != 0) {
                backToMainMenu();
                // When the splice layout is showing on the way back to the main menu, the main
                // menu fragment's splice button is also clicked, and any failure there is ignored.
                if (spliceLayout.getVisibility() == View.VISIBLE) {
                    try {
                        mainMenuFragment.spliceButton.performClick();
                    } catch (Exception e) {

                    }
                }
            } else if (currentPanel == 0) {
                if (BeautyImageUtils.isDebug) {
                }
                showExitDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BeautyImageUtils.isDebug) {
        }
        // Cancels the pending SaveBitmapTask with interruption allowed, recycles the cached
        // bitmap, and empties the static selection list held by S23GalaxyImageSelectorActivity.
        if (asyncLoadTask != null) {
            asyncLoadTask.cancel(true);
        }
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (S23GalaxyImageSelectorActivity.selectedImages.size() > 0) {
            S23GalaxyImageSelectorActivity.selectedImages.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasSelectedItem = true;
        if (BeautyImageUtils.isDebug) {
        }
        // A non-null path under "clipboard_shape_result_file_path" means a shape-crop result is
        // waiting to replace the current sticker.
        String filePath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_shape_result_file_path", null);
        if (filePath != null) {
            try {
                // The border and shadow sliders go back to 0 to match the new sticker, which
                // starts with zero border width, border color and shadow radius.
                if (stickerBorderFragment != null) {
                    if (stickerBorderFragment.borderSeekBar != null) {
                        stickerBorderFragment.borderSeekBar.setProgress(0);
                    }
                    if (stickerBorderFragment.shadowSeekBar != null) {
                        stickerBorderFragment.shadowSeekBar.setProgress(0);
                    }
                }
                Bitmap clipBoardBitmap = BitmapFactory.decodeFile(filePath);
                // The current sticker's drawable must be a ShapeStickerData. Its source bitmap
                // carries over, while the decoded file becomes the shown bitmap. With no current
                // sticker, or a failed cast, the code falls into the ignored catch.
                Bitmap textBitmap = ((ShapeStickerData) stickerView.getCurrentSticker().getDrawable()).sourceBitmap;
                ShapeStickerData imageSticker = new ShapeStickerData();
                imageSticker.setBitmap(clipBoardBitmap);
                imageSticker.sourceBitmap = textBitmap;
                imageSticker.borderWidth = 0;
                imageSticker.borderColor = 0;
                imageSticker.shadowRadius = 0;
                imageSticker.fromClipboard = true;
                ShapeSticker sticker = new ShapeSticker(imageSticker);
                stickerView.replaceSticker(sticker);
                // Restores the shape choice saved under "image_shape_select_position", 0 when
                // absent.
                int position = PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0);
                stickerView.setShapeItemSelectPosition(position);
                // The border menu is shown or hidden according to the new sticker's hasBorder
                // flag.
                if (imageSticker.hasBorder) {
                    if (stickerBorderFragment != null) {
                        stickerBorderFragment.showBorderMenu();
                    }
                } else {
                    if (stickerBorderFragment != null) {
                        stickerBorderFragment.hideBorderMenu();
                    }
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError error) {
            }
            // The path is cleared even when applying it failed, so each result is applied at most
            // once and a later resume does not repeat it.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        hasSelectedItem = false;
    }


    /**
     * Returns the selected item for the live canvas, or -1 when none is selected. Mode 0 gives the
     * list position of the selected piece, found by identity. Mode 1 gives the selected item's own
     * index field, but only when some listed item shares that index. Mode 2 gives the focus item's
     * index. A visible splice layout overrides all of these with activeSpliceIndex - 1, so 3 gives
     * 2 and 0 gives -1.
     */
    public int getSelectedIndex() {
        int selectedIndex = -1;
        switch (collageMode) {
            case 0:
                if (puzzleView.selectedPiece != null) {
                    for (int i = 0; i < puzzleView.pieces.size(); i++) {
                        PuzzleItem item = puzzleView.pieces.get(i);
                        if (puzzleView.selectedPiece == item) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
                break;
            case 1:
                if (freePuzzleView.selectedItem != null) {
                    for (int i = 0; i < freePuzzleView.items.size(); i++) {
                        FreePuzzleItem option = freePuzzleView.items.get(i);
                        if (freePuzzleView.selectedItem.index == option.index) {
                            selectedIndex = freePuzzleView.selectedItem.index;
                            break;
                        }
                    }
                }
                break;
            case 2:
                FreePathItem item = freePathView.focusItem;
                selectedIndex = item != null ? item.index : -1;
                break;
        }
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            return activeSpliceIndex - 1;
        } else {
            return selectedIndex;
        }
    }

    /**
     * getStringArrayListExtra returns null when "picture_data" is absent, so imagePaths can be
     * null after this. A ratio of 0.0 means no ratio is applied (see applyInitialMode).
     */
    public final void readIntentExtras() {
        editMode = getIntent().getIntExtra("picture_size", 1);
        imagePaths = getIntent().getStringArrayListExtra("picture_data");
        selectedIndex = getIntent().getIntExtra("status", 0);
        ratio = getIntent().getFloatExtra("ratio", 0.0F);
        flag = getIntent().getStringExtra("flag");
    }

    /**
     * Pushes border, corner and shadow sizes to all three canvases and invalidates each canvas so
     * it redraws with them.
     */
    public final void applyBorderSizes() {

        // The field is scaled as dp once more. For example, a field of 3 at density 3 becomes 9 px
        // here.
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.borderWidth, getResources().getDisplayMetrics());

        freePathView.setBorderMargin(borderWidth);
        puzzleView.setBorderWidthAnHeight(borderWidth);
        puzzleView.setOutLineWidth(borderWidth);
        puzzleView.invalidate();

        // The free puzzle gets half, truncated: 9 px gives 4.
        int freePuzzleBorderWidth = (int) (borderWidth * 0.5F);
        freePuzzleView.setBorderSize(freePuzzleBorderWidth);
        freePuzzleView.invalidate();

        puzzleView.setShowRedBorder(true);

        // A 0 dp radius converts to 0 px for all three canvases.
        int circleRadiusSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        freePathView.setCircleRadius(circleRadiusSize);
        puzzleView.setCircleRadius(circleRadiusSize);
        puzzleView.invalidate();
        freePuzzleView.setCircularSize(circleRadiusSize);
        freePuzzleView.invalidate();

        // The variable is reused for the shadow blur: maxCount of 5 dp is 15 px at density 3.
        circleRadiusSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxCount, getResources().getDisplayMetrics());
        freePuzzleView.setShadowBlurRadius(circleRadiusSize);
        freePuzzleView.invalidate();

    }

    /**
     * Mode 1 shows only the free puzzle view and its choose icon, and clears both adapter
     * selections. Mode 0 hides all three canvases and preselects puzzle template position 0. Any
     * other value sets collageMode without changing visibility.
     */
    public final void applyInitialMode() {
        collageMode = selectedIndex;
        if (selectedIndex == 1) {
            freePuzzleView.setVisibility(View.VISIBLE);
            puzzleView.setVisibility(View.GONE);
            freePathView.setVisibility(View.GONE);
            freePuzzleChooseIcon.setVisibility(View.VISIBLE);
            puzzleAdapter.clearSelection();
            freePathAdapter.clearSelection();
            collageMode = 1;
        } else if (selectedIndex == 0) {
            puzzleView.setVisibility(View.GONE);
            freePuzzleView.setVisibility(View.GONE);
            freePathView.setVisibility(View.GONE);
            puzzleAdapter.selectedPosition = 0;
            puzzleAdapter.notifyDataSetChanged();
            freePathAdapter.clearSelection();
            freePuzzleChooseIcon.setVisibility(View.GONE);
        }
        // A ratio of 0 leaves the frame's ratio untouched; any other value is applied through
        // collageFrame as a RatioFrameLayout.
        if (ratio != 0) {
            ((RatioFrameLayout) collageFrame).setRatio(ratio);
        }
    }

    /**
     * stickerReceiver takes the editor's action broadcasts and backgroundReceiver the four
     * background actions. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, and
     * onDestroy unregisters each receiver that is non-null.
     */
    public final void registerReceivers() {
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("receiver_btn_click_collage");
        intentFilter1.addAction("receiver_finish");
        intentFilter1.addAction("receiver_puzzle_item_click");
        intentFilter1.addAction("receiver_free_path_item_click");
        intentFilter1.addAction("receiver_switch_bitmap");
        intentFilter1.addAction("finish_activity");
        intentFilter1.addAction("receiver_load_bitmap_finished");
        intentFilter1.addAction("receiver_error");
        intentFilter1.addAction("receiver_back_to_main");
        intentFilter1.addAction("receiver_show_addtagfragment");
        intentFilter1.addAction("update_filter_thumbnail_status");
        intentFilter1.addAction("show_change_photo_dialog");
        intentFilter1.addAction("update_filter_bitmap");
        intentFilter1.addAction("show_rotate_value");
        intentFilter1.addAction("hide_rotate_value");
        intentFilter1.addAction("copy_sticker");
        ContextCompat.registerReceiver(this, stickerReceiver, intentFilter1, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("receiver_background_set_color");
        intentFilter2.addAction("receiver_background_set_fill");
        intentFilter2.addAction("receiver_background_save_bg");
        intentFilter2.addAction("receiver_background_restore_bg");
        ContextCompat.registerReceiver(this, backgroundReceiver, intentFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public final void setupDialog() {

        dialog = new AlertDialog.Builder(this, R.style.MyDialogStyle).setView(dialogContentView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_collage_btn, null, false)).create();
        dialogWindow = dialog.getWindow();
        windowParams = dialogWindow.getAttributes();

        // The dialog spans the screen width minus 20 dp, is 80 dp tall, and sits bottom-centered,
        // raised 113 dp (82.5 + 30.5) from the bottom edge.
        dialogWidth = ScreenUtils.getScreenWidth() - DensityUtil.dp2px(20f);
        dialogHeight = DensityUtil.dp2px(80f);
        windowParams.width = (int) dialogWidth;
        windowParams.height = (int) dialogHeight;
        windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        windowParams.x = 0;
        windowParams.y = DensityUtil.dp2px(82.5f + 30.5f);
        dialogWindow.setAttributes(windowParams);


        // The content stays invisible through the warm-up show and dismiss so nothing flashes on
        // screen; it becomes visible only after that run, 200 ms later.
        dialogContentView.setVisibility(View.INVISIBLE);

        // Show and dismiss once so the dialog is already built when first needed
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
                dialog.dismiss();
                dialogContentView.setVisibility(View.VISIBLE);
            }
        }, 200);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        // The text-edit layout receives this activity. The font content layout is added centered
        // and filling workplaceLayout, which is why onCreate must find workplaceLayout first.
        fontCameraTextEditLayout = (FontS23CameraTextStickerEditLayout) findViewById(R.id.text_sticker_edit_layout);
        fontCameraTextEditLayout.setActivity(this);
        contentLayout = new FontStickerContentLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        workplaceLayout.addView(contentLayout, layoutParams);
    }

}
