package com.telvivo.photolib.collage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.BorderFragment;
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
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.example.fontlibs.FontBaseImageView;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextStickerEditLayout;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import lib.collage.core.freepath.CollagePiece;
import lib.collage.core.puzzle.PuzzlePiece;
import lib.collage.core.puzzle.TemplateInfo;
import lib.image.core.util.BitmapUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public static boolean borderEnabled;
    public ArrayList<FontBaseImageView> fontImageViews = new ArrayList<>();
    public FrameLayout canvasContainer2;
    public List<Bitmap> bitmaps = new ArrayList<>();
    public List<Bitmap> selectedBitmaps = new ArrayList<>();
    public TemplateInfo currentPuzzleLayout;
    public PuzzleView puzzleView;
    public FreePuzzleView freePuzzleView;
    public FreePathView freePathView;
    public CollageLayoutModel currentLayoutModel;
    public DoodleView doodleView;
    public LinearLayout bottomPanelLayout;
    public LinearLayout bottomPanelSecond;
    public LinearLayout bottomBar5;
    public SpliceLayout spliceLayout;
    public SpliceItemView1 verticalSpliceItem1;
    public SpliceItemView2 verticalSpliceItem2;
    public SpliceItemView3 verticalSpliceItem3;
    public SpliceItemView4 verticalSpliceItem4;
    public SpliceItemView5 verticalSpliceItem5;
    public SpliceItemView6 verticalSpliceItem6;
    public SpliceItemView6 horizontalSpliceItem6;
    public SpliceItemView7 verticalSpliceItem7;
    public SpliceItemView7 horizontalSpliceItem7;
    public SpliceItemView8 verticalSpliceItem8;
    public SpliceItemView9 verticalSpliceItem9;
    public SpliceItemView1 horizontalSpliceItem1;
    public SpliceItemView2 horizontalSpliceItem2;
    public SpliceItemView3 horizontalSpliceItem3;
    public SpliceItemView4 horizontalSpliceItem4;
    public SpliceItemView5 horizontalSpliceItem5;
    public String outputPath;
    public TextView fourthLabelText;
    public TextView mixLightenText;
    public TextView firstLabelText;
    public TextView mixDarkenText;
    public TextView mixScreenText;
    public TextView fifthLabelText;
    public TextView mixOverlayText;
    public FontStickerContentLayout stickerContentLayout;
    public FontTextStickerEditLayout fontStickerEditLayout;
    public SpliceItemView8 horizontalSpliceItem8;
    public SpliceItemView9 horizontalSpliceItem9;
    public Bitmap firstBitmap;
    public BorderFragment borderFragment;
    public Bitmap secondBitmap;
    public CollageLoaderTask loadBitmapTask;
    /**
     * Second resolution: the timestamp goes into every output file name built in saveCollage.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * Builds outputPath first and then saves either the splice capture or the collage. Variant
     * checks run in order and the first match wins, so isDefaultCamera() takes precedence over
     * every package check. If no variant matches, outputPath keeps its previous value, which may
     * be null. The path is relative, DCIM/<folder>/IMG_<yyyyMMdd_HHmmss>.jpg, so two saves in the
     * same second produce the same name.
     */
    public final void saveCollage() {
        // Set output path based on package name
        if (AppConfig.isDefaultCamera()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("Camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isOneS20Camera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("one s20 camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isCoolOsCam(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("cool os cam").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isCoolMiCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("cool mi camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isStockCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("Camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isSystemCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("Camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isSCamera2(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("s camera 2").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isMixCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("mix camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isOneHwCamera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("one hw camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isPhotoEditor(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("photo editor").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        } else if (AppVariant.isOs14Camera(getPackageName())) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Environment.DIRECTORY_DCIM);
            sb2.append(File.separator).append("os14 camera").append(File.separator).append("IMG_");
            sb2.append(dateFormat.format(new Date())).append(".jpg");
            outputPath = sb2.toString();
        }
        // The splice branch returns on both of its outcomes, so the save dialog preference below
        // applies only when the splice layout is not visible.
        if (spliceLayout.getVisibility() == View.VISIBLE) {
            // A pending edit is committed through its done or apply button before capture, so the
            // captured pixels include it. Done is checked before apply when both bars could
            // qualify.
            clearEditState();
            if (editBar.getVisibility() == View.VISIBLE && doneButton.getVisibility() == View.VISIBLE) {
                if (doneButton != null) {
                    doneButton.performClick();
                }
            } else if (editBar.getVisibility() == View.VISIBLE && applyButton.getVisibility() == View.VISIBLE) {
                if (applyButton != null) {
                    applyButton.performClick();
                }
            }

            // Only items 1..size are touched. A size outside 2..9 matches no case, and the capture
            // then runs with every item unchanged.
            int size = selectedBitmaps.size();
            spliceLayout.hideSelection();

            // A visible bottomPanelLayout selects the vertical splice. It is cropped to its width
            // and normalised to 1024 px wide. Otherwise the horizontal splice is cropped to its
            // height and normalised to 1024 px tall.
            if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                switch (size) {
                    case 2:
                        // Drawing is switched off and each item is forced to redraw before
                        // captureView, so the capture reflects this state and not the previous
                        // frame.
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        break;
                    case 3:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        break;
                    case 4:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        break;
                    case 5:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        break;
                    case 6:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem6.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        verticalSpliceItem6.forceRedraw();
                        break;
                    case 7:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem6.setIsCanDrawBitmap(false);
                        verticalSpliceItem7.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        verticalSpliceItem6.forceRedraw();
                        verticalSpliceItem7.forceRedraw();
                        break;
                    case 8:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem6.setIsCanDrawBitmap(false);
                        verticalSpliceItem7.setIsCanDrawBitmap(false);
                        verticalSpliceItem8.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        verticalSpliceItem6.forceRedraw();
                        verticalSpliceItem7.forceRedraw();
                        verticalSpliceItem8.forceRedraw();
                        break;
                    case 9:
                        verticalSpliceItem1.setIsCanDrawBitmap(false);
                        verticalSpliceItem2.setIsCanDrawBitmap(false);
                        verticalSpliceItem3.setIsCanDrawBitmap(false);
                        verticalSpliceItem4.setIsCanDrawBitmap(false);
                        verticalSpliceItem5.setIsCanDrawBitmap(false);
                        verticalSpliceItem6.setIsCanDrawBitmap(false);
                        verticalSpliceItem7.setIsCanDrawBitmap(false);
                        verticalSpliceItem8.setIsCanDrawBitmap(false);
                        verticalSpliceItem9.setIsCanDrawBitmap(false);
                        verticalSpliceItem1.forceRedraw();
                        verticalSpliceItem2.forceRedraw();
                        verticalSpliceItem3.forceRedraw();
                        verticalSpliceItem4.forceRedraw();
                        verticalSpliceItem5.forceRedraw();
                        verticalSpliceItem6.forceRedraw();
                        verticalSpliceItem7.forceRedraw();
                        verticalSpliceItem8.forceRedraw();
                        verticalSpliceItem9.forceRedraw();
                        break;
                }

                // The capture covers the whole canvasContainer2. The panel may be narrower, so it
                // is cropped below.
                Bitmap tempBitmap = captureView(canvasContainer2);

                int targetWidth = bottomPanelLayout.getWidth();
                int targetHeight = bottomPanelLayout.getHeight();

                try {
                    // Horizontally centred crop from the top edge. Example: a 1080 px capture with
                    // a 720 px panel starts at x = 180.
                    tempBitmap = BitmapUtil.crop(tempBitmap, (tempBitmap.getWidth() - targetWidth) / 2, 0, targetWidth, targetHeight);

                    // Width becomes 1024 and height keeps the aspect ratio. Example: 720x2000
                    // gives round(1024/720*2000) = 2844, so 1024x2844. A 1440x3000 panel gives
                    // round(3000/1.40625) = 2133. Exactly 1024 wide is left unscaled.
                    if (targetWidth < 1024) {
                        int scaledHeight = Math.round(1024.0F / (targetWidth * 1.0F) * targetHeight);
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, 1024, scaledHeight, true);
                    } else if (targetWidth > 1024) {
                        int scaledHeight = Math.round((float) targetHeight / ((float) targetWidth * 1.0F / 1024.0F * 1.0F));
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, 1024, scaledHeight, true);
                    }
                } catch (Exception ignored) {
                }
                croppedBitmap = tempBitmap;
            } else {
                switch (size) {
                    case 2:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        break;
                    case 3:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        break;
                    case 4:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        break;
                    case 5:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        break;
                    case 6:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem6.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        horizontalSpliceItem6.forceRedraw();
                        break;
                    case 7:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem6.setIsCanDrawBitmap(false);
                        horizontalSpliceItem7.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        horizontalSpliceItem6.forceRedraw();
                        horizontalSpliceItem7.forceRedraw();
                        break;
                    case 8:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem6.setIsCanDrawBitmap(false);
                        horizontalSpliceItem7.setIsCanDrawBitmap(false);
                        horizontalSpliceItem8.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        horizontalSpliceItem6.forceRedraw();
                        horizontalSpliceItem7.forceRedraw();
                        horizontalSpliceItem8.forceRedraw();
                        break;
                    case 9:
                        horizontalSpliceItem1.setIsCanDrawBitmap(false);
                        horizontalSpliceItem2.setIsCanDrawBitmap(false);
                        horizontalSpliceItem3.setIsCanDrawBitmap(false);
                        horizontalSpliceItem4.setIsCanDrawBitmap(false);
                        horizontalSpliceItem5.setIsCanDrawBitmap(false);
                        horizontalSpliceItem6.setIsCanDrawBitmap(false);
                        horizontalSpliceItem7.setIsCanDrawBitmap(false);
                        horizontalSpliceItem8.setIsCanDrawBitmap(false);
                        horizontalSpliceItem9.setIsCanDrawBitmap(false);
                        horizontalSpliceItem1.forceRedraw();
                        horizontalSpliceItem2.forceRedraw();
                        horizontalSpliceItem3.forceRedraw();
                        horizontalSpliceItem4.forceRedraw();
                        horizontalSpliceItem5.forceRedraw();
                        horizontalSpliceItem6.forceRedraw();
                        horizontalSpliceItem7.forceRedraw();
                        horizontalSpliceItem8.forceRedraw();
                        horizontalSpliceItem9.forceRedraw();
                        break;
                }

                // Same capture as the vertical branch. Here the crop and scaling run along the
                // height.
                Bitmap tempBitmap = captureView(canvasContainer2);

                int targetWidth = bottomPanelSecond.getWidth();
                int targetHeight = bottomPanelSecond.getHeight();

                try {
                    // Vertically centred crop from the left edge. Example: a 1920 px capture with
                    // a 1200 px panel starts at y = 360.
                    tempBitmap = BitmapUtil.crop(tempBitmap, 0, (tempBitmap.getHeight() - targetHeight) / 2, targetWidth, targetHeight);

                    // Height becomes 1024 and width keeps the aspect ratio. Example: 1800x512
                    // gives round(1024/512*1800) = 3600, so 3600x1024. A 3000x2048 panel gives
                    // round(3000/2) = 1500.
                    if (targetHeight < 1024) {
                        int scaledWidth = Math.round(1024.0F / (targetHeight * 1.0F) * targetWidth);
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, scaledWidth, 1024, true);
                    } else if (targetHeight > 1024) {
                        int scaledWidth = Math.round((float) targetWidth / ((float) targetHeight * 1.0F / 1024.0F * 1.0F));
                        tempBitmap = Bitmap.createScaledBitmap(tempBitmap, scaledWidth, 1024, true);
                    }
                } catch (Exception ignored) {

                }
                croppedBitmap = tempBitmap;
            }

            // A null result shows the error toast and does not start a save task.
            if (croppedBitmap != null) {
                saveBitmapAsync(croppedBitmap);
            } else {
                ToastUtil.makeText(this, getResources().getText(com.camera.iphone11.pro.R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }

        // The preference defaults to true, so saveOriginal() runs until the preference is stored
        // as false.
        boolean showSaveDialog = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("collage_save_dialog_need_show", true);
        // Exceptions and OutOfMemoryError from either save path are swallowed, and the user gets
        // no message from here.
        try {
            if (!showSaveDialog) {
                saveWithSavedSettings();
            } else {
                saveOriginal();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    // Replaces the photo at the given index in every collage view
    public void replaceBitmap(int index, Bitmap substitution) {
        // setPuzzleLayout and refreshPieces run even when index is negative or substitution is
        // null. The view is rebuilt from currentPuzzleLayout either way.
        if (puzzleView != null) {
            if (index >= 0 && substitution != null) {
                for (int i = 0; i < puzzleView.pieces.size(); i++) {
                    PuzzlePiece piece = puzzleView.pieces.get(i);
                    // Every piece sharing the index is replaced, not only the first one. Each
                    // replacement gets bounds matching the new drawable's own size.
                    if (piece.index == index) {
                        piece.drawable = new BitmapDrawable(puzzleView.getResources(), substitution);
                        piece.drawableBounds = new Rect(0, 0, piece.getDrawableWidth(), piece.getDrawableHeight());
                        puzzleView.invalidate();
                    }
                }
            }
            puzzleView.setPuzzleLayout(currentPuzzleLayout);
            puzzleView.refreshPieces();
            puzzleView.invalidate();
        }
        if (freePuzzleView != null) {
            // Falls back to the first piece when no piece carries the index
            int pieceIndex = 0;
            // An index that is in range but carried by no piece leaves pieceIndex at 0. The first
            // piece is then replaced.
            if (index >= 0 && index < freePuzzleView.pieces.size()) {
                for (int i = 0; i < freePuzzleView.pieces.size(); i++) {
                    if (freePuzzleView.pieces.get(i).index == index) {
                        pieceIndex = i;
                        break;
                    }
                }
            }
            // A null substitution leaves the free puzzle pieces untouched.
            if (pieceIndex >= 0 && pieceIndex < freePuzzleView.pieces.size() && substitution != null) {
                freePuzzleView.pieces.get(pieceIndex).bitmap = substitution;
                freePuzzleView.invalidate();
            }
        }
        if (freePathView != null) {
            if (index >= 0 && substitution != null) {
                for (int i = 0; i < freePathView.pieces.size(); i++) {
                    CollagePiece piece = freePathView.pieces.get(i);
                    if (piece.index == index) {
                        Resources resources = freePathView.getResources();
                        // Pieces that hold a drawable get a new drawable and bounds in drawable
                        // space, with mappedBounds equal to bounds. Bitmap-backed pieces instead
                        // map mappedBounds through the piece matrix.
                        if (piece.drawable != null) {
                            piece.drawable = new BitmapDrawable(resources, substitution);
                            piece.drawableBounds.set(0, 0, piece.getDrawableWidth(), piece.getDrawableHeight());
                            piece.width = piece.getDrawableWidth();
                            piece.height = piece.getDrawableHeight();
                            piece.bounds.set(0.0F, 0.0F, piece.getDrawableWidth(), piece.getDrawableHeight());
                            piece.mappedBounds.set(piece.bounds);
                        } else if (piece.bitmap != substitution) {
                            piece.bitmap = substitution;
                            piece.width = substitution.getWidth();
                            piece.height = piece.bitmap.getHeight();
                            piece.bounds.set(0.0F, 0.0F, piece.bitmap.getWidth(), piece.bitmap.getHeight());
                            piece.mappedBounds.set(piece.bounds);
                            piece.matrix.mapRect(piece.mappedBounds);
                        }
                        freePathView.invalidate();
                    }
                }
            }
            // Rebuilt from currentLayoutModel even when no piece matched the index.
            freePathView.setCollageLayoutModel(currentLayoutModel);
            freePathView.refreshPieces();
            freePathView.invalidate();
        }
        // Only index 0 or 1 is copied, into firstBitmap or secondBitmap. This happens only while
        // bitmaps holds exactly one entry.
        if (bitmaps.size() == 1) {
            if (index == 0) {
                firstBitmap = Bitmap.createBitmap(substitution);
            } else if (index == 1) {
                secondBitmap = Bitmap.createBitmap(substitution);
            }
        }
    }

    /**
     * One exception, such as an unset label, stops the remaining labels from being recoloured, and
     * the exception is then ignored.
     */
    public final void setToolLabelsWhite() {
        try {
            (firstLabelText).setTextColor(Color.WHITE);
            (mixLightenText).setTextColor(Color.WHITE);
            (mixDarkenText).setTextColor(Color.WHITE);
            (fourthLabelText).setTextColor(Color.WHITE);
            (fifthLabelText).setTextColor(Color.WHITE);
            (mixOverlayText).setTextColor(Color.WHITE);
            (mixScreenText).setTextColor(Color.WHITE);
        } catch (Exception ignored) {
        }
    }

    // Cancels a running save task and starts a new one for the bitmap
    public void saveBitmapAsync(Bitmap bitmap) {
        // Only one save task is kept. Starting a new save cancels the previous one with
        // interruption allowed, so rapid saves keep only the latest.
        if (loadBitmapTask != null) {
            loadBitmapTask.cancel(true);
        }
        loadBitmapTask = new CollageLoaderTask();
        loadBitmapTask.execute(bitmap);
    }

    public class FreePuzzleListener implements FreePuzzleView.OnPieceSelectedListener {
    }

    public class FreePathListener implements FreePathView.OnPieceSelectedListener {
    }

}
