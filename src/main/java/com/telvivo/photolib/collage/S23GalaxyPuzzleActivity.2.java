/*
 * Activity that builds a photo collage in one of three views (a template puzzle, a free puzzle and
 * a free-path layout) inside collageFrame, and keeps their backgrounds in step. setupCollage hands
 * the loaded bitmaps to the views, loads the layout table, paints every background white and then
 * clicks the first bottom-gallery item to pick an initial layout. backgroundReceiver reacts to
 * four broadcast actions that set a solid colour, set a cropped photo fill, snapshot the current
 * background or restore that snapshot. exportCollage closes any open edit bar, clears the
 * selection of the active view, renders collageFrame at the requested output size and passes it to
 * startSaveTask.
 */
package com.telvivo.photolib.collage;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.base.common.imageanim.MySeekBarView;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.FreePath.FreePathView;
import com.telvivo.photolib.FreePath.model.CollageLayoutModel;
import com.telvivo.photolib.FreePuzzle.FreePuzzleView;
import com.telvivo.photolib.collage.adapt.BottomGalleryAdapter;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.telvivo.photolib.collage.fragment.BorderFragment;
import com.telvivo.photolib.collage.fragment.CollageStickerBorderFragment;
import com.telvivo.photolib.collage.fragment.RatioFragment;
import com.telvivo.photolib.collage.view.SpliceItemView6;
import com.telvivo.photolib.collage.view.SquareImageView;
import com.telvivo.photolib.puzzle.PuzzleView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;

import lib.collage.data.layout.LayoutTableShape;
import lib.base.common.helper.StatusBarHelper;
import app.core.common.device.BeautyImageUtils;
import lib.common.util.size.OutputSize;
import lib.common.util.size.OutputSizeHolder;
import app.common.base.toast.ToastUtil;
import app.ui.display.density.DensityUtil;
import java.util.ArrayList;
import java.util.List;

public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    public static Bitmap borderBitmap;
    public AddTextFragment addTextFragment;
    public ArrayList<CollageLayoutModel> al;
    public BorderFragment borderFragment;
    /**
     * One density-independent pixel in device pixels. Both background receivers write it into the
     * border seek bar when that bar sits at 0, so picking a background also makes a thin border
     * appear.
     */
    public int borderWidth = DensityUtil.dpToPx(1.0F);
    public LinearLayout bottomBar2;
    public RecyclerView bottomGalleryRecycler;
    public BottomGalleryAdapter bottomGalleryAdapter;
    public LinearLayoutManager bottomGalleryLayoutManager;
    public OutputSizeHolder bitmapHelper;
    public FreePuzzleView freePuzzleView;
    public FreePathView freePathView;
    public CollageStickerBorderFragment stickerBorderFragment;
    public RatioFragment ratioFragment;
    public SpliceItemView6 spliceItemView;
    public MySeekBarView seekBarView;
    /**
     * Gallery position of the last fill chosen through the fill broadcast, where 0 means plain
     * white rather than a photo.
     */
    public int fillPosition;
    public SquareImageView squareImage;
    public PuzzleView puzzleView;
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Selects the active view: exportCollage treats 0 as puzzleView, 1 as freePuzzleView and 2 as
     * freePathView, and any other value clears no selection.
     */
    public int collageMode = 0;
    public String currentPhotoPath;
    public LinearLayout imagePractice2;
    public ImageView freePathPlaceholderBtn;
    /**
     * Holds the background captured by the save action so the restore action can put it back. It
     * stays null until a save arrives, so a restore sent first clears all three backgrounds.
     */
    public Drawable placeholderDrawable;
    public FrameLayout collageFrame;
    public ImageView saveImage;
    public ImageView menuShapeIcon;
    public ImageView closeImage;
    public ImageView cropImage;
    public TextView menuBorderText;
    public TextView doneTextView;
    public TextView cancelTextView;
    public TextView countTextView;

    /**
     * Every background change goes to freePuzzleView, puzzleView and freePathView together, so
     * switching modes keeps the same look. Unknown actions and a null intent are ignored, and
     * failures are swallowed without feedback apart from the fill branch's toast.
     */
    public BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String intentAction = intent.getAction();
                int position;
                int background;
                if ("receiver_background_set_color".equals(intentAction)) {
                    try {
                        SeekBar seekBar = borderFragment.borderSeekBar;
                        // Only a bar at 0 is raised to borderWidth, so a border width the user
                        // already set is kept.
                        if (seekBar != null && seekBar.getProgress() == 0) {
                            borderFragment.borderSeekBar.setProgress(borderWidth);
                        }

                        position = intent.getIntExtra("position", 0);
                        // The default of -1 is opaque white as an ARGB int, the same white used
                        // when position is 0.
                        background = intent.getIntExtra("bgColor", -1);
                        ColorDrawable background1;
                        if (position == 0) {
                            background1 = new ColorDrawable(-1);
                        } else {
                            background1 = new ColorDrawable(background);
                        }

                        freePuzzleView.setBackground(background1);
                        puzzleView.setBackground(background1);
                        freePathView.setBackground(background1);
                        // Showing the confirm button lets the user accept the new background
                        // through the edit action bar.
                        editConfirmButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }
                } else if ("receiver_background_set_fill".equals(intentAction)) {
                    try {
                        SeekBar seekBar = borderFragment.borderSeekBar;
                        if (seekBar != null && seekBar.getProgress() == 0) {
                            borderFragment.borderSeekBar.setProgress(borderWidth);
                        }

                        fillPosition = intent.getIntExtra("position", 0);
                        currentPhotoPath = intent.getStringExtra("filePath");
                        Drawable background1 = null;
                        if (fillPosition == 0) {
                            background1 = new ColorDrawable(-1);
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            boolean landscape = true;
                            options.inSampleSize = 1;
                            // RGB_565 stores two bytes per pixel instead of four, halving memory
                            // for a full-size photo at the cost of the alpha channel, and
                            // inSampleSize 1 decodes at full resolution.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            Bitmap bitmap = null;

                            try {
                                // From API 29 the helper decodes the path. On older versions the
                                // file is decoded directly and then rotated by the value
                                // readRotation returns, so the crop below runs on an upright
                                // image.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    bitmap = StatusBarHelper.decodeBitmap(S23GalaxyPuzzleActivity.this, currentPhotoPath, options);
                                } else {
                                    bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);
                                    bitmap = BeautyImageUtils.rotateBitmap(BeautyImageUtils.readRotation(S23GalaxyPuzzleActivity.this, currentPhotoPath), bitmap);
                                }

                                // The bitmap's size is reused in the int locals position and
                                // background, which from here on hold the photo's width and height
                                // rather than an extra or a color.
                                position = bitmap.getWidth();
                                background = bitmap.getHeight();
                                int w = collageFrame.getWidth();
                                int h = collageFrame.getHeight();
                                // Rows are cropped when the frame is relatively wider than the
                                // photo, otherwise columns are cropped.
                                if ((long) w * background < (long) h * position) {
                                    landscape = false;
                                }

                                // crop the picture to the aspect ratio of the collage frame
                                if (landscape) {
                                    // Keeps the full photo width and cuts a centred band whose
                                    // height matches the frame ratio. For a 1000x500 frame and a
                                    // 400x400 photo the test is false, h becomes 500*400/1000=200,
                                    // and the band starts at y=(400-200)/2=100, giving a 400x200
                                    // crop.
                                    h = (int)((float)h * ((float)position * 1.0F / (float)w));
                                    bitmap = Bitmap.createBitmap(bitmap, 0, (background - h) / 2, position, h);
                                } else {
                                    w = (int)((float)w * ((float)background * 1.0F / (float)h));
                                    // Keeps the full photo height and cuts a centred strip of
                                    // matching width. For a 500x1000 frame and a 400x400 photo, w
                                    // becomes 500*400/1000=200 and x=(400-200)/2=100, giving a
                                    // 200x400 crop.
                                    bitmap = Bitmap.createBitmap(bitmap, (position - w) / 2, 0, w, background);
                                }
                            } catch (Exception | OutOfMemoryError e) {
                                // If only the crop throws, bitmap still holds the uncropped
                                // decoded photo and is used as is. If bitmap is null, background1
                                // stays null and the three views lose their background.
                                ToastUtil.makeText(S23GalaxyPuzzleActivity.this, R.string.error, 0).show();
                            }

                            if (bitmap != null) {
                                background1 = new BitmapDrawable(getResources(), bitmap);
                            }
                        }

                        freePuzzleView.setBackground(background1);
                        puzzleView.setBackground(background1);
                        freePathView.setBackground(background1);
                        editConfirmButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }
                } else if ("receiver_background_save_bg".equals(intentAction)) {
                    // Only puzzleView's background is captured, since every branch above gives all
                    // three views the same drawable.
                    placeholderDrawable = puzzleView.getBackground();
                } else if ("receiver_background_restore_bg".equals(intentAction)) {
                    try {
                        freePuzzleView.setBackground(placeholderDrawable);
                        puzzleView.setBackground(placeholderDrawable);
                        freePathView.setBackground(placeholderDrawable);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };


    /**
     * Steps run in order: pending edits are committed or dismissed, the selection highlight is
     * removed so it does not appear in the image, then the frame is rendered.
     */
    public static void exportCollage(S23GalaxyPuzzleActivity activity) {
        activity.resetEditState();
        // Confirm takes priority over close when both are visible, so a pending edit is applied
        // rather than discarded.
        if (activity.editActionBar.getVisibility() == View.VISIBLE && activity.editConfirmButton.getVisibility() == View.VISIBLE) {
            if (activity.editConfirmButton != null) {
                activity.editConfirmButton.performClick();
            }
        } else if (activity.editActionBar.getVisibility() == View.VISIBLE && activity.editCloseButton.getVisibility() == View.VISIBLE) {
            if (activity.editCloseButton != null) {
                activity.editCloseButton.performClick();
            }
        }

        switch(activity.collageMode) {
            case 0:
                // Border colour 0 is fully transparent, which hides the selected-cell outline for
                // the template mode.
                activity.puzzleView.setSelectedBorderColor(0);
                break;
            case 1:
                activity.freePuzzleView.clearSelection();
                break;
            case 2:
                activity.freePathView.clearSelection();
        }

        boolean success = false;
        if (activity.bitmapHelper != null) {
            OutputSize outputSize = activity.bitmapHelper.outputSize;
            if (outputSize != null) {
                int w = outputSize.width;
                int h = outputSize.height;
                Bitmap bm = activity.createViewBitmap(activity.collageFrame);
                // Only the width is compared, so a render whose width already equals the target is
                // kept even if its height differs. For example, a frame rendered 1080 wide with a
                // 2160x2160 target is scaled up with filtering.
                if (bm != null && bm.getWidth() != w) {
                    try {
                        activity.resultBitmap = Bitmap.createScaledBitmap(bm, w, h, true);
                        success = true;
                    } catch (Exception | OutOfMemoryError e) {
                    }
                } else {
                    // This branch also runs when bm is null. That leaves resultBitmap null with
                    // success true, which falls through to the error toast below.
                    activity.resultBitmap = bm;
                    success = true;
                }
            }
        }

        // success stays false when bitmapHelper or its outputSize is null or when scaling throws,
        // so every failure path ends in the same error toast.
        if (!success) {
            ToastUtil.create(activity, activity.getResources().getText(R.string.error), 0).show();
        } else if (activity.resultBitmap != null) {
            activity.startSaveTask(activity.resultBitmap);
        } else {
            ToastUtil.create(activity, activity.getResources().getText(R.string.error), 0).show();
        }

    }

    public static void resetToolColors(S23GalaxyPuzzleActivity activity) {
        // -1 is opaque white. The icons are tinted with it directly, while the texts take the
        // white_text_color resource.
        int textColor = -1;
        activity.saveImage.setColorFilter(textColor);
        activity.menuShapeIcon.setColorFilter(textColor);
        activity.closeImage.setColorFilter(textColor);
        activity.cropImage.setColorFilter(textColor);
        activity.menuBorderText.setTextColor(activity.getResources().getColor(R.color.white_text_color));
        activity.doneTextView.setTextColor(activity.getResources().getColor(R.color.white_text_color));
        activity.cancelTextView.setTextColor(activity.getResources().getColor(R.color.white_text_color));
        activity.countTextView.setTextColor(activity.getResources().getColor(R.color.white_text_color));
    }

    /**
     * Order matters: the views receive the bitmaps before the layouts, free-path view, border
     * sizes and initial mode are set up. A failed layout load leaves al as it was.
     */
    public final void setupCollage() {
        try {
            this.freePuzzleView.setBitmaps(this.bitmaps);
            this.fillPuzzleWithBitmaps();

            try {
                this.al = (new LayoutTableShape()).loadLayouts(this.getApplicationContext());
            } catch (Exception e) {
            }

            this.initFreePathView();
            this.applyBorderSizes();
            this.applyInitialMode();
            // One white ColorDrawable instance is shared as the starting background of all three
            // views, which the receiver later replaces.
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(-1);
            if (this.puzzleView != null) {
                this.puzzleView.setBackground(colorDrawable);
            }

            if (this.freePuzzleView != null) {
                this.freePuzzleView.setBackground(colorDrawable);
            }

            if (this.freePathView != null) {
                this.freePathView.setBackground(colorDrawable);
            }

            // select the first layout once the gallery has been laid out
            this.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RecyclerView.LayoutManager manager = bottomGalleryLayoutManager;
                        if (manager != null) {
                            // Clicking the first child relies on the gallery adapter's click
                            // handler to apply that layout. With no children, getChildAt returns
                            // null and the exception is swallowed, so nothing is selected.
                            manager.getChildAt(0).performClick();
                        }
                    } catch (Exception e) {
                    }
                }
            }, 200L);
        } catch (Exception e) {
            // Even after a setup failure the first gallery item is still clicked, so the screen
            // keeps whatever part of the setup completed.
            this.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RecyclerView.LayoutManager manager = bottomGalleryLayoutManager;
                        if (manager != null) {
                            manager.getChildAt(0).performClick();
                        }
                    } catch (Exception e) {
                    }
                }
            }, 200L);
        } catch (OutOfMemoryError e) {
            // Running out of memory while loading the bitmaps ends the activity, and the error
            // toast is shown with the activity as its context as it closes.
            this.finish();
            ToastUtil.create(this, this.getResources().getText(R.string.error), 0).show();
        }

    }
}
