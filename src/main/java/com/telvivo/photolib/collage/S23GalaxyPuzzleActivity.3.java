/*
 * Holds the collage editing views (two splice arrangements, a grid puzzle, a free puzzle and a
 * free-path view) and drives saving and image replacement for them. saveCollageImage first picks a
 * DCIM-relative output path from the running package. If the splice layout is showing, it turns
 * off bitmap drawing on the populated item views and renders collageFrame. It then crops and
 * scales the result, stores it in resultBitmap and passes it to startSaveTask; otherwise it defers
 * to a save chosen by a stored preference. replaceBitmap pushes a new image into whichever
 * non-splice views exist, matching items by their image index. collageBitmaps decides how many
 * splice items are prepared, bitmaps decides whether first and second copies are kept, and
 * asyncLoadTask holds the latest save task.
 */
package com.telvivo.photolib.collage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.base.common.imageanim.MySeekBarView;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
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
import com.telvivo.photolib.puzzle.PuzzleView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;

import lib.base.common.helper.StatusBarHelper;
import app.common.base.toast.ToastUtil;
import app.core.common.device.BeautyImageUtils;
import lib.collage.model.freepath.FreePathItem;
import lib.collage.model.puzzle.PuzzleLayout;
import lib.collage.model.puzzle.PuzzlePiece;
import lib.image.crop.util.BitmapCropUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Collage editing activity.
 *
 * @see BaseCommonActivity
 * @see PuzzleView
 * @see SpliceLayout
 * @see FreePuzzleView
 * @see FreePathView
 */
public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    // ========== COLLAGE VIEWS ==========

    /**
     * Splice layout holding the splice item views
     */
    public SpliceLayout spliceLayout;

    /**
     * Puzzle view for grid-based layouts
     */
    public PuzzleView puzzleView;

    /**
     * Free puzzle view for freeform layouts
     */
    public FreePuzzleView freePuzzleView;

    /**
     * Free path view for path-based layouts
     */
    public FreePathView freePathView;

    // ========== SPLICE ITEM VIEWS ==========

    /**
     * Item views of the vertical splice layout
     */
    public SpliceItemView1 spliceItemView1;
    /**
     * Vertical items two to eight are switched off and refreshed during saving only when
     * collageBitmaps holds at least as many images as the item's position. With 4 images, items
     * five and up are left alone.
     */
    public SpliceItemView2 spliceItemView2;
    public SpliceItemView3 spliceItemView3;
    public SpliceItemView4 spliceItemView4;
    public SpliceItemView5 spliceItemView5;
    /**
     * Acts as the sixth vertical item. saveCollageImage touches it together with items one to five
     * whenever six or more images are loaded.
     */
    public SpliceItemView6 spliceItemView;
    public SpliceItemView7 spliceItemView7;
    public SpliceItemView8 spliceItemView8;

    /**
     * Item views of the horizontal splice layout
     */
    public SpliceItemView1 horizontalItem1;
    /**
     * The horizontal items are the set that saveCollageImage prepares whenever bottomBar is not
     * visible. As with the vertical set, only the first collageBitmaps.size() of them are touched.
     */
    public SpliceItemView2 horizontalItem2;
    public SpliceItemView3 horizontalItem3;
    public SpliceItemView4 horizontalItem4;
    public SpliceItemView5 horizontalItem5;
    public SpliceItemView6 horizontalItem6;
    public SpliceItemView7 horizontalItem7;
    public SpliceItemView8 horizontalItem8;
    /**
     * Reached only when exactly nine images are loaded and the horizontal arrangement is the one
     * being saved.
     */
    public SpliceItemView9 horizontalItem9;

    /**
     * Ninth item view of the vertical splice layout
     */
    public SpliceItemView9 horizontalSpliceView9A;

    // ========== FRAME AND LAYOUT ==========

    /**
     * Frame that is rendered into the saved splice image
     */
    public FrameLayout collageFrame;

    public FrameLayout canvasFrame;

    // ========== PUZZLE LAYOUT ==========

    /**
     * Layout applied to the puzzle view
     */
    public PuzzleLayout puzzleLayout;

    // ========== FREE MODEL LAYOUT ==========

    /**
     * Layout model applied to the free path view
     */
    public CollageLayoutModel selectedLayoutModel;

    // ========== LAYOUT CONTAINERS ==========

    /**
     * Container of the vertical splice layout
     */
    public LinearLayout bottomBar;

    public LinearLayout bottomBar2;

    public LinearLayout bottomBarLayout;

    /**
     * Container of the horizontal splice layout
     */
    public LinearLayout bottomGalleryLayout;

    public LinearLayout controlsLayout;

    public MySeekBarView seekBarView;

    // ========== FRAGMENTS ==========

    public AddTextFragment addTextFragment;

    public StirckerFragment stickerFragment;

    // ========== BITMAP STORAGE ==========

    /**
     * Copies of the first and second replaced images
     */
    public Bitmap firstBitmap;
    /**
     * Written only by replaceBitmap, when bitmaps holds exactly one element and the index is 1.
     * For any other list size, both copies keep their previous values.
     */
    public Bitmap secondBitmap;

    // ========== BITMAP COLLECTIONS ==========

    /**
     * Source image bitmaps
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Bitmaps shown in the splice layout
     */
    public List<Bitmap> collageBitmaps = new ArrayList<>();

    // ========== ASYNC TASK ==========

    /**
     * Async task for bitmap saving
     */
    public SaveBitmapTask asyncLoadTask;

    // ========== OUTPUT SETTINGS ==========

    /**
     * Output file path for saved collage
     */
    public String outputPath;

    /**
     * Date format for timestamp generation
     */
    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Saves the collage.
     * <p>
     * Builds the output path from the app package, then renders the splice layout into a
     * bitmap and starts saving it. For the other layouts it either saves directly or shows
     * the save dialog, depending on the stored preference.
     *
     * @see #startSaveTask(Bitmap)
     */
    public final void saveCollageImage() {
        // Determine output path based on the app package
        if (BeautyImageUtils.shouldSaveToCameraFolder()) {
            // Each branch builds a path relative to the standard DCIM directory name, with a file
            // named IMG_ plus the yyyyMMdd_HHmmss timestamp and .jpg. The checks run in order and
            // the first match wins. When none matches, outputPath keeps whatever it held before,
            // which is null on a first call.
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isCameraApp(getPackageName())) {
            // Several package checks lead to the same Camera subfolder; only the folder name
            // differs between branches, and the file name is built the same way in every one.
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isCoolOsCamApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool os cam" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isCoolMiCameraApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isPhoneCameraApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isS24CameraApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "s24 camera" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isSCamera2App(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isMixCameraApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isOneHwCameraApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isPhotoEditorApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        } else if (StatusBarHelper.isOs14CameraApp(getPackageName())) {
            outputPath = Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator + "IMG_" + timestampFormat.format(new Date()) + ".jpg";
        }

        // Stays null unless the splice branch renders something; the non-splice branch never
        // assigns it.
        Bitmap bitmap = null;

        // Only the splice layout is captured by rendering views here. The grid, free and free-path
        // layouts go through the preference-driven save in the else branch.
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            // Edit state is reset and the visible tool button is clicked before anything is
            // rendered, so the capture of collageFrame includes whatever those calls change.
            resetEditState();
            // primaryTool takes precedence: secondaryTool is clicked only when the toolbar is
            // visible and primaryTool is not, and neither is clicked when the toolbar is hidden.
            if (toolBar.getVisibility() == View.VISIBLE && primaryTool.getVisibility() == View.VISIBLE) {
                if (primaryTool != null) {
                    primaryTool.performClick();
                }
            } else if (toolBar.getVisibility() == View.VISIBLE && secondaryTool.getVisibility() == View.VISIBLE) {
                if (secondaryTool != null) {
                    secondaryTool.performClick();
                }
            }

            // imageCount chooses which item views get prepared. Counts of 0, 1 or above 9 match no
            // branch, so no item is switched off, but the frame is still captured and cropped.
            int imageCount = collageBitmaps.size();
            // clearSelection runs before the capture so its effect is already part of the rendered
            // frame.
            spliceLayout.clearSelection();

            // A visible bottomBar means the vertical arrangement is on screen, and its items are
            // the spliceItemView fields. Otherwise the horizontalItem fields are prepared.
            if (bottomBar.getVisibility() == View.VISIBLE) {
                if (imageCount == 2) {
                    // The same two-step pattern repeats for every count: set the flag false on the
                    // first imageCount items, then refresh them. This way each item redraws before
                    // createViewBitmap captures collageFrame.
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView1.refresh();
                    spliceItemView2.refresh();
                } else if (imageCount == 3) {
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView3.setIsCanDrawBitmap(false);
                    spliceItemView1.refresh();
                    spliceItemView2.refresh();
                    spliceItemView3.refresh();
                } else if (imageCount == 4) {
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView3.setIsCanDrawBitmap(false);
                    spliceItemView4.setIsCanDrawBitmap(false);
                    spliceItemView1.refresh();
                    spliceItemView2.refresh();
                    spliceItemView3.refresh();
                    spliceItemView4.refresh();
                } else if (imageCount == 5) {
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView3.setIsCanDrawBitmap(false);
                    spliceItemView4.setIsCanDrawBitmap(false);
                    spliceItemView5.setIsCanDrawBitmap(false);
                    spliceItemView1.refresh();
                    spliceItemView2.refresh();
                    spliceItemView3.refresh();
                    spliceItemView4.refresh();
                    spliceItemView5.refresh();
                } else if (imageCount == 6) {
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView3.setIsCanDrawBitmap(false);
                    spliceItemView4.setIsCanDrawBitmap(false);
                    spliceItemView5.setIsCanDrawBitmap(false);
                    spliceItemView.setIsCanDrawBitmap(false);
                    spliceItemView1.refresh();
                    spliceItemView2.refresh();
                    spliceItemView3.refresh();
                    spliceItemView4.refresh();
                    spliceItemView5.refresh();
                    spliceItemView.refresh();
                } else if (imageCount == 7) {
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView3.setIsCanDrawBitmap(false);
                    spliceItemView4.setIsCanDrawBitmap(false);
                    spliceItemView5.setIsCanDrawBitmap(false);
                    spliceItemView.setIsCanDrawBitmap(false);
                    spliceItemView7.setIsCanDrawBitmap(false);
                    spliceItemView1.refresh();
                    spliceItemView2.refresh();
                    spliceItemView3.refresh();
                    spliceItemView4.refresh();
                    spliceItemView5.refresh();
                    spliceItemView.refresh();
                    spliceItemView7.refresh();
                } else if (imageCount == 8) {
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView3.setIsCanDrawBitmap(false);
                    spliceItemView4.setIsCanDrawBitmap(false);
                    spliceItemView5.setIsCanDrawBitmap(false);
                    spliceItemView.setIsCanDrawBitmap(false);
                    spliceItemView7.setIsCanDrawBitmap(false);
                    spliceItemView8.setIsCanDrawBitmap(false);
                    spliceItemView1.refresh();
                    spliceItemView2.refresh();
                    spliceItemView3.refresh();
                    spliceItemView4.refresh();
                    spliceItemView5.refresh();
                    spliceItemView.refresh();
                    spliceItemView7.refresh();
                    spliceItemView8.refresh();
                } else if (imageCount == 9) {
                    spliceItemView1.setIsCanDrawBitmap(false);
                    spliceItemView2.setIsCanDrawBitmap(false);
                    spliceItemView3.setIsCanDrawBitmap(false);
                    spliceItemView4.setIsCanDrawBitmap(false);
                    spliceItemView5.setIsCanDrawBitmap(false);
                    spliceItemView.setIsCanDrawBitmap(false);
                    spliceItemView7.setIsCanDrawBitmap(false);
                    spliceItemView8.setIsCanDrawBitmap(false);
                    // The ninth vertical item is horizontalSpliceView9A, not horizontalItem9; the
                    // two ninth views belong to different arrangements.
                    horizontalSpliceView9A.setIsCanDrawBitmap(false);
                    spliceItemView1.refresh();
                    spliceItemView2.refresh();
                    spliceItemView3.refresh();
                    spliceItemView4.refresh();
                    spliceItemView5.refresh();
                    spliceItemView.refresh();
                    spliceItemView7.refresh();
                    spliceItemView8.refresh();
                    horizontalSpliceView9A.refresh();
                }

                // The whole collageFrame is rendered, then cut down to the area that bottomBar
                // occupies.
                bitmap = createViewBitmap(collageFrame);
                int width = bottomBar.getWidth();
                int height = bottomBar.getHeight();
                // Any exception from cropping or scaling is swallowed, leaving bitmap at its last
                // assigned value. That is the uncropped capture if the crop throws, or the cropped
                // but unscaled bitmap if scaling throws. A null capture throws at getWidth,
                // leaving bitmap null, which leads to the error toast below.
                try {
                    // The crop is centred horizontally and anchored at the top. With a
                    // 1080-pixel-wide capture and a 900 by 2700 bottomBar, x = (1080 - 900) / 2 =
                    // 90, and the result is 900 by 2700.
                    bitmap = BitmapCropUtils.crop(bitmap, (bitmap.getWidth() - width) / 2, 0, width, height);
                    // The width is normalised to 1024 and the height becomes height / (width /
                    // 1024), keeping the aspect ratio. So 900 by 2700 scales up to 1024 by 3072,
                    // 1200 by 3600 scales down to 1024 by 3072, and a width of exactly 1024 is
                    // left unscaled. Both branches use the same formula.
                    if (width < 1024) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 1024, Math.round((float) height / ((float) width * 1.0f / 1024f)), true);
                    } else if (width > 1024) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 1024, Math.round((float) height / ((float) width * 1.0f / 1024f * 1.0f)), true);
                    }
                } catch (Exception ignored) {
                }
            } else {
                // Horizontal arrangement: the same per-count preparation, applied to
                // horizontalItem1 through horizontalItem9.
                if (imageCount == 2) {
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem1.refresh();
                    horizontalItem2.refresh();
                } else if (imageCount == 3) {
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem3.setIsCanDrawBitmap(false);
                    horizontalItem1.refresh();
                    horizontalItem2.refresh();
                    horizontalItem3.refresh();
                } else if (imageCount == 4) {
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem3.setIsCanDrawBitmap(false);
                    horizontalItem4.setIsCanDrawBitmap(false);
                    horizontalItem1.refresh();
                    horizontalItem2.refresh();
                    horizontalItem3.refresh();
                    horizontalItem4.refresh();
                } else if (imageCount == 5) {
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem3.setIsCanDrawBitmap(false);
                    horizontalItem4.setIsCanDrawBitmap(false);
                    horizontalItem5.setIsCanDrawBitmap(false);
                    horizontalItem1.refresh();
                    horizontalItem2.refresh();
                    horizontalItem3.refresh();
                    horizontalItem4.refresh();
                    horizontalItem5.refresh();
                } else if (imageCount == 6) {
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem3.setIsCanDrawBitmap(false);
                    horizontalItem4.setIsCanDrawBitmap(false);
                    horizontalItem5.setIsCanDrawBitmap(false);
                    horizontalItem6.setIsCanDrawBitmap(false);
                    horizontalItem1.refresh();
                    horizontalItem2.refresh();
                    horizontalItem3.refresh();
                    horizontalItem4.refresh();
                    horizontalItem5.refresh();
                    horizontalItem6.refresh();
                } else if (imageCount == 7) {
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem3.setIsCanDrawBitmap(false);
                    horizontalItem4.setIsCanDrawBitmap(false);
                    horizontalItem5.setIsCanDrawBitmap(false);
                    horizontalItem6.setIsCanDrawBitmap(false);
                    horizontalItem7.setIsCanDrawBitmap(false);
                    horizontalItem1.refresh();
                    horizontalItem2.refresh();
                    horizontalItem3.refresh();
                    horizontalItem4.refresh();
                    horizontalItem5.refresh();
                    horizontalItem6.refresh();
                    horizontalItem7.refresh();
                } else if (imageCount == 8) {
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem3.setIsCanDrawBitmap(false);
                    horizontalItem4.setIsCanDrawBitmap(false);
                    horizontalItem5.setIsCanDrawBitmap(false);
                    horizontalItem6.setIsCanDrawBitmap(false);
                    horizontalItem7.setIsCanDrawBitmap(false);
                    horizontalItem8.setIsCanDrawBitmap(false);
                    horizontalItem1.refresh();
                    horizontalItem2.refresh();
                    horizontalItem3.refresh();
                    horizontalItem4.refresh();
                    horizontalItem5.refresh();
                    horizontalItem6.refresh();
                    horizontalItem7.refresh();
                    horizontalItem8.refresh();
                } else if (imageCount == 9) {
                    horizontalItem1.setIsCanDrawBitmap(false);
                    horizontalItem2.setIsCanDrawBitmap(false);
                    horizontalItem3.setIsCanDrawBitmap(false);
                    horizontalItem4.setIsCanDrawBitmap(false);
                    horizontalItem5.setIsCanDrawBitmap(false);
                    horizontalItem6.setIsCanDrawBitmap(false);
                    horizontalItem7.setIsCanDrawBitmap(false);
                    horizontalItem8.setIsCanDrawBitmap(false);
                    horizontalItem9.setIsCanDrawBitmap(false);
                    horizontalItem1.refresh();
                    horizontalItem2.refresh();
                    horizontalItem3.refresh();
                    horizontalItem4.refresh();
                    horizontalItem5.refresh();
                    horizontalItem6.refresh();
                    horizontalItem7.refresh();
                    horizontalItem8.refresh();
                    horizontalItem9.refresh();
                }

                // The capture is again the whole collageFrame, here cut down to the area of
                // bottomGalleryLayout.
                bitmap = createViewBitmap(collageFrame);
                int width = bottomGalleryLayout.getWidth();
                int height = bottomGalleryLayout.getHeight();
                try {
                    // The crop is centred vertically and anchored at the left edge, mirroring the
                    // vertical case. A 1500-pixel-high capture with an 1800 by 600 container gives
                    // y = (1500 - 600) / 2 = 450.
                    bitmap = BitmapCropUtils.crop(bitmap, 0, (bitmap.getHeight() - height) / 2, width, height);
                    // Here the height, not the width, is normalised to 1024. For example, 1800 by
                    // 600 becomes round(1800 / (600 / 1024)) = 3072 by 1024, and a height of
                    // exactly 1024 stays as is.
                    if (height < 1024) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round((float) width / ((float) height * 1.0f / 1024f)), 1024, true);
                    } else if (height > 1024) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round((float) width / ((float) height * 1.0f / 1024f * 1.0f)), 1024, true);
                    }
                } catch (Exception ignored) {
                }
            }

            // resultBitmap is assigned even when bitmap is null, so a failed capture also
            // overwrites any earlier result.
            resultBitmap = bitmap;

            if (bitmap != null) {
                // The write itself is handed to startSaveTask, which supersedes any save task
                // still referenced.
                startSaveTask(bitmap);
            } else {
                // On a null result only the error string is shown; outputPath has already been
                // updated even though nothing is handed to the save task.
                ToastUtil.makeText(S23GalaxyPuzzleActivity.this, S23GalaxyPuzzleActivity.this.getResources().getText(com.camera.iphone11.pro.R.string.error), 0).show();
            }

        } else {
            // The preference defaults to true when it was never written, so saveAsPng runs unless
            // the stored value is explicitly false, in which case saveWithSavedSettings runs.
            boolean showDialog = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("collage_save_dialog_need_show", true);

            // Both Exception and OutOfMemoryError are caught and discarded, so a failed save in
            // this branch produces no message from this method.
            try {
                if (!showDialog) {
                    saveWithSavedSettings();
                } else {
                    saveAsPng();
                }
            } catch (Exception ignored) {
            } catch (OutOfMemoryError error) {
            }
        }
    }

    /**
     * Listener attached to the free puzzle view.
     */
    public class FreePuzzleListener implements FreePuzzleView.OnItemListener {
        public FreePuzzleListener() {
        }
    }

    /**
     * Replaces the bitmap at the given index
     * <p>
     * Updates the image in every collage view and refreshes them.
     * When only one source bitmap is loaded it also keeps a copy of the replaced
     * first or second image.
     *
     * @param index The index of the image to replace
     * @param bitmap The new bitmap to use
     */
    public void replaceBitmap(int index, Bitmap bitmap) {

        // Each of the three non-splice views is handled on its own. A null view is skipped, and
        // one call can update more than one view.
        if (puzzleView != null) {
            if (index >= 0 && bitmap != null) {
                // Every piece whose index matches is updated, so an image shown by several pieces
                // is replaced in all of them. drawableBounds becomes a new Rect covering the
                // piece's full width and height.
                for (int i = 0; i < puzzleView.puzzlePieces.size(); i++) {
                    PuzzlePiece piece = puzzleView.puzzlePieces.get(i);
                    if (piece.index == index) {
                        piece.drawable = new BitmapDrawable(puzzleView.getResources(), bitmap);
                        piece.drawableBounds = new Rect(0, 0, piece.getWidth(), piece.getHeight());
                        puzzleView.invalidate();
                    }
                }
            }
            // The layout is reapplied and recomputed even when index is negative or bitmap is
            // null, so those calls still re-run the layout pass with puzzleLayout.
            puzzleView.setPuzzleLayout(puzzleLayout);
            puzzleView.updateLayout();
            puzzleView.invalidate();
        }
        if (freePuzzleView != null) {
            // Position of the item showing the given image index, 0 when there is none
            int position;
            // The labelled block breaks out with position at the first item whose index matches;
            // an out-of-range index or no match sets position to 0. With items indexed 0, 2, 1 and
            // index 1, position becomes 2; with index 5 and three items, position is 0.
            findPosition:
            {
                if (index >= 0 && index < freePuzzleView.items.size()) {
                    for (position = 0; position < freePuzzleView.items.size(); position++) {
                        if (freePuzzleView.items.get(position).index == index) {
                            break findPosition;
                        }
                    }
                }
                position = 0;
            }
            // Because position falls back to 0, an unmatched index puts the bitmap on the first
            // item whenever the list is non-empty. An empty list or a null bitmap changes nothing.
            if (position >= 0 && position < freePuzzleView.items.size() && bitmap != null) {
                freePuzzleView.items.get(position).bitmap = bitmap;
                freePuzzleView.invalidate();
            }
        }
        if (freePathView != null) {
            // Matching items are updated in place: their existing rects are reset rather than
            // replaced, and every matching item is handled.
            if (index >= 0 && bitmap != null) {
                for (int i = 0; i < freePathView.items.size(); i++) {
                    FreePathItem item = freePathView.items.get(i);
                    if (item.index == index) {
                        Resources resources = freePathView.getResources();
                        // An item that carries a drawable gets a new BitmapDrawable. Its image
                        // size, bounds and rects are reset to the item's own width and height, and
                        // mappedRect is copied from sourceRect without applying the matrix.
                        if (item.drawable != null) {
                            item.drawable = new BitmapDrawable(resources, bitmap);
                            item.drawableBounds.set(0, 0, item.getWidth(), item.getHeight());
                            item.imageWidth = item.getWidth();
                            item.imageHeight = item.getHeight();
                            item.sourceRect.set(0.0F, 0.0F, item.getWidth(), item.getHeight());
                            item.mappedRect.set(item.sourceRect);
                        } else if (item.bitmap != bitmap) {
                            item.bitmap = bitmap;
                            item.imageWidth = bitmap.getWidth();
                            item.imageHeight = item.bitmap.getHeight();
                            item.sourceRect.set(0.0F, 0.0F, item.bitmap.getWidth(), item.bitmap.getHeight());
                            item.mappedRect.set(item.sourceRect);
                            item.matrix.mapRect(item.mappedRect);
                        }
                        // Invalidation happens for every matching item, even a bitmap-backed one
                        // whose bitmap was already the same and so was left unchanged.
                        freePathView.invalidate();
                    }
                }
            }
            // As with puzzleView, the layout model is reapplied and recomputed on every call,
            // including when nothing was replaced.
            freePathView.setCollageLayoutModel(selectedLayoutModel);
            freePathView.updateLayout();
            freePathView.invalidate();
        }

        // Copies are kept only when bitmaps holds exactly one element, and only for indices 0 and
        // 1. Other indices leave firstBitmap and secondBitmap unchanged.
        if(bitmaps.size() == 1){
            if(index == 0){
                firstBitmap = Bitmap.createBitmap(bitmap);
            } else if(index == 1) {
                secondBitmap = Bitmap.createBitmap(bitmap);
            }
        }
    }

    /**
     * Starts asynchronous task to save the collage bitmap
     * <p>
     * Cancels any existing save task and starts a new one.
     *
     * @param bitmap The bitmap to save
     */
    public void startSaveTask(Bitmap bitmap) {
        // cancel(true) is called on the previous task whatever its state. The field is then
        // overwritten, so only the latest task stays referenced here, and a new task object is
        // built for every save.
        if (asyncLoadTask != null) {
            asyncLoadTask.cancel(true);
        }
        asyncLoadTask = new SaveBitmapTask();
        // The bitmap goes to the task as a one-element array, its only argument.
        asyncLoadTask.execute(new Bitmap[]{bitmap});
    }
}
