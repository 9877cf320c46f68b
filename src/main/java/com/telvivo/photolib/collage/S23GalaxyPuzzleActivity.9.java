/*
 * Handles every button click in a photo collage editor: back navigation, the save button
 * (hintText), album photo replacement, rotate, flip and reverse, switching to free-puzzle mode,
 * and confirming or cancelling an open editing panel. Several fields together decide which view an
 * action reaches. When spliceLayout is GONE, collageMode picks puzzleView (0), freePuzzleView (1)
 * or freePathView (2). Otherwise activeSpliceIndex picks one of nine slots, and bottomBar's
 * visibility picks between the spliceItemView set and the horizontalItem set. The save branch
 * computes isCollageMode from the placed stickers and shared preferences, and then either saves
 * the collage or shows a prime prompt with a cropped preview.
 */
package com.telvivo.photolib.collage;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.base.common.imageanim.MySeekBarView;
import com.camera.iphone11.pro.R;
import com.camera12gallery.editimagesingleselector.CamImageSingleSelectorActivity;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.adapt.BottomGalleryAdapter;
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
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.bramerel.sticker.StickerView;

import lib.base.common.helper.StatusBarHelper;
import app.core.common.device.BeautyImageUtils;
import app.common.base.toast.ToastUtil;
import lib.image.util.bitmap.BitmapCropHelper;
import lib.sticker.model.StickerInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Ninth slot of the spliceItemView set; slots 1 to 9 match activeSpliceIndex values 1 to 9 and
     * are used while bottomBar is visible.
     */
    public SpliceItemView9 spliceItemView9;
    /**
     * Ninth slot of the parallel horizontalItem set, which receives the same actions whenever
     * bottomBar is not visible.
     */
    public SpliceItemView9 horizontalItem9;
    public FrameLayout collageFrame;
    public TextStickerView textStickerView;
    public PuzzleAdapter puzzleAdapter;
    public ImageView freePuzzleChooseIcon;
    public LinearLayout btnAlbum;
    /**
     * Cleared when the filter panel (menuMode 8) is confirmed, before the filter fragment decides
     * whether the panel may close.
     */
    public boolean dialogShowing;
    public LinearLayout btnRotate;
    public LinearLayout bottomPanel;
    public LinearLayout btnReversal;
    public ImageView backButton;
    public TextView hintText;
    public FreePuzzleView freePuzzleView;
    public ImageView adBanner;
    public SquareImageView squareImage;
    public PuzzleView puzzleView;
    public FreePathView freePathView;
    public RecyclerView bottomGalleryRecycler;
    public ImageView confirmIcon;
    public FreePathAdapter freePathAdapter;
    public SpliceLayout spliceLayout;
    public LinearLayout bottomBar;
    public BottomGalleryAdapter bottomGalleryAdapter;
    public LinearLayout controlsLayout;
    public LinearLayout bottomBar2;
    public AddTextFragment addTextFragment;
    public SpliceItemView1 spliceItemView1;
    public MainMenuFragment mainMenuFragment;
    public SpliceItemView1 horizontalItem1;
    public StirckerFragment stickerFragment;
    public SpliceItemView2 spliceItemView2;
    public DoodleFragment doodleFragment;
    public SpliceItemView2 horizontalItem2;
    public SpliceItemView3 spliceItemView3;
    public DoodleView doodleView;
    public SpliceItemView3 horizontalItem3;
    public BackgroundFragment backgroundFragment;
    public SpliceItemView4 spliceItemView4;
    public BorderFragment borderFragment;
    public SpliceItemView4 horizontalItem4;
    public RatioFragment ratioFragment;
    public SpliceItemView5 spliceItemView5;
    public AddTagFragment addTagFragment;
    public SpliceItemView5 horizontalItem5;
    public FilterListFragment filterListFragment;
    public SpliceItemView6 spliceItemView6;
    public StickerView stickerView;
    public SpliceItemView6 horizontalItem6;
    public SpliceItemView7 spliceItemView7;
    public SpliceItemView7 horizontalItem7;
    public MySeekBarView seekBarView;
    public SpliceItemView8 spliceItemView8;
    public LinearLayout seekBarLayout;
    public SpliceItemView8 horizontalItem8;
    public FrameLayout canvasFrame;
    /**
     * Slot (1 to 9) that rotate, flip and reverse act on while spliceLayout is not GONE; the
     * default 0, or any value outside 1 to 9, matches no branch, so those buttons do nothing.
     */
    public int activeSpliceIndex = 0;
    /**
     * Chooses the target view while spliceLayout is GONE: 0 is puzzleView, 1 is freePuzzleView and
     * 2 is freePathView; any other value makes rotate, flip, reverse and selection clearing do
     * nothing.
     */
    public int collageMode = 0;
    /**
     * Only the size of this list is read here. A size from 2 to 9 decides how many slots get
     * drawing disabled before a snapshot; any other size disables none.
     */
    public List<Bitmap> collageBitmaps = new ArrayList<>();
    /**
     * Written only by the hintText handler: true means at least one placed sticker matched no free
     * sticker name and no entitlement cleared it, and it sends the click to the prime prompt
     * instead of saving.
     */
    public boolean isCollageMode = false;

    /**
     * Implements FreePuzzleView.Callback; the constructor accepts a FreePuzzleHost but stores no
     * reference to it, so instances carry no state.
     */
    public class FreePuzzleListener implements FreePuzzleView.Callback {
        public FreePuzzleListener(FreePuzzleHost freePuzzleHost) {
        }
    }

    /**
     * Compares the clicked view by identity with the stored fields, and each view matches at most
     * one branch; a view matching none of them falls through silently.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // A nonzero menuMode means an editing panel is open, so back leaves that panel first;
            // the exit dialog is shown only from the main menu (menuMode 0).
            if (menuMode != 0) {
                backToMainMenu();
            } else if (menuMode == 0) {
                boolean flag = BeautyImageUtils.debug;
                showExitDialog();
            }
        } else if (v == hintText) {
            // For a prime or prime-gated package whose user has neither is_remove_ad nor
            // is_prime_month set, it broadcasts show_prime_view and returns without saving;
            // setPackage limits the broadcast to receivers in this app.
            if ((StatusBarHelper.isPrimePackage(getPackageName()) || StatusBarHelper.isPrimeGatedPackage(getPackageName()))
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                Intent intent2 = new Intent("show_prime_view");
                intent2.setPackage(getPackageName());
                sendBroadcast(intent2);
                return;
            }
            // A sticker counts as prime unless its path contains one of the free sticker names
            if (stickerView.getStickerCount() > 0) {
                // Reset before the scan, so a result left over from an earlier click cannot carry
                // into this one.
                isCollageMode = false;

                for (int i = 0; i < stickerView.getStickerCount(); i++) {
                    // Assumes every sticker's drawable is a StickerInfo; any other drawable type
                    // would throw ClassCastException here.
                    StickerInfo weatherSticker = (StickerInfo) this.stickerView.stickers.get(i).getDrawable();

                    // Each sticker starts out flagged as prime, and the inner loop clears the flag
                    // if any free name is a substring of its path. The outer loop stops at the
                    // first sticker still flagged. Example: paths "s/heart.png" and "s/crown.png"
                    // with free names ["heart"] leave the flag false after the first sticker and
                    // true after the second, then break.
                    isCollageMode = true;
                    for (int j = 0; j < stickerFragment.freeStickerNames.size(); j++) {
                        if (weatherSticker.path.contains(stickerFragment.freeStickerNames.get(j))) {
                            isCollageMode = false;
                        }
                    }
                    if (isCollageMode) {
                        break;
                    }
                }
            } else {
                isCollageMode = false;
            }

            // Any of the three entitlements clears the flag. watch_ad_success is reset to false
            // whenever this branch runs, so a watched ad unlocks a single save.
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false) ||
                    PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                isCollageMode = false;
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
            }

            // Prime and free-sticker packages never block saving because of stickers, whatever the
            // scan found.
            if (StatusBarHelper.isPrimePackage(getPackageName()) || StatusBarHelper.isFreeStickerPackage(getPackageName())) {
                isCollageMode = false;
            }

            if (isCollageMode) {
                // Prime-dialog packages get a dialog with a preview image of the collage; every
                // other package gets a broadcast and a toast.
                if (StatusBarHelper.isPrimeDialogPackage(getPackageName())) {

                    if (this.spliceLayout.getVisibility() == View.VISIBLE) {
                        // Edit state is reset first so the snapshot taken below reflects the
                        // committed collage.
                        resetEditState();

                        // If the panel's top bar is showing, clicking its confirm icon (or,
                        // failing that, its back icon) runs that icon's click handler to close the
                        // open panel before the capture.
                        if (topBar.getVisibility() == View.VISIBLE &&
                                panelConfirmIcon.getVisibility() == View.VISIBLE) {
                            if (panelConfirmIcon != null) {
                                panelConfirmIcon.performClick();
                            }
                        } else if (topBar.getVisibility() == View.VISIBLE &&
                                panelBackIcon.getVisibility() == View.VISIBLE) {
                            if (panelBackIcon != null) {
                                panelBackIcon.performClick();
                            }
                        }

                        // The number of loaded bitmaps decides how many slots take part. Only
                        // counts from 2 to 9 have a branch; with any other count no slot is
                        // changed, but the snapshot is still taken.
                        int collageCount = collageBitmaps.size();
                        // Clears the selection on the splice layout before the snapshot is taken.
                        spliceLayout.clearSelection();

                        // Visible bottomBar selects the spliceItemView set, whose preview is later
                        // cropped across its width; otherwise the horizontalItem set is used and
                        // cropped across its height.
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            if (collageCount == 2) {
                                // Each slot up to collageCount gets setIsCanDrawBitmap(false) and
                                // then redraw(), so the slot repaints with that flag applied
                                // before createViewBitmap reads it.
                                spliceItemView1.setIsCanDrawBitmap(false);
                                spliceItemView2.setIsCanDrawBitmap(false);

                                spliceItemView1.redraw();
                                spliceItemView2.redraw();
                            } else if (collageCount == 3) {
                                spliceItemView1.setIsCanDrawBitmap(false);
                                spliceItemView2.setIsCanDrawBitmap(false);
                                spliceItemView3.setIsCanDrawBitmap(false);

                                spliceItemView1.redraw();
                                spliceItemView2.redraw();
                                spliceItemView3.redraw();
                            } else if (collageCount == 4) {
                                spliceItemView1.setIsCanDrawBitmap(false);
                                spliceItemView2.setIsCanDrawBitmap(false);
                                spliceItemView3.setIsCanDrawBitmap(false);
                                spliceItemView4.setIsCanDrawBitmap(false);

                                spliceItemView1.redraw();
                                spliceItemView2.redraw();
                                spliceItemView3.redraw();
                                spliceItemView4.redraw();
                            } else if (collageCount == 5) {
                                spliceItemView1.setIsCanDrawBitmap(false);
                                spliceItemView2.setIsCanDrawBitmap(false);
                                spliceItemView3.setIsCanDrawBitmap(false);
                                spliceItemView4.setIsCanDrawBitmap(false);
                                spliceItemView5.setIsCanDrawBitmap(false);

                                spliceItemView1.redraw();
                                spliceItemView2.redraw();
                                spliceItemView3.redraw();
                                spliceItemView4.redraw();
                                spliceItemView5.redraw();
                            } else if (collageCount == 6) {
                                spliceItemView1.setIsCanDrawBitmap(false);
                                spliceItemView2.setIsCanDrawBitmap(false);
                                spliceItemView3.setIsCanDrawBitmap(false);
                                spliceItemView4.setIsCanDrawBitmap(false);
                                spliceItemView5.setIsCanDrawBitmap(false);
                                spliceItemView6.setIsCanDrawBitmap(false);

                                spliceItemView1.redraw();
                                spliceItemView2.redraw();
                                spliceItemView3.redraw();
                                spliceItemView4.redraw();
                                spliceItemView5.redraw();
                                spliceItemView6.redraw();
                            } else if (collageCount == 7) {
                                spliceItemView1.setIsCanDrawBitmap(false);
                                spliceItemView2.setIsCanDrawBitmap(false);
                                spliceItemView3.setIsCanDrawBitmap(false);
                                spliceItemView4.setIsCanDrawBitmap(false);
                                spliceItemView5.setIsCanDrawBitmap(false);
                                spliceItemView6.setIsCanDrawBitmap(false);
                                spliceItemView7.setIsCanDrawBitmap(false);

                                spliceItemView1.redraw();
                                spliceItemView2.redraw();
                                spliceItemView3.redraw();
                                spliceItemView4.redraw();
                                spliceItemView5.redraw();
                                spliceItemView6.redraw();
                                spliceItemView7.redraw();
                            } else if (collageCount == 8) {
                                spliceItemView1.setIsCanDrawBitmap(false);
                                spliceItemView2.setIsCanDrawBitmap(false);
                                spliceItemView3.setIsCanDrawBitmap(false);
                                spliceItemView4.setIsCanDrawBitmap(false);
                                spliceItemView5.setIsCanDrawBitmap(false);
                                spliceItemView6.setIsCanDrawBitmap(false);
                                spliceItemView7.setIsCanDrawBitmap(false);
                                spliceItemView8.setIsCanDrawBitmap(false);

                                spliceItemView1.redraw();
                                spliceItemView2.redraw();
                                spliceItemView3.redraw();
                                spliceItemView4.redraw();
                                spliceItemView5.redraw();
                                spliceItemView6.redraw();
                                spliceItemView7.redraw();
                                spliceItemView8.redraw();
                            } else if (collageCount == 9) {
                                spliceItemView1.setIsCanDrawBitmap(false);
                                spliceItemView2.setIsCanDrawBitmap(false);
                                spliceItemView3.setIsCanDrawBitmap(false);
                                spliceItemView4.setIsCanDrawBitmap(false);
                                spliceItemView5.setIsCanDrawBitmap(false);
                                spliceItemView6.setIsCanDrawBitmap(false);
                                spliceItemView7.setIsCanDrawBitmap(false);
                                spliceItemView8.setIsCanDrawBitmap(false);
                                spliceItemView9.setIsCanDrawBitmap(false);

                                spliceItemView1.redraw();
                                spliceItemView2.redraw();
                                spliceItemView3.redraw();
                                spliceItemView4.redraw();
                                spliceItemView5.redraw();
                                spliceItemView6.redraw();
                                spliceItemView7.redraw();
                                spliceItemView8.redraw();
                                spliceItemView9.redraw();
                            }


                            // Captures the whole collageFrame as a bitmap, which is then cut down
                            // to the bottomBar strip.
                            Bitmap bitmap = createViewBitmap(collageFrame);

                            // bottomBar's measured size is the crop rectangle: its full height,
                            // centred horizontally in the snapshot.
                            int width = bottomBar.getWidth();
                            int height = bottomBar.getHeight();
                            // Crop to the visible strip and scale it to a width of 1024
                            try {
                                // Example: a 1080-wide snapshot with a 900 x 1600 bar gives left =
                                // 90. Because 900 < 1024, f = 1600 / 900 ≈ 1.778 and the preview
                                // becomes 1024 x 1820. A 1200 x 800 bar instead gives f = 1.5 and
                                // 1024 x 683. A width of exactly 1024 skips scaling. Both scaling
                                // branches keep the aspect ratio.
                                int left = (bitmap.getWidth() - width) / 2;
                                bitmap = BitmapCropHelper.crop(bitmap, left, 0, width, height);

                                if (width < 1024) {
                                    float f = height / (width * 1.0f);

                                    int newWidth = 1024;
                                    int newHeight = Math.round(1024 * f * 1.0f);

                                    // The final true argument requests bilinear filtering from
                                    // Bitmap.createScaledBitmap while resizing.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

                                } else if (width > 1024) {
                                    float f = width / (height * 1.0f);

                                    int newWidth = 1024;
                                    int newHeight = Math.round(1024 / (f * 1.0f));

                                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                                }
                            } catch (Exception e) {
                            }

                            // Opens the prime dialog with this activity and the prepared preview
                            // bitmap.
                            StatusBarHelper.showPrimeDialog(this, bitmap);
                        } else {
                            if (collageCount == 2) {
                                // Same redraw pattern as the spliceItemView branch, applied to
                                // horizontalItem slots 1 up to collageCount.
                                horizontalItem1.setIsCanDrawBitmap(false);
                                horizontalItem2.setIsCanDrawBitmap(false);

                                horizontalItem1.redraw();
                                horizontalItem2.redraw();
                            } else if (collageCount == 3) {
                                horizontalItem1.setIsCanDrawBitmap(false);
                                horizontalItem2.setIsCanDrawBitmap(false);
                                horizontalItem3.setIsCanDrawBitmap(false);

                                horizontalItem1.redraw();
                                horizontalItem2.redraw();
                                horizontalItem3.redraw();
                            } else if (collageCount == 4) {
                                horizontalItem1.setIsCanDrawBitmap(false);
                                horizontalItem2.setIsCanDrawBitmap(false);
                                horizontalItem3.setIsCanDrawBitmap(false);
                                horizontalItem4.setIsCanDrawBitmap(false);

                                horizontalItem1.redraw();
                                horizontalItem2.redraw();
                                horizontalItem3.redraw();
                                horizontalItem4.redraw();
                            } else if (collageCount == 5) {
                                horizontalItem1.setIsCanDrawBitmap(false);
                                horizontalItem2.setIsCanDrawBitmap(false);
                                horizontalItem3.setIsCanDrawBitmap(false);
                                horizontalItem4.setIsCanDrawBitmap(false);
                                horizontalItem5.setIsCanDrawBitmap(false);

                                horizontalItem1.redraw();
                                horizontalItem2.redraw();
                                horizontalItem3.redraw();
                                horizontalItem4.redraw();
                                horizontalItem5.redraw();
                            } else if (collageCount == 6) {
                                horizontalItem1.setIsCanDrawBitmap(false);
                                horizontalItem2.setIsCanDrawBitmap(false);
                                horizontalItem3.setIsCanDrawBitmap(false);
                                horizontalItem4.setIsCanDrawBitmap(false);
                                horizontalItem5.setIsCanDrawBitmap(false);
                                horizontalItem6.setIsCanDrawBitmap(false);

                                horizontalItem1.redraw();
                                horizontalItem2.redraw();
                                horizontalItem3.redraw();
                                horizontalItem4.redraw();
                                horizontalItem5.redraw();
                                horizontalItem6.redraw();
                            } else if (collageCount == 7) {
                                horizontalItem1.setIsCanDrawBitmap(false);
                                horizontalItem2.setIsCanDrawBitmap(false);
                                horizontalItem3.setIsCanDrawBitmap(false);
                                horizontalItem4.setIsCanDrawBitmap(false);
                                horizontalItem5.setIsCanDrawBitmap(false);
                                horizontalItem6.setIsCanDrawBitmap(false);
                                horizontalItem7.setIsCanDrawBitmap(false);

                                horizontalItem1.redraw();
                                horizontalItem2.redraw();
                                horizontalItem3.redraw();
                                horizontalItem4.redraw();
                                horizontalItem5.redraw();
                                horizontalItem6.redraw();
                                horizontalItem7.redraw();
                            } else if (collageCount == 8) {
                                horizontalItem1.setIsCanDrawBitmap(false);
                                horizontalItem2.setIsCanDrawBitmap(false);
                                horizontalItem3.setIsCanDrawBitmap(false);
                                horizontalItem4.setIsCanDrawBitmap(false);
                                horizontalItem5.setIsCanDrawBitmap(false);
                                horizontalItem6.setIsCanDrawBitmap(false);
                                horizontalItem7.setIsCanDrawBitmap(false);
                                horizontalItem8.setIsCanDrawBitmap(false);

                                horizontalItem1.redraw();
                                horizontalItem2.redraw();
                                horizontalItem3.redraw();
                                horizontalItem4.redraw();
                                horizontalItem5.redraw();
                                horizontalItem6.redraw();
                                horizontalItem7.redraw();
                                horizontalItem8.redraw();
                            } else if (collageCount == 9) {
                                horizontalItem1.setIsCanDrawBitmap(false);
                                horizontalItem2.setIsCanDrawBitmap(false);
                                horizontalItem3.setIsCanDrawBitmap(false);
                                horizontalItem4.setIsCanDrawBitmap(false);
                                horizontalItem5.setIsCanDrawBitmap(false);
                                horizontalItem6.setIsCanDrawBitmap(false);
                                horizontalItem7.setIsCanDrawBitmap(false);
                                horizontalItem8.setIsCanDrawBitmap(false);
                                horizontalItem9.setIsCanDrawBitmap(false);

                                horizontalItem1.redraw();
                                horizontalItem2.redraw();
                                horizontalItem3.redraw();
                                horizontalItem4.redraw();
                                horizontalItem5.redraw();
                                horizontalItem6.redraw();
                                horizontalItem7.redraw();
                                horizontalItem8.redraw();
                                horizontalItem9.redraw();
                            }


                            // Takes a fresh snapshot of the whole frame, after the horizontalItem
                            // slots have redrawn.
                            Bitmap bitmap = createViewBitmap(collageFrame);

                            // bottomBar2's size is the crop rectangle here: its full width,
                            // centred vertically in the snapshot.
                            int width = bottomBar2.getWidth();
                            int height = bottomBar2.getHeight();
                            // Crop to the visible strip and scale it to a height of 1024
                            try {
                                // Example: an 800 x 600 strip gives f = 800 / 600 ≈ 1.333, so the
                                // preview becomes 1365 x 1024. A 900 x 1600 strip gives f ≈ 1.778
                                // and 576 x 1024. A height of exactly 1024 is left as it is.
                                // Exceptions are swallowed in the same way as in the other branch.
                                int top = (bitmap.getHeight() - height) / 2;
                                bitmap = BitmapCropHelper.crop(bitmap, 0, top, width, height);
                                if (height < 1024) {
                                    float f = width / (height * 1.0f);

                                    int newWidth = Math.round(1024 * f * 1.0f);
                                    int newHeight = 1024;

                                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

                                } else if (height > 1024) {
                                    float f = height / (width * 1.0f);

                                    int newWidth = Math.round(1024 / (f * 1.0f));
                                    int newHeight = 1024;

                                    bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                                }
                            } catch (Exception e) {
                            }

                            StatusBarHelper.showPrimeDialog(this, bitmap);
                        }
                    } else {
                        // Outside the splice layout the selection highlight is removed from the
                        // active collage view before capture: the free views clear their
                        // selection, and puzzleView gets a transparent border colour.
                        resetEditState();

                        int i = collageMode;
                        if (i != 0) {
                            if (i != 1) {
                                if (i == 2) {
                                    freePathView.clearSelection();
                                }
                            } else {
                                freePuzzleView.clearSelection();
                            }
                        } else {
                            puzzleView.setSelectedBorderColor(Color.TRANSPARENT);
                        }
                        // The preview here is the full collageFrame snapshot, with no crop or
                        // scaling.
                        StatusBarHelper.showPrimeDialog(this, createViewBitmap(collageFrame));
                    }
                } else {
                    // Packages without the prime dialog are sent to the prime screen by broadcast,
                    // followed by a toast that names prime stickers as the reason.
                    Intent intent2 = new Intent("show_prime_view");
                    intent2.setPackage(getPackageName());
                    sendBroadcast(intent2);
                    ToastUtil.makeText(this, "Used prime stickers", 1).show();
                }

            } else {

                // OutOfMemoryError is caught along with exceptions, so a collage too large to
                // render ends in an error toast instead of a crash.
                try {
                    saveCollageImage();
                } catch (Exception | OutOfMemoryError ex) {
                    int duration = ToastUtil.defaultDuration;
                    ToastUtil.makeText(this, getResources().getText(R.string.error), 0).show();
                }
            }
        } else if (v == btnAlbum) {
            // Writes change_photo = true to the default preferences before launching the picker,
            // so it is set by the time the picker's result arrives.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("change_photo", true).apply();
            // Opens the image picker in single-selection mode; its result comes back through
            // onActivityResult with request code 0.
            Intent intent3 = new Intent(this, CamImageSingleSelectorActivity.class);
            intent3.putExtra("max_select_count", 0);
            intent3.putExtra("is_single", true);
            startActivityForResult(intent3, 0);
            // Replaces the default activity transition with the slide-in and out animations.
            overridePendingTransition(R.anim.activity_in_from_left_to_screen, R.anim.activity_out);
        } else if (v == btnRotate) {
            // Only GONE counts as hidden: an INVISIBLE spliceLayout still routes rotation to the
            // splice slots.
            if (this.spliceLayout.getVisibility() == View.GONE) {
                int i3 = collageMode;
                if (i3 != 0) {
                    if (i3 != 1) {
                        if (i3 == 2) {
                            freePathView.rotate(90.0f);
                        }
                    } else {
                        freePuzzleView.rotate(90.0f);
                    }
                } else {
                    // puzzleView rotates only its selectedPiece by 90 degrees, while the free
                    // views rotate with no piece argument.
                    PuzzleView puzzleView2 = puzzleView;
                    puzzleView2.rotate(puzzleView2.selectedPiece, 90.0f, true);
                }
            } else if (activeSpliceIndex == 1) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView1.rotate();
                } else {
                    horizontalItem1.rotate();
                }
            } else if (activeSpliceIndex == 2) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView2.rotate();
                } else {
                    horizontalItem2.rotate();
                }
            } else if (activeSpliceIndex == 3) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView3.rotate();
                } else {
                    horizontalItem3.rotate();
                }
            } else if (activeSpliceIndex == 4) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView4.rotate();
                } else {
                    horizontalItem4.rotate();
                }
            } else if (activeSpliceIndex == 5) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView5.rotate();
                } else {
                    horizontalItem5.rotate();
                }
            } else if (activeSpliceIndex == 6) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView6.rotate();
                } else {
                    horizontalItem6.rotate();
                }
            } else if (activeSpliceIndex == 7) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView7.rotate();
                } else {
                    horizontalItem7.rotate();
                }
            } else if (activeSpliceIndex == 8) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView8.rotate();
                } else {
                    horizontalItem8.rotate();
                }
            } else if (activeSpliceIndex == 9) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView9.rotate();
                } else {
                    horizontalItem9.rotate();
                }
            }
            boolean flag = BeautyImageUtils.debug;
        } else if (v == bottomPanel) {
            if (this.spliceLayout.getVisibility() == View.GONE) {
                int i = collageMode;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            freePathView.flip();
                        }
                    } else {
                        freePuzzleView.flip();
                    }
                } else {
                    // As with rotation, puzzleView flips only its selectedPiece.
                    PuzzleView puzzleView3 = puzzleView;
                    puzzleView3.flip(puzzleView3.selectedPiece, true);
                }
            } else if (activeSpliceIndex == 1) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView1.flip();
                } else {
                    horizontalItem1.flip();
                }
            } else if (activeSpliceIndex == 2) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView2.flip();
                } else {
                    horizontalItem2.flip();
                }
            } else if (activeSpliceIndex == 3) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView3.flip();
                } else {
                    horizontalItem3.flip();
                }
            } else if (activeSpliceIndex == 4) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView4.flip();
                } else {
                    horizontalItem4.flip();
                }
            } else if (activeSpliceIndex == 5) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView5.flip();
                } else {
                    horizontalItem5.flip();
                }
            } else if (activeSpliceIndex == 6) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView6.flip();
                } else {
                    horizontalItem6.flip();
                }
            } else if (activeSpliceIndex == 7) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView7.flip();
                } else {
                    horizontalItem7.flip();
                }
            } else if (activeSpliceIndex == 8) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView8.flip();
                } else {
                    horizontalItem8.flip();
                }
            } else if (activeSpliceIndex == 9) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView9.flip();
                } else {
                    horizontalItem9.flip();
                }
            }
            boolean flag = BeautyImageUtils.debug;
        } else if (v == btnReversal) {
            if (this.spliceLayout.getVisibility() == View.GONE) {
                int i = collageMode;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            freePathView.reverse();
                        }
                    } else {
                        freePuzzleView.reverse();
                    }
                } else {
                    puzzleView.reverse();
                }
            } else if (activeSpliceIndex == 1) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView1.reverse();
                } else {
                    horizontalItem1.reverse();
                }
            } else if (activeSpliceIndex == 2) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView2.reverse();
                } else {
                    horizontalItem2.reverse();
                }
            } else if (activeSpliceIndex == 3) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView3.reverse();
                } else {
                    horizontalItem3.reverse();
                }
            } else if (activeSpliceIndex == 4) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView4.reverse();
                } else {
                    horizontalItem4.reverse();
                }
            } else if (activeSpliceIndex == 5) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView5.reverse();
                } else {
                    horizontalItem5.reverse();
                }
            } else if (activeSpliceIndex == 6) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView6.reverse();
                } else {
                    horizontalItem6.reverse();
                }
            } else if (activeSpliceIndex == 7) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView7.reverse();
                } else {
                    horizontalItem7.reverse();
                }
            } else if (activeSpliceIndex == 8) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView8.reverse();
                } else {
                    horizontalItem8.reverse();
                }
            } else if (activeSpliceIndex == 9) {
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    spliceItemView9.reverse();
                } else {
                    horizontalItem9.reverse();
                }
            }
            boolean flag = BeautyImageUtils.debug;
        } else {
            Exception error;
            // Switches to free-puzzle mode only when it is not already active: it shows
            // freePuzzleView, hides the other two views and clears both list adapters' selections.
            // collageMode is set last, so if any earlier call throws, the mode stays unchanged
            // even though some visibility changes have already been applied.
            if (v == this.squareImage) {
                try {
                    if (this.collageMode != 1) {
                        freePuzzleView.setVisibility(View.VISIBLE);
                        puzzleView.setVisibility(View.GONE);
                        freePathView.setVisibility(View.GONE);
                        freePuzzleChooseIcon.setVisibility(View.VISIBLE);
                        puzzleAdapter.clearSelection();
                        freePathAdapter.clearSelection();
                        collageMode = 1;
                    }
                } catch (Exception e) {
                    error = e;
                }
            } else if (v == panelConfirmIcon) {
                boolean z2;
                if (menuMode == 3) {
                    // Doodle drawing is turned off before doodleFragment.confirm() runs.
                    doodleView.setIsDoodle(false);
                    doodleFragment.confirm();
                    z2 = false;
                } else if (menuMode == 4) {
                    // The background panel applies the chosen background and hides itself instead
                    // of calling confirm().
                    backgroundFragment.applyBackground();
                    backgroundFragment.hide();
                    z2 = false;
                } else if (menuMode == 7) {
                    // Both the tag and text panels commit their view's content first and then call
                    // their fragment's confirm().
                    addTagView.commit();
                    addTagFragment.confirm();
                    z2 = false;
                } else if (menuMode == 1) {
                    textStickerView.commit();
                    addTextFragment.confirm();
                    z2 = false;
                } else if (menuMode == 8) {
                    this.dialogShowing = false;
                    z2 = this.filterListFragment.confirm();
                } else {
                    if (menuMode == 2) {
                        stickerFragment.confirm();
                    } else if (menuMode == 6) {
                        ratioFragment.confirm();
                    } else if (menuMode == 5) {
                        borderFragment.confirm();
                    }
                    z2 = false;
                }
                // A confirmed panel returns to the main menu: edit state is reset, menuMode goes
                // back to 0 and the pager shows page 0.
                if (!z2) {
                    resetEditState();
                    menuMode = 0;
                    mainPager.setCurrentItem(0);
                    // Throws NullPointerException if mainMenuFragment is null, before
                    // resetPanels() runs.
                    Objects.requireNonNull(mainMenuFragment);
                    resetPanels();
                    boolean flag = BeautyImageUtils.debug;
                    // Makes the save button visible again after the panel closes.
                    hintText.setVisibility(View.VISIBLE);

                    // Only prime and prime-gated packages change the ad banner: it is shown
                    // without is_remove_ad and is_prime_month, and hidden if either is set. Other
                    // packages keep the banner's current visibility.
                    if (StatusBarHelper.isPrimePackage(getPackageName()) || StatusBarHelper.isPrimeGatedPackage(getPackageName())) {
                        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                            adBanner.setVisibility(View.VISIBLE);
                        } else {
                            adBanner.setVisibility(View.GONE);
                        }
                    }

                    // In the splice layout, the main menu's first item is clicked and the layout,
                    // ratio and border items are hidden; any exception from these calls is
                    // ignored.
                    if (spliceLayout.getVisibility() == View.VISIBLE) {
                        try {
                            mainMenuFragment.firstMenuItem.performClick();
                            mainMenuFragment.layoutMenuItem.setVisibility(View.GONE);
                            mainMenuFragment.ratioMenuItem.setVisibility(View.GONE);
                            mainMenuFragment.borderMenuItem.setVisibility(View.GONE);
                        } catch (Exception e2) {
                        }
                    }
                    // Turns the sticker border and control icons back on after the panel closes,
                    // when at least one sticker is placed.
                    if (stickerView.getStickerCount() > 0) {
                        stickerView.setShowBorder(true);
                        stickerView.setShowIcons(true);
                    }
                }
            } else if (v == panelBackIcon) {
                // Cancelling a panel goes back to the main menu, then in the splice layout clicks
                // the main menu's first item again; exceptions from that click are ignored.
                backToMainMenu();
                if (spliceLayout.getVisibility() == View.VISIBLE) {
                    try {
                        mainMenuFragment.firstMenuItem.performClick();
                    } catch (Exception e) {
                        error = e;
                    }
                }
            }

        }
    }

}
