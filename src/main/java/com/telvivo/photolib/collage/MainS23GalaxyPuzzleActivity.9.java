package com.telvivo.photolib.collage;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.AddTagFragment;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.telvivo.photolib.collage.fragment.BackgroundFragment;
import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.telvivo.photolib.collage.fragment.DoodleFragment;
import com.telvivo.photolib.collage.fragment.FilterListFragment;
import com.telvivo.photolib.collage.fragment.MainMenuFragment;
import com.telvivo.photolib.collage.fragment.RatioFragment;
import com.telvivo.photolib.collage.fragment.StirckerFragment;
import com.telvivo.photolib.collage.view.SpliceItemView1;
import com.telvivo.photolib.collage.view.SpliceItemView2;
import com.telvivo.photolib.collage.view.SpliceItemView3;
import com.telvivo.photolib.collage.view.SpliceItemView4;
import com.telvivo.photolib.collage.view.SpliceItemView5;
import com.telvivo.photolib.collage.view.SpliceItemView6;
import com.telvivo.photolib.collage.view.SpliceItemView7;
import com.telvivo.photolib.collage.view.SpliceItemView8;
import com.telvivo.photolib.collage.view.SpliceItemView9;
import com.telvivo.photolib.collage.view.SpliceLayout;
import com.telvivo.photolib.collage.view.SquareImageView;
import com.telvivo.photolib.collage.view.TextStickerView;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.example.fontlibs.FontBaseImageView;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.bramerel.sticker.StickerView;

import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import lib.picker.core.ActivityNavigator;
import app.clipboard.listeners.StickerDrawable;
import app.math.CommonUtils;
import java.util.ArrayList;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Static, so it is shared across all instances of this activity and outlives any single one.
     */
    public static Bitmap bitmap;

    public SpliceItemView9 verticalSpliceItem9;
    public SpliceItemView9 horizontalSpliceItem9;
    public FrameLayout canvasContainer;
    public TextStickerView textStickerView;
    public ImageView freePuzzleChooseIcon;
    public PuzzleAdapter puzzleAdapter;
    public boolean filterApplied;
    public LinearLayout albumButton;
    public LinearLayout rotateButton;
    public LinearLayout flipHorizontalButton;
    public LinearLayout flipVerticalButton;
    public FreePuzzleView freePuzzleView;
    public SquareImageView freePuzzleButton;
    public FreePathView freePathView;
    public ImageView backButton;
    public TextView saveButton;
    public ImageView adBadge;
    public FreePathAdapter freePathAdapter;
    public PuzzleView puzzleView;
    public RecyclerView bottomGalleryRecycler;
    public AddTextFragment addTextFragment;
    public LinearLayout toolbarLayout;
    public MainMenuFragment mainMenuFragment;
    public StirckerFragment stickerFragment;
    public SpliceLayout spliceLayout;
    public DoodleFragment doodleFragment;
    public LinearLayout verticalSpliceContainer;
    public GestureFrameLayout gestureContainer;
    public LinearLayout bottomBar;
    public LinearLayout horizontalSpliceContainer;
    public DoodleView doodleView;
    public SpliceItemView1 verticalSpliceItem1;
    public BackgroundFragment backgroundFragment;
    public SpliceItemView1 horizontalSpliceItem1;
    public BorderFragment borderFragment;
    public SpliceItemView2 verticalSpliceItem2;
    public RatioFragment ratioFragment;
    public SpliceItemView2 horizontalSpliceItem2;
    public AddTagFragment addTagFragment;
    public SpliceItemView3 verticalSpliceItem3;
    public FilterListFragment filterListFragment;
    public SpliceItemView3 horizontalSpliceItem3;
    public StickerView stickerView;
    public SpliceItemView4 verticalSpliceItem4;
    public SpliceItemView4 horizontalSpliceItem4;
    public SpliceItemView5 verticalSpliceItem5;
    public SpliceItemView5 horizontalSpliceItem5;
    public SpliceItemView6 verticalSpliceItem6;
    public SpliceItemView6 horizontalSpliceItem6;
    public SpliceItemView7 verticalSpliceItem7;
    public SpliceItemView7 horizontalSpliceItem7;
    public FontStickerContentLayout stickerContentLayout;
    public SpliceItemView8 verticalSpliceItem8;
    public FontTextStickerEditLayout fontStickerEditLayout;
    public SpliceItemView8 horizontalSpliceItem8;
    /**
     * Index, from 1 to 9, of the splice item that rotate and flip act on. 0 selects none.
     */
    public int pageCount = 0;
    /**
     * 0 means the grid puzzle view is active, 1 the free puzzle, 2 the free path. Rotate, flip and
     * save dispatch on this value.
     */
    public int puzzleMode = 0;
    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();
    /**
     * Its size is the photo count that decides how many splice items the prime-sticker preview
     * changes.
     */
    public List<Bitmap> selectedBitmaps = new ArrayList<>();
    /**
     * Recomputed on every save click. It only holds the result of the last check.
     */
    public boolean hasPremiumSticker = false;

    public class FreePuzzleListener implements FreePuzzleView.OnPieceSelectedListener {

    }

    public class FreePathListener implements FreePathView.OnPieceSelectedListener {

    }

    @Override
    public void onClick(View view) {
        // Back first leaves any open edit mode. The exit dialog is shown only from the main menu,
        // mode 0.
        if (view == backButton) {
            if (currentMode != 0) {
                exitCurrentMode();
            } else if (currentMode == 0) {
                boolean debug = AppConfig.debug;
                showExitDialog();
            }
        } else if (view == saveButton) {
            // Premium and subscription variants must not save until one of the two purchase flags
            // is set. Otherwise the purchase screen is requested by broadcast, limited to this
            // package, and the click ends here with no capture and no save.
            if ((AppVariant.isPremiumPackage(getPackageName()) || AppVariant.isSubscriptionPackage(getPackageName()))
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                Intent intent = new Intent("show_prime_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                return;
            }
            // Each save recomputes the premium-sticker flag from scratch. A sticker counts as
            // premium unless its tag contains at least one entry of the fragment's free sticker
            // paths. The scan stops at the first premium sticker. A sticker whose data cannot be
            // read as StickerDrawable is skipped by the empty catch.
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                hasPremiumSticker = false;
                for (int i = 0; i < stickerView.getStickerCount(); i++) {
                    try {
                        StickerDrawable stickerData = (StickerDrawable) (stickerView.stickers.get(i).getDrawable());
                        hasPremiumSticker = true;
                        for (int j = 0; j < stickerFragment.freeStickerPaths.size(); j++) {
                            if (stickerData.tag.contains(stickerFragment.freeStickerPaths.get(j))) {
                                hasPremiumSticker = false;
                            }
                        }
                        if (hasPremiumSticker) {
                            break;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } else {
                // With no sticker view, or with no stickers on it, nothing can be premium.
                hasPremiumSticker = false;
            }

            // Either purchase flag, or a rewarded-ad success, lets this save through. The ad flag
            // is reset to false at once, so one watched ad covers exactly one save click.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                hasPremiumSticker = false;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
            }

            // Premium and unlocked variants never block a save because of stickers, whatever the
            // checks above found.
            if (AppVariant.isPremiumPackage(getPackageName()) || AppVariant.isUnlockedPackage(getPackageName())) {
                hasPremiumSticker = false;
            }

            // Only a blocked save reaches this branch. It shows a preview of the collage inside
            // the prime-sticker dialog, or the purchase screen, and never calls saveCollage.
            if (hasPremiumSticker) {
                if (AppVariant.supportsPrimeStickers(getPackageName())) {
                    // Splice layout path. The pending edit is settled first, then the current
                    // image is captured, cropped to the splice strip and scaled. This keeps
                    // editing chrome out of the preview.
                    if (spliceLayout.getVisibility() == View.VISIBLE) {
                        clearEditState();

                        // An open edit toolbar is closed by clicking its confirm button, or
                        // failing that its cancel button. Both re-enter onClick, so the edit is
                        // applied or dropped before the capture below.
                        if (editToolbar.getVisibility() == View.VISIBLE && confirmButton.getVisibility() == View.VISIBLE) {
                            ImageView confirm = confirmButton;
                            if (confirm != null) {
                                confirm.performClick();
                            }
                        } else if (editToolbar.getVisibility() == View.VISIBLE && cancelButton.getVisibility() == View.VISIBLE) {
                            ImageView cancel = cancelButton;
                            if (cancel != null) {
                                cancel.performClick();
                            }
                        }

                        // The number of selected photos decides how many splice items are touched,
                        // from 2 to 9. Any other count changes no item, and the capture then shows
                        // whatever the items currently draw.
                        int bitmapCount = selectedBitmaps.size();
                        // Selection is cleared so the selected item's highlight is not part of the
                        // captured preview.
                        spliceLayout.clearSelection();
                        // The visible container tells which orientation is active. The vertical
                        // and horizontal item sets are handled separately and are never both
                        // changed.
                        if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                            if (bitmapCount == 2) {
                                // Every used item first gets setIsCanDrawBitmap(false) and then
                                // redraw(), and this happens before captureView. Moving the
                                // capture above these calls would capture the items in their
                                // previous draw state.
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.redraw();
                                verticalSpliceItem2.redraw();
                            } else if (bitmapCount == 3) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.redraw();
                                verticalSpliceItem2.redraw();
                                verticalSpliceItem3.redraw();
                            } else if (bitmapCount == 4) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.redraw();
                                verticalSpliceItem2.redraw();
                                verticalSpliceItem3.redraw();
                                verticalSpliceItem4.redraw();
                            } else if (bitmapCount == 5) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.redraw();
                                verticalSpliceItem2.redraw();
                                verticalSpliceItem3.redraw();
                                verticalSpliceItem4.redraw();
                                verticalSpliceItem5.redraw();
                            } else if (bitmapCount == 6) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem6.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.redraw();
                                verticalSpliceItem2.redraw();
                                verticalSpliceItem3.redraw();
                                verticalSpliceItem4.redraw();
                                verticalSpliceItem5.redraw();
                                verticalSpliceItem6.redraw();
                            } else if (bitmapCount == 7) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem6.setIsCanDrawBitmap(false);
                                verticalSpliceItem7.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.redraw();
                                verticalSpliceItem2.redraw();
                                verticalSpliceItem3.redraw();
                                verticalSpliceItem4.redraw();
                                verticalSpliceItem5.redraw();
                                verticalSpliceItem6.redraw();
                                verticalSpliceItem7.redraw();
                            } else if (bitmapCount == 8) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem6.setIsCanDrawBitmap(false);
                                verticalSpliceItem7.setIsCanDrawBitmap(false);
                                verticalSpliceItem8.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.redraw();
                                verticalSpliceItem2.redraw();
                                verticalSpliceItem3.redraw();
                                verticalSpliceItem4.redraw();
                                verticalSpliceItem5.redraw();
                                verticalSpliceItem6.redraw();
                                verticalSpliceItem7.redraw();
                                verticalSpliceItem8.redraw();
                            } else if (bitmapCount == 9) {
                                verticalSpliceItem1.setIsCanDrawBitmap(false);
                                verticalSpliceItem2.setIsCanDrawBitmap(false);
                                verticalSpliceItem3.setIsCanDrawBitmap(false);
                                verticalSpliceItem4.setIsCanDrawBitmap(false);
                                verticalSpliceItem5.setIsCanDrawBitmap(false);
                                verticalSpliceItem6.setIsCanDrawBitmap(false);
                                verticalSpliceItem7.setIsCanDrawBitmap(false);
                                verticalSpliceItem8.setIsCanDrawBitmap(false);
                                verticalSpliceItem9.setIsCanDrawBitmap(false);
                                verticalSpliceItem1.redraw();
                                verticalSpliceItem2.redraw();
                                verticalSpliceItem3.redraw();
                                verticalSpliceItem4.redraw();
                                verticalSpliceItem5.redraw();
                                verticalSpliceItem6.redraw();
                                verticalSpliceItem7.redraw();
                                verticalSpliceItem8.redraw();
                                verticalSpliceItem9.redraw();
                            }

                            // The whole canvas container is captured. The splice strip is narrower
                            // and is centred horizontally, so its own width and height decide the
                            // crop.
                            Bitmap collageBitmap = captureView(canvasContainer);
                            int targetWidth = verticalSpliceContainer.getWidth();
                            int targetHeight = verticalSpliceContainer.getHeight();
                            // Crop the horizontally centred collage and scale its width to 1024 px
                            try {
                                // The crop starts at half the spare width. For example, a 1080 px
                                // wide capture with a 900 px strip starts at x = 90. The result is
                                // then scaled so its width is 1024. A strip exactly 1024 wide
                                // keeps its size.
                                collageBitmap = BitmapUtil.cropBitmap(collageBitmap, (collageBitmap.getWidth() - targetWidth) / 2, 0, targetWidth, targetHeight);
                                if (targetWidth < 1024) {
                                    collageBitmap = Bitmap.createScaledBitmap(collageBitmap, 1024, CommonUtils.roundScaleChain(1024.0F, targetWidth, 1.0f, targetHeight), true);
                                } else if (targetWidth > 1024) {
                                    // Height keeps the aspect ratio: targetHeight / (targetWidth /
                                    // 1024). For example, a 2048 x 3000 strip becomes 1024 x 1500.
                                    // Math.round rounds to the nearest pixel.
                                    collageBitmap = Bitmap.createScaledBitmap(collageBitmap, 1024, Math.round((float) targetHeight / ((float) targetWidth / 1024.0F * 1.0f)), true);
                                }
                            } catch (Exception ignored) {
                            }
                            AppVariant.showPrimeStickerDialog(this, collageBitmap);
                        } else {
                            if (bitmapCount == 2) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.redraw();
                                horizontalSpliceItem2.redraw();
                            } else if (bitmapCount == 3) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.redraw();
                                horizontalSpliceItem2.redraw();
                                horizontalSpliceItem3.redraw();
                            } else if (bitmapCount == 4) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.redraw();
                                horizontalSpliceItem2.redraw();
                                horizontalSpliceItem3.redraw();
                                horizontalSpliceItem4.redraw();
                            } else if (bitmapCount == 5) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.redraw();
                                horizontalSpliceItem2.redraw();
                                horizontalSpliceItem3.redraw();
                                horizontalSpliceItem4.redraw();
                                horizontalSpliceItem5.redraw();
                            } else if (bitmapCount == 6) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem6.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.redraw();
                                horizontalSpliceItem2.redraw();
                                horizontalSpliceItem3.redraw();
                                horizontalSpliceItem4.redraw();
                                horizontalSpliceItem5.redraw();
                                horizontalSpliceItem6.redraw();
                            } else if (bitmapCount == 7) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem6.setIsCanDrawBitmap(false);
                                horizontalSpliceItem7.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.redraw();
                                horizontalSpliceItem2.redraw();
                                horizontalSpliceItem3.redraw();
                                horizontalSpliceItem4.redraw();
                                horizontalSpliceItem5.redraw();
                                horizontalSpliceItem6.redraw();
                                horizontalSpliceItem7.redraw();
                            } else if (bitmapCount == 8) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem6.setIsCanDrawBitmap(false);
                                horizontalSpliceItem7.setIsCanDrawBitmap(false);
                                horizontalSpliceItem8.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.redraw();
                                horizontalSpliceItem2.redraw();
                                horizontalSpliceItem3.redraw();
                                horizontalSpliceItem4.redraw();
                                horizontalSpliceItem5.redraw();
                                horizontalSpliceItem6.redraw();
                                horizontalSpliceItem7.redraw();
                                horizontalSpliceItem8.redraw();
                            } else if (bitmapCount == 9) {
                                horizontalSpliceItem1.setIsCanDrawBitmap(false);
                                horizontalSpliceItem2.setIsCanDrawBitmap(false);
                                horizontalSpliceItem3.setIsCanDrawBitmap(false);
                                horizontalSpliceItem4.setIsCanDrawBitmap(false);
                                horizontalSpliceItem5.setIsCanDrawBitmap(false);
                                horizontalSpliceItem6.setIsCanDrawBitmap(false);
                                horizontalSpliceItem7.setIsCanDrawBitmap(false);
                                horizontalSpliceItem8.setIsCanDrawBitmap(false);
                                horizontalSpliceItem9.setIsCanDrawBitmap(false);
                                horizontalSpliceItem1.redraw();
                                horizontalSpliceItem2.redraw();
                                horizontalSpliceItem3.redraw();
                                horizontalSpliceItem4.redraw();
                                horizontalSpliceItem5.redraw();
                                horizontalSpliceItem6.redraw();
                                horizontalSpliceItem7.redraw();
                                horizontalSpliceItem8.redraw();
                                horizontalSpliceItem9.redraw();
                            }

                            // Horizontal splice: the strip is centred vertically, so the crop
                            // offset is taken from the height. Scaling then makes the height 1024
                            // instead of the width.
                            Bitmap collageBitmap = captureView(canvasContainer);
                            int targetWidth = horizontalSpliceContainer.getWidth();
                            int targetHeight = horizontalSpliceContainer.getHeight();
                            // Crop the vertically centred collage and scale its height to 1024 px
                            try {
                                // For example, a 1600 px tall capture with a 1200 px strip starts
                                // at y = 200.
                                collageBitmap = BitmapUtil.cropBitmap(collageBitmap, 0, (collageBitmap.getHeight() - targetHeight) / 2, targetWidth, targetHeight);
                                if (targetHeight < 1024) {
                                    collageBitmap = Bitmap.createScaledBitmap(collageBitmap, CommonUtils.roundScaleChain(1024.0F, targetHeight, 1.0f, targetWidth), 1024, true);
                                } else if (targetHeight > 1024) {
                                    // Width keeps the aspect ratio: targetWidth / (targetHeight /
                                    // 1024). For example, a 3000 x 2048 strip becomes 1500 x 1024.
                                    // A strip exactly 1024 tall keeps its size.
                                    collageBitmap = Bitmap.createScaledBitmap(collageBitmap, Math.round((float) targetWidth / ((float) targetHeight / 1024.0F * 1.0f)), 1024, true);
                                }
                            } catch (Exception ignored) {
                            }
                            AppVariant.showPrimeStickerDialog(this, collageBitmap);
                        }
                    } else {
                        // Non-splice path. The highlight of whichever collage view is active is
                        // removed before capture: a border colour of 0 for mode 0, and
                        // clearSelection for modes 1 and 2. Any other mode value captures with no
                        // highlight cleared. No crop or scale is applied here.
                        clearEditState();
                        if (puzzleMode != 0) {
                            if (puzzleMode != 1) {
                                if (puzzleMode == 2) {
                                    freePathView.clearSelection();
                                }
                            } else {
                                freePuzzleView.clearSelection();
                            }
                        } else {
                            puzzleView.setSelectedBorderColor(0);
                        }
                        AppVariant.showPrimeStickerDialog(this, captureView(canvasContainer));
                    }
                } else {
                    // Variants without prime-sticker support get no preview. They only get the
                    // purchase screen and a toast, and the save is still skipped.
                    Intent premiumIntent = new Intent("show_prime_view");
                    premiumIntent.setPackage(getPackageName());
                    sendBroadcast(premiumIntent);
                    ToastUtil.makeText(this, "Used prime stickers", 1).show();
                }
            } else {
                // The normal save. OutOfMemoryError is caught together with exceptions, so a large
                // collage that runs out of memory shows the error toast and does not end the
                // activity.
                try {
                    saveCollage();
                } catch (Exception | OutOfMemoryError e) {
                    int toastDuration = ToastUtil.defaultDuration;
                    ToastUtil.makeText(this, getResources().getText(com.camera.iphone11.pro.R.string.error), 0).show();
                }
            }
        } else if (view == albumButton) {
            // The flag is written before the picker opens. This marks the picker result as a
            // replacement of photos in this collage, not a new selection.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("change_photo", true).apply();
            ActivityNavigator.openPhotoPicker(this, 0, true, 0);
            overridePendingTransition(com.camera.iphone11.pro.R.anim.activity_in_from_left_to_screen,
                    com.camera.iphone11.pro.R.anim.activity_out);
        } else if (view == rotateButton) {
            // When the splice layout is gone, the transform applies to the active collage view
            // chosen by puzzleMode: 0 is the grid puzzle, 1 the free puzzle, 2 the free path. Any
            // other mode does nothing.
            if (spliceLayout.getVisibility() == View.GONE) {
                if (puzzleMode != 0) {
                    if (puzzleMode != 1) {
                        if (puzzleMode == 2) {
                            freePathView.rotate(90f);
                        }
                    } else {
                        freePuzzleView.rotate(90f);
                    }
                } else {
                    puzzleView.rotate(90f);
                }
            } else {
                // In splice mode, pageCount selects the single item, 1 to 9, that receives the
                // rotation, and only in the visible orientation. A pageCount of 0 or above 9
                // rotates nothing.
                if (pageCount == 1) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem1.rotate();
                    } else {
                        horizontalSpliceItem1.rotate();
                    }
                } else if (pageCount == 2) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem2.rotate();
                    } else {
                        horizontalSpliceItem2.rotate();
                    }
                } else if (pageCount == 3) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem3.rotate();
                    } else {
                        horizontalSpliceItem3.rotate();
                    }
                } else if (pageCount == 4) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem4.rotate();
                    } else {
                        horizontalSpliceItem4.rotate();
                    }
                } else if (pageCount == 5) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem5.rotate();
                    } else {
                        horizontalSpliceItem5.rotate();
                    }
                } else if (pageCount == 6) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem6.rotate();
                    } else {
                        horizontalSpliceItem6.rotate();
                    }
                } else if (pageCount == 7) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem7.rotate();
                    } else {
                        horizontalSpliceItem7.rotate();
                    }
                } else if (pageCount == 8) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem8.rotate();
                    } else {
                        horizontalSpliceItem8.rotate();
                    }
                } else if (pageCount == 9) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem9.rotate();
                    } else {
                        horizontalSpliceItem9.rotate();
                    }
                }
            }

            boolean debug = AppConfig.debug;
        } else if (view == flipHorizontalButton) {
            // Same dispatch as rotate: the active collage view by puzzleMode, or the one splice
            // item chosen by pageCount.
            if (spliceLayout.getVisibility() == View.GONE) {
                if (puzzleMode != 0) {
                    if (puzzleMode != 1) {
                        if (puzzleMode == 2) {
                            freePathView.flipHorizontal();
                        }
                    } else {
                        freePuzzleView.flipHorizontal();
                    }
                } else {
                    puzzleView.flipHorizontal();
                }
            } else {
                if (pageCount == 1) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem1.flipHorizontal();
                    } else {
                        horizontalSpliceItem1.flipHorizontal();
                    }
                } else if (pageCount == 2) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem2.flipHorizontal();
                    } else {
                        horizontalSpliceItem2.flipHorizontal();
                    }
                } else if (pageCount == 3) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem3.flipHorizontal();
                    } else {
                        horizontalSpliceItem3.flipHorizontal();
                    }
                } else if (pageCount == 4) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem4.flipHorizontal();
                    } else {
                        horizontalSpliceItem4.flipHorizontal();
                    }
                } else if (pageCount == 5) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem5.flipHorizontal();
                    } else {
                        horizontalSpliceItem5.flipHorizontal();
                    }
                } else if (pageCount == 6) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem6.flipHorizontal();
                    } else {
                        horizontalSpliceItem6.flipHorizontal();
                    }
                } else if (pageCount == 7) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem7.flipHorizontal();
                    } else {
                        horizontalSpliceItem7.flipHorizontal();
                    }
                } else if (pageCount == 8) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem8.flipHorizontal();
                    } else {
                        horizontalSpliceItem8.flipHorizontal();
                    }
                } else if (pageCount == 9) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem9.flipHorizontal();
                    } else {
                        horizontalSpliceItem9.flipHorizontal();
                    }
                }
            }

            boolean debug = AppConfig.debug;
        } else if (view == flipVerticalButton) {
            // Same dispatch as rotate and horizontal flip.
            if (spliceLayout.getVisibility() == View.GONE) {
                if (puzzleMode != 0) {
                    if (puzzleMode != 1) {
                        if (puzzleMode == 2) {
                            freePathView.flipVertical();
                        }
                    } else {
                        freePuzzleView.flipVertical();
                    }
                } else {
                    puzzleView.flipVertical();
                }
            } else {
                if (pageCount == 1) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem1.flipVertical();
                    } else {
                        horizontalSpliceItem1.flipVertical();
                    }
                } else if (pageCount == 2) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem2.flipVertical();
                    } else {
                        horizontalSpliceItem2.flipVertical();
                    }
                } else if (pageCount == 3) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem3.flipVertical();
                    } else {
                        horizontalSpliceItem3.flipVertical();
                    }
                } else if (pageCount == 4) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem4.flipVertical();
                    } else {
                        horizontalSpliceItem4.flipVertical();
                    }
                } else if (pageCount == 5) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem5.flipVertical();
                    } else {
                        horizontalSpliceItem5.flipVertical();
                    }
                } else if (pageCount == 6) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem6.flipVertical();
                    } else {
                        horizontalSpliceItem6.flipVertical();
                    }
                } else if (pageCount == 7) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem7.flipVertical();
                    } else {
                        horizontalSpliceItem7.flipVertical();
                    }
                } else if (pageCount == 8) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem8.flipVertical();
                    } else {
                        horizontalSpliceItem8.flipVertical();
                    }
                } else if (pageCount == 9) {
                    if (verticalSpliceContainer.getVisibility() == View.VISIBLE) {
                        verticalSpliceItem9.flipVertical();
                    } else {
                        horizontalSpliceItem9.flipVertical();
                    }
                }
            }

            boolean debug = AppConfig.debug;
        } else if (view == freePuzzleButton) {
            // The catch hides any failure. If a view or adapter is still null, the switch can stop
            // halfway and leave puzzleMode unchanged.
            try {
                if (puzzleMode != 1) {
                    freePuzzleView.setVisibility(View.VISIBLE);
                    puzzleView.setVisibility(View.GONE);
                    freePathView.setVisibility(View.GONE);
                    freePuzzleChooseIcon.setVisibility(View.VISIBLE);
                    puzzleAdapter.clearSelection();
                    freePathAdapter.clearSelection();
                    puzzleMode = 1;
                }
            } catch (Exception ignored) {
            }
        } else if (view == confirmButton) {
            // handled == true keeps the current edit panel open. Only the filter branch can return
            // true, through applyFilter, and every other mode always falls through to the main
            // menu.
            boolean handled;
            // Each mode number pairs with its fragment: 1 text, 2 sticker, 3 doodle, 4 background,
            // 5 border, 6 ratio, 7 tag, 8 filter. Any other mode applies nothing and still returns
            // to the main menu.
            if (currentMode == 3) {
                // Doodle input is switched off before the fragment applies its strokes, so drawing
                // stops as soon as the edit is committed.
                doodleView.setIsDoodle(false);
                doodleFragment.applyChanges();
                handled = false;
            } else if (currentMode == 4) {
                backgroundFragment.applyBackground();
                backgroundFragment.closeMenu();
                handled = false;
            } else if (currentMode == 7) {
                tagView.finishEditing();
                addTagFragment.applyTag();
                handled = false;
            } else if (currentMode == 1) {
                textStickerView.finishEditing();
                addTextFragment.applyChanges();
                handled = false;
            } else if (currentMode == 8) {
                // The flag is reset before applyFilter, so it only reflects a filter applied
                // during this confirm.
                filterApplied = false;
                handled = filterListFragment.applyFilter();
            } else {
                if (currentMode == 2) {
                    stickerFragment.applyChanges();
                } else if (currentMode == 6) {
                    ratioFragment.applyChanges();
                } else if (currentMode == 5) {
                    borderFragment.applyChanges();
                }
                handled = false;
            }

            // Returning to the main menu resets the mode to 0, moves the pager to page 0 and
            // refreshes the menu. The save button is shown again.
            if (!handled) {
                clearEditState();
                currentMode = 0;
                viewPager.setCurrentItem(0);
                updateMainMenu();
                boolean debug = AppConfig.debug;

                saveButton.setVisibility(View.VISIBLE);
                // The ad badge is only updated on premium and subscription variants. It is shown
                // until either purchase flag is set. On other variants its visibility stays as it
                // was.
                if (AppVariant.isPremiumPackage(getPackageName()) || AppVariant.isSubscriptionPackage(getPackageName())) {
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
                            !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                        adBadge.setVisibility(View.VISIBLE);
                    } else {
                        adBadge.setVisibility(View.GONE);
                    }
                }

                // In splice mode, the splice menu is reopened by a click, and the background,
                // border and ratio buttons are hidden, because those tools are not offered for
                // splice. The catch covers menu buttons that do not exist yet.
                if (spliceLayout.getVisibility() == View.VISIBLE) {
                    try {
                        mainMenuFragment.btnSplice.performClick();
                        mainMenuFragment.btnBackground.setVisibility(View.GONE);
                        mainMenuFragment.btnBorder.setVisibility(View.GONE);
                        mainMenuFragment.btnRatio.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }

                // Sticker borders and control icons are turned back on after an edit, but only
                // when at least one sticker exists.
                if (stickerView.getStickerCount() > 0) {
                    stickerView.setShowBorder(true);
                    stickerView.setShowIcons(true);
                }
            }
        } else if (view == cancelButton) {
            // Cancel leaves the current mode without applying changes. In splice mode it then
            // reopens the splice menu, the same way confirm does.
            exitCurrentMode();
            if (spliceLayout.getVisibility() == View.VISIBLE) {
                try {
                    mainMenuFragment.btnSplice.performClick();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
