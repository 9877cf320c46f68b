package com.telvivo.photolib.collage;

import app.common.base.save.ClipboardEditor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextStickerEditLayout;

import lib.layout.core.data.LayoutTemplateLoader;
import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.common.base.save.ImageSize;
import app.common.base.toast.ToastUtil;
import app.util.DensityUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Collage editor that switches between a grid puzzle, a free puzzle and a free path layout.
 */
public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {

    public static Bitmap sharedBitmap;

    public List<Bitmap> bitmaps    = new ArrayList<>();
    public List<CollageLayoutModel> collageLayoutModels;
    public PuzzleView puzzleView;
    public FreePuzzleView freePuzzleView;
    public FreePathView freePathView;

    public LinearLayout firstPanelLayout;
    public LinearLayout secondPanelLayout;
    public GestureFrameLayout gezture_view;
    public FrameLayout canvas_container2;
    public Drawable pendingDrawable;

    public BorderFragment borderFragment;
    public AddTextFragment addTextFragment;
    public FontStickerContentLayout stickerFragment;

    public LinearLayoutManager layoutManager;
    public FreePathAdapter freePathAdapter;
    public ArrayList<CollageLayoutModel> allLayouts;

    public FontTextStickerEditLayout fontTextStickerEditLayout;
    public FrameLayout overlayContainer;

    public DoodleView doodleView;

    public int activePanel = 0;
    public int borderWidth = DensityUtils.dpToPx(1.0F);

    public TextView firstToolLabel, secondToolLabel, thirdToolLabel, fourthToolLabel, fifthToolLabel, sixthToolLabel;
    public ImageView firstToolIcon, secondToolIcon, thirdToolIcon, fourthToolIcon, fifthToolIcon, sixthToolIcon;

    public ClipboardEditor editConfig;
    public int backgroundPosition;
    public String backgroundFilePath;

    /**
     * Handles background colour, fill image, save and restore broadcasts. Failures, including
     * out-of-memory, are swallowed so a bad background never ends the editor.
     */
    public BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if ("receiver_background_set_color".equals(action)) {
                try {
                    // A border width of zero is bumped to the default so the new background shows
                    // between cells; a non-zero width set by the user is kept.
                    SeekBar seekBar = borderFragment.borderSeekBar;
                    if (seekBar != null && seekBar.getProgress() == 0) {
                        borderFragment.borderSeekBar.setProgress(borderWidth);
                    }
                    int position = intent.getIntExtra("position", 0);
                    int bgColor = intent.getIntExtra("bgColor", Color.WHITE);
                    // Position 0 always means plain white, whatever colour came with the intent.
                    android.graphics.drawable.ColorDrawable drawable = position == 0
                            ? new android.graphics.drawable.ColorDrawable(Color.WHITE)
                            : new android.graphics.drawable.ColorDrawable(bgColor);
                    // The same drawable instance is shared by all three views so switching layouts
                    // keeps the background.
                    freePuzzleView.setBackground(drawable);
                    puzzleView.setBackground(drawable);
                    freePathView.setBackground(drawable);
                    applyButton.setVisibility(View.VISIBLE);
                } catch (Exception | OutOfMemoryError ignored) {
                }
            } else if ("receiver_background_set_fill".equals(action)) {
                try {
                    SeekBar seekBar = borderFragment.borderSeekBar;
                    if (seekBar != null && seekBar.getProgress() == 0) {
                        borderFragment.borderSeekBar.setProgress(borderWidth);
                    }
                    backgroundPosition  = intent.getIntExtra("position", 0);
                    backgroundFilePath  = intent.getStringExtra("filePath");
                    Drawable drawable;
                    if (backgroundPosition == 0) {
                        drawable = new android.graphics.drawable.ColorDrawable(Color.WHITE);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Full resolution is decoded, and RGB_565 halves memory against ARGB_8888
                        // at the cost of alpha.
                        options.inSampleSize = 1;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        Bitmap bitmap = null;
                        int targetWidth, targetHeight;
                        try {
                            // From Android Q the path is opened through AppVariant; older versions
                            // decode the file directly and apply the EXIF orientation by hand.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                bitmap = AppVariant.loadImageFromUri(MainS23GalaxyPuzzleActivity.this, backgroundFilePath, options);
                            } else {
                                bitmap = BitmapFactory.decodeFile(backgroundFilePath, options);
                                int orientation = AppConfig.readOrientation(MainS23GalaxyPuzzleActivity.this, backgroundFilePath);
                                bitmap = AppConfig.rotateBitmap(orientation, bitmap);
                            }
                            // The crop uses outWidth and outHeight from the decode options, which
                            // describe the decoded size before rotation, so a rotated bitmap can
                            // have swapped dimensions relative to these values.
                            targetWidth  = options.outWidth;
                            targetHeight = options.outHeight;
                            int canvasWidth  = canvas_container2.getWidth();
                            int canvasHeight = canvas_container2.getHeight();
                            // Crop the centre of the image to the canvas aspect ratio
                            if (canvasWidth > canvasHeight) {
                                float ratio = targetWidth * 1.0f / canvasWidth;
                                int cropH = (int)(canvasHeight * ratio);
                                bitmap = Bitmap.createBitmap(bitmap, 0, (targetHeight - cropH) / 2, targetWidth, cropH);
                            } else {
                                float ratio = targetHeight * 1.0f / canvasHeight;
                                int cropW = (int)(canvasWidth * ratio);
                                bitmap = Bitmap.createBitmap(bitmap, (targetWidth - cropW) / 2, 0, cropW, targetHeight);
                            }
                        } catch (Exception | OutOfMemoryError e) {
                            ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                        // When decoding or cropping fails, the background becomes null and all
                        // three views lose their background rather than keeping the old one.
                        drawable = bitmap != null
                                ? new android.graphics.drawable.BitmapDrawable(getResources(), bitmap)
                                : null;
                    }
                    freePuzzleView.setBackground(drawable);
                    puzzleView.setBackground(drawable);
                    freePathView.setBackground(drawable);
                    applyButton.setVisibility(View.VISIBLE);
                } catch (Exception | OutOfMemoryError ignored) {
                }
            } else if ("receiver_background_save_bg".equals(action)) {
                // Only the grid puzzle's background is saved; restore later applies it to all
                // three views, so the three must already match.
                pendingDrawable = puzzleView.getBackground();
            } else if ("receiver_background_restore_bg".equals(action)) {
                try {
                    freePuzzleView.setBackground(pendingDrawable);
                    puzzleView.setBackground(pendingDrawable);
                    freePathView.setBackground(pendingDrawable);
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * Feeds the bitmaps to the free and grid puzzles, loads layout templates, builds the free path
     * view and sets white backgrounds. The first layout item is clicked after 200 ms so list
     * children exist by then. On ordinary errors this click is still scheduled; out-of-memory
     * closes the activity instead.
     */
    public final void setupCollage() {
        try {
            freePuzzleView.setBitmaps(bitmaps);
            fillPuzzleBitmaps();
            Context context = getApplicationContext();
            try {
                // A failed template load leaves allLayouts as it was, possibly null, and setup
                // continues.
                allLayouts = new LayoutTemplateLoader().loadLayouts(context);
            } catch (Exception ignored) {}
            initFreePathView();
            applyBorderSizes();
            applyStatusMode();
            android.graphics.drawable.ColorDrawable white = new android.graphics.drawable.ColorDrawable();
            white.setColor(Color.WHITE);
            if (puzzleView != null) puzzleView.setBackground(white);
            if (freePuzzleView != null) freePuzzleView.setBackground(white);
            if (freePathView != null) freePathView.setBackground(white);
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override public void run() {
                    try { if (layoutManager != null) layoutManager.getChildAt(0).performClick(); } catch (Exception ignored) {}
                }
            }, 200L);
        } catch (Exception ignored) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override public void run() {
                    try { if (layoutManager != null) layoutManager.getChildAt(0).performClick(); } catch (Exception ignored) {}
                }
            }, 200L);
        } catch (OutOfMemoryError ignored) {
            finish();
            int toastState = ToastUtil.state;
            ToastUtil.createToast(this, getResources().getText(R.string.error), 0).show();
        }
    }

    /**
     * -1 is the ARGB value for opaque white, so every tool icon is tinted white.
     */
    public static void applyWhiteTint(MainS23GalaxyPuzzleActivity mainS23GalaxyPuzzleActivity) {
        try {
            mainS23GalaxyPuzzleActivity.firstToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.secondToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.thirdToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.fourthToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.fifthToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.sixthToolIcon.setColorFilter(-1);
            mainS23GalaxyPuzzleActivity.firstToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.secondToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.thirdToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.fourthToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.fifthToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
            mainS23GalaxyPuzzleActivity.sixthToolLabel.setTextColor(mainS23GalaxyPuzzleActivity.getResources().getColor(R.color.white_text_color));
        } catch (Exception ignored) {
        }
    }

    /**
     * Closes any open edit panel first, applying or cancelling it, then removes selection marks
     * from the active view so they are not captured in the saved image.
     */
    public static void saveResult(MainS23GalaxyPuzzleActivity mainS23GalaxyPuzzleActivity) {
        mainS23GalaxyPuzzleActivity.clearEditState();
        // 0 equals View.VISIBLE.
        if (mainS23GalaxyPuzzleActivity.editMenuLayout.getVisibility() == 0 && mainS23GalaxyPuzzleActivity.applyButton.getVisibility() == 0) {
            ImageView imageView = mainS23GalaxyPuzzleActivity.applyButton;
            if (imageView != null) {
                imageView.performClick();
            }
        } else if (mainS23GalaxyPuzzleActivity.editMenuLayout.getVisibility() == 0 && mainS23GalaxyPuzzleActivity.cancelButton.getVisibility() == 0) {
            ImageView imageView2 = mainS23GalaxyPuzzleActivity.cancelButton;
            if (imageView2 != null) {
                imageView2.performClick();
            }
        }
        // activePanel is 0 for the grid puzzle, 1 for the free puzzle and 2 for the free path
        // view.
        if (mainS23GalaxyPuzzleActivity.activePanel == 0) {
            mainS23GalaxyPuzzleActivity.puzzleView.setSelectedBorderColor(0);
        } else if (mainS23GalaxyPuzzleActivity.activePanel == 1) {
            mainS23GalaxyPuzzleActivity.freePuzzleView.deselectAll();
        } else if (mainS23GalaxyPuzzleActivity.activePanel == 2) {
            mainS23GalaxyPuzzleActivity.freePathView.hideRedLines();
        }
        boolean success = false;
        // Without an edit config or image size nothing is captured and an error toast is shown.
        if (mainS23GalaxyPuzzleActivity.editConfig != null && mainS23GalaxyPuzzleActivity.editConfig.imageSize != null) {
            ImageSize imageSize = mainS23GalaxyPuzzleActivity.editConfig.imageSize;
            int width = imageSize.width;
            int height = imageSize.height;
            Bitmap capturedBitmap = mainS23GalaxyPuzzleActivity.captureView(mainS23GalaxyPuzzleActivity.canvas_container2);
            success = true;
            // The capture is scaled to the configured output size only when its width differs;
            // matching widths are kept as captured even if heights differ. A null capture passes
            // through and is reported by the null check further down.
            if (capturedBitmap == null || capturedBitmap.getWidth() == width) {
                mainS23GalaxyPuzzleActivity.resultBitmap = capturedBitmap;
            } else {
                try {
                    mainS23GalaxyPuzzleActivity.resultBitmap = Bitmap.createScaledBitmap(capturedBitmap, width, height, true);
                } catch (Exception | OutOfMemoryError e) {
                    success = false;
                }
            }
        }
        if (!success) {
            int toastState = ToastUtil.state;
            ToastUtil.createToast(mainS23GalaxyPuzzleActivity, mainS23GalaxyPuzzleActivity.getResources().getText(R.string.error), 0).show();
            return;
        }
        Bitmap bitmap = mainS23GalaxyPuzzleActivity.resultBitmap;
        if (bitmap != null) {
            mainS23GalaxyPuzzleActivity.saveBitmap(bitmap);
        } else {
            int toastState = ToastUtil.state;
            ToastUtil.createToast(mainS23GalaxyPuzzleActivity, mainS23GalaxyPuzzleActivity.getResources().getText(R.string.error), 0).show();
        }
    }
}
