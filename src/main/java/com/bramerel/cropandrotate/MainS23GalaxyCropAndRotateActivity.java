/*
 * Edits a bitmap handed over through the static sourceBitmap field. The user can turn it by 90°,
 * mirror it, skew or tilt it with the slider, and pick a crop ratio or an output size.
 * workingBitmap holds the current pixels: each turn, mirror or skew replaces it and passes it to
 * the skew view. The touch image view stays hidden and only measures the fitted rectangle, which
 * fitToImage passes on to the crop frame, skew view and cover view. editMode decides what slider
 * moves mean. Commit runs CropSaveTask, which snapshots the image layout, crops and scales it to
 * the size texts, saves a JPEG, records its path and closes the screen.
 */
package com.bramerel.cropandrotate;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import lib.image.core.util.BitmapUtil;
import appbase.ui.lib.util.ActivityNavigator;
import app.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;

public class MainS23GalaxyCropAndRotateActivity extends AppCompatActivity {
    /**
     * Input set by a caller before the activity starts; onCreate closes with an error toast when
     * it is null. onDestroy clears this reference but does not recycle the bitmap. Every edit here
     * works on copies made in onCreate.
     */
    public static Bitmap sourceBitmap = null;
    public ImageView backButton;
    /**
     * Touch image view that stays invisible after the first fit; after that it only supplies the
     * fitted bitmap rectangle through getBitmapRect.
     */
    public ImageViewTouch mainImage;
    /**
     * Draws workingBitmap with the current skew offsets, and takes the slider's rotation and zoom
     * as view properties; getSkewedBitmap gives back the skewed pixels when a step bakes them.
     */
    public ImageSkewView skewView;
    public TextView rotateText;
    public SeekBar rotateSeekBar;
    public ImageView rotateCcwButton;
    public ImageView skewXButton;
    public ImageView rotateButton;
    public ImageView skewYButton;
    public ImageView mirrorButton;
    /**
     * Crop frame: setCropRatio shapes it inside cropRect, and getCropRect gives the rectangle that
     * the save crops to.
     */
    public CropImageView cropPanel;
    public CoverView coverView;
    /**
     * Spinner shown from onPreExecute until onPostExecute of the save task.
     */
    public RotateLoading loadingView;
    /**
     * Becomes true when the custom-size dialog accepts a width and height of at most 5000 each,
     * and false when either side is larger. The dialog's dismiss listener reads it to decide
     * whether to reshape the crop frame; the ratio buttons never reset it.
     */
    public boolean customSizeSet;
    public ImageView commitButton;
    public LinearLayout customSizeButton;
    public TextView widthText;
    public TextView heightText;
    public FrameLayout imageLayout;
    /**
     * Rectangle that the touch image view reports for the fitted bitmap, in that view's
     * coordinates. It bounds every setCropRatio call and sizes the skew view and cover view. Its
     * aspect also picks the faster zoom curve while rotating. fitToImage refreshes it after each
     * 90° turn.
     */
    public RectF cropRect;
    /**
     * 0 means the slider rotates the skew view (range 0 to 90), 1 skews horizontally and 2 skews
     * vertically (range 0 to 600). The skew buttons set 1 or 2; the rotate button and commit set
     * 0.
     */
    public int editMode = 0;
    /**
     * The skew progress values are stored as raw seek-bar positions, with 300 meaning no skew.
     * Both return to 300 whenever a skew mode is entered or the photo is turned or mirrored,
     * because the earlier skew is then baked.
     */
    public int skewXProgress = 300;
    public int skewYProgress = 300;
    /**
     * Pixel width and height of the image being edited. They start from sourceBitmap and swap on
     * every 90° turn. The custom choice copies them into the size texts, and the ratio buttons
     * derive their sizes from them, so after a turn of a 3000×4000 photo the texts read 4000×3000.
     */
    public int originalWidth;
    public int originalHeight;
    /**
     * Chooses how CropSaveTask scales: true keeps the crop frame's own aspect and fits one side to
     * a size text, false scales to both texts exactly. Only the custom button sets it true; every
     * fixed ratio sets it false, and the custom-size dialog leaves it unchanged.
     */
    public boolean keepAspectRatio = true;

    /**
     * Each ratio item has three parts: a container that takes the tap, an icon swapped between
     * plain and pressed drawables, and a label coloured with accentColor or normalColor. After any
     * ratio tap exactly one item is highlighted; an accepted custom size highlights none.
     */
    public LinearLayout customCropButton;
    public LinearLayout crop11Button;
    public LinearLayout crop45Button;
    public LinearLayout crop43Button;
    public LinearLayout crop21Button;
    public LinearLayout crop23Button;
    public LinearLayout cropCoverButton;
    public LinearLayout crop169Button;
    public LinearLayout crop916Button;
    public LinearLayout crop34Button;
    public LinearLayout crop32Button;

    public ImageView customCropImage;
    public ImageView crop11Image;
    public ImageView crop45Image;
    public ImageView crop43Image;
    public ImageView crop21Image;
    public ImageView crop23Image;
    public ImageView cropCoverImage;
    public ImageView crop169Image;
    public ImageView crop916Image;
    public ImageView crop34Image;
    public ImageView crop32Image;

    public TextView customCropText;
    public TextView crop11Text;
    public TextView crop45Text;
    public TextView crop43Text;
    public TextView crop21Text;
    public TextView crop23Text;
    public TextView cropCoverText;
    public TextView crop169Text;
    public TextView crop916Text;
    public TextView crop34Text;
    public TextView crop32Text;

    public ImageView exitButton;
    /**
     * Current pixels after every baked turn, mirror and skew. Each of those steps replaces the
     * reference with a new bitmap instead of editing in place. The skew view draws it, commit
     * passes it to the save task, and onDestroy recycles it.
     */
    public Bitmap workingBitmap;
    public Bitmap sourceCopy;
    /**
     * At most one save is kept: commit cancels and replaces an earlier task, and onStop cancels
     * any running one.
     */
    public CropSaveTask cropTask;
    /**
     * Written on the background thread by CropSaveTask as it crops and scales; onDestroy recycles
     * it if it is still present.
     */
    public Bitmap resultBitmap;
    /**
     * Default highlight for the selected tool and ratio; bindViews replaces it with the variant's
     * colour resource. normalColor is used for every unselected label and, in the isPosterMaker
     * variant, as the icon tint.
     */
    public int accentColor = 0xfff7b935;
    public int normalColor = 0xffffffff;
    /**
     * Last slider position in rotate mode, not degrees: 60 here means 15°. The rotate button
     * restores the slider from it when the user comes back from a skew mode.
     */
    public int rotateAngle = 45;

    /**
     * Chooses one of three layouts by the app variant that the package name matches, then binds
     * the views and listeners. It then copies the input and shows it fitted to the screen, with
     * the final fitting delayed by 300 ms. Each of these ends with an error toast and finish(): a
     * null input, a layout without the main image view, or any exception or OutOfMemoryError.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (AppVariant.isCutBackground(getPackageName())) {
                AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_crop_rotate_for_cutbg);
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                setContentView(R.layout.activity_crop_rotate_for_poster);
                // The isPosterMaker layout colours the status bar directly on API 23 and above; on
                // older versions the window goes fullscreen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(0xff0b0b0b);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_crop_rotate);
            }
            bindViews();
            setupClickListeners();

            // Checked after binding, so a missing input and a layout without main_image end the
            // same way. finish() only schedules the close, so the toast after it still shows.
            if (sourceBitmap == null || mainImage == null) {
                finish();
                ToastUtil.makeToast(this, getResources().getText(R.string.error), 0).show();
            } else {
                originalWidth = sourceBitmap.getWidth();
                originalHeight = sourceBitmap.getHeight();

                // The size texts start at the input's pixel size, for example "3000" and "4000"
                // for a 3000×4000 photo, and the save later scales to whatever they hold.
                widthText.setText(originalWidth + "");
                heightText.setText(originalHeight + "");
                // Both copies are mutable and use the input's config. workingBitmap is the one
                // each tool starts from and replaces; the caller's bitmap is only read here.
                sourceCopy = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                workingBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                mainImage.setImageBitmap(workingBitmap);
                // Fit-to-screen display with zoom turned off makes getBitmapRect the fixed
                // on-screen rectangle of the whole bitmap. The rectangle read here goes to the
                // crop frame at once, and fitToImage reads it again after the delay.
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                mainImage.setScaleEnabled(false);
                cropRect = mainImage.getBitmapRect();
                cropPanel.setCropRect(cropRect);

                // Waits 300 ms so the views have been measured before the fitted rectangle is used
                // for sizes. A failure during this first fit closes the screen with an error
                // toast, whereas the refits after a turn ignore failures.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fitToImage();
                        } catch (Exception e) {
                            MainS23GalaxyCropAndRotateActivity.this.finish();
                            ToastUtil.makeText(MainS23GalaxyCropAndRotateActivity.this, R.string.error, 0).show();
                        }
                    }
                }, 300);
            }
            // No window background is drawn. FLAG_SECURE makes the platform treat the window
            // content as secure, which keeps it out of screenshots and non-secure displays.
            getWindow().setBackgroundDrawable(null);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            finish();
            ToastUtil.makeToast(this, getResources().getText(R.string.error), 0).show();
        } catch (OutOfMemoryError e) {
            finish();
            ToastUtil.makeToast(this, getResources().getText(R.string.error), 0).show();
        }
    }

    /**
     * Sizes the crop frame, the skew view and the size texts to the fitted rectangle that the touch
     * image view measured for workingBitmap, then hands the skew view the bitmap.
     */
    public final void fitToImage() {
        // Read again because the value from onCreate, or from before a 90° turn, may not match the
        // laid-out bitmap; after a turn, for example, a tall rectangle becomes a wide one.
        cropRect = mainImage.getBitmapRect();

        // Simulating a tap on the custom choice resets several things: the frame to a free ratio,
        // the size texts to originalWidth×originalHeight, and the highlight to the custom item. So
        // each refit, including the one after a turn, drops a fixed ratio chosen earlier.
        customCropButton.performClick();

        cropPanel.setVisibility(View.VISIBLE);

        // The skew view takes the fitted size, rounded to whole pixels. For example, if the touch
        // view fits a 1000×1500 bitmap at scale 0.933, the rectangle is about 933×1400 and the
        // skew view is given that size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) skewView.getLayoutParams();
        params.width = Math.round(cropRect.width());
        params.height = Math.round(cropRect.height());

        skewView.setLayoutParams(params);
        skewView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the touch view laid out, so it can still measure the
        // fitted rectangle after the next turn while the skew view does the drawing.
        mainImage.setVisibility(View.INVISIBLE);

        // Posted so that setBitmap runs after the new layout size has been applied to the skew
        // view.
        skewView.post(new Runnable() {
            @Override
            public void run() {
                skewView.setBitmap(workingBitmap);
            }
        });

        // The cover view gets the same rectangle as the crop frame and the skew view size.
        coverView.setRectF(cropRect);
    }

    /**
     * Looks up every control by id and casts it to its expected type, then puts the slider at 45,
     * which rotate mode shows as 0°. Rotate is the starting mode, so its icon starts selected. The
     * isPosterMaker variant tints it with the variant's accent colour; the other variants swap in
     * a selected drawable.
     */
    public final void bindViews() {
        customSizeButton = (LinearLayout) findViewById(R.id.custom_size);
        widthText = (TextView) findViewById(R.id.width_text);
        heightText = (TextView) findViewById(R.id.height_text);
        backButton = (ImageView) findViewById(R.id.back_btn);
        imageLayout = (FrameLayout) findViewById(R.id.image_layout);
        mainImage = (ImageViewTouch) findViewById(R.id.main_image);
        skewView = (ImageSkewView) findViewById(R.id.skew_view);
        cropPanel = (CropImageView) findViewById(R.id.crop_panel);
        coverView = (CoverView) findViewById(R.id.cover_view);
        loadingView = (RotateLoading) findViewById(R.id.loading_image);
        rotateText = (TextView) findViewById(R.id.rotate_text);
        rotateSeekBar = (SeekBar) findViewById(R.id.rotate_seekbar);
        rotateCcwButton = (ImageView) findViewById(R.id.rotate_ccw);
        skewXButton = (ImageView) findViewById(R.id.skew_x);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        skewYButton = (ImageView) findViewById(R.id.skew_y);
        mirrorButton = (ImageView) findViewById(R.id.horizontal_mirror);

        customCropButton = (LinearLayout) findViewById(R.id.crop_custom);
        crop11Button = (LinearLayout) findViewById(R.id.crop_1_1);
        crop45Button = (LinearLayout) findViewById(R.id.crop_4_5);
        crop43Button = (LinearLayout) findViewById(R.id.crop_4_3);
        crop21Button = (LinearLayout) findViewById(R.id.crop_2_1);
        crop23Button = (LinearLayout) findViewById(R.id.crop_2_3);
        cropCoverButton = (LinearLayout) findViewById(R.id.crop_cover);
        crop169Button = (LinearLayout) findViewById(R.id.crop_16_9);
        crop916Button = (LinearLayout) findViewById(R.id.crop_9_16);
        crop34Button = (LinearLayout) findViewById(R.id.crop_3_4);
        crop32Button = (LinearLayout) findViewById(R.id.crop_3_2);

        customCropImage = (ImageView) findViewById(R.id.crop_custom_image);
        crop11Image = (ImageView) findViewById(R.id.crop_1_1_image);
        crop45Image = (ImageView) findViewById(R.id.crop_4_5_image);
        crop43Image = (ImageView) findViewById(R.id.crop_4_3_image);
        crop21Image = (ImageView) findViewById(R.id.crop_2_1_image);
        crop23Image = (ImageView) findViewById(R.id.crop_2_3_image);
        cropCoverImage = (ImageView) findViewById(R.id.crop_cover_image);
        crop169Image = (ImageView) findViewById(R.id.crop_16_9_image);
        crop916Image = (ImageView) findViewById(R.id.crop_9_16_image);
        crop34Image = (ImageView) findViewById(R.id.crop_3_4_image);
        crop32Image = (ImageView) findViewById(R.id.crop_3_2_image);

        customCropText = (TextView) findViewById(R.id.crop_custom_text);
        crop11Text = (TextView) findViewById(R.id.crop_1_1_text);
        crop45Text = (TextView) findViewById(R.id.crop_4_5_text);
        crop43Text = (TextView) findViewById(R.id.crop_4_3_text);
        crop21Text = (TextView) findViewById(R.id.crop_2_1_text);
        crop23Text = (TextView) findViewById(R.id.crop_2_3_text);
        cropCoverText = (TextView) findViewById(R.id.crop_cover_text);
        crop169Text = (TextView) findViewById(R.id.crop_16_9_text);
        crop916Text = (TextView) findViewById(R.id.crop_9_16_text);
        crop34Text = (TextView) findViewById(R.id.crop_3_4_text);
        crop32Text = (TextView) findViewById(R.id.crop_3_2_text);
        exitButton = (ImageView) findViewById(R.id.btn_exit);
        commitButton = (ImageView) findViewById(R.id.btn_commit);
        rotateSeekBar.setProgress(45);
        if (AppVariant.isPosterMaker(getPackageName())) {
            accentColor = getResources().getColor(R.color.poster_maker_accent_color);
            rotateButton.setColorFilter(accentColor);
        } else if (AppVariant.isArtCamEditor(getPackageName())) {
            accentColor = getResources().getColor(R.color.art_cam_editor_accent_color);
            rotateButton.setImageResource(R.drawable.art_rotate_selected);
        } else {
            accentColor = getResources().getColor(R.color.accent_color);
            rotateButton.setImageResource(R.drawable.rotate_selected);
        }
    }

    /**
     * Attaches one listener per control. All of them run on the main thread and share
     * workingBitmap, editMode, cropRect, the size texts and the slider. The order in which the
     * user taps tools therefore decides which skew or turn gets baked into the pixels.
     */
    public final void setupClickListeners() {
        // Opens a dialog prefilled with the current size texts. An accepted size of at most 5000
        // per side replaces the texts and clears every ratio highlight. The crop frame is reshaped
        // only when the dialog closes. Any exception or error while building the dialog is
        // swallowed, and then no dialog appears.
        customSizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    final View dialogView = View.inflate(MainS23GalaxyCropAndRotateActivity.this, R.layout.dialog_custom_size, null);
                    final EditText widthInput = (EditText) dialogView.findViewById(R.id.width_text);
                    final EditText heightInput = (EditText) dialogView.findViewById(R.id.height_text);
                    final TextView noButton = (TextView) dialogView.findViewById(R.id.no_text);
                    final TextView yesButton = (TextView) dialogView.findViewById(R.id.yes_text);
                    widthInput.setText(widthText.getText().toString());
                    // Places the cursor after the last digit of each prefilled number.
                    widthInput.setSelection(widthText.getText().length());
                    heightInput.setText(heightText.getText().toString());
                    heightInput.setSelection(heightText.getText().length());
                    final Dialog dialog = new Dialog(MainS23GalaxyCropAndRotateActivity.this);
                    dialog.setContentView(dialogView);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Looks up the platform's title divider by resource name; if the lookup finds
                    // a view, it is made fully transparent, otherwise nothing changes.
                    final View titleDivider = dialog.findViewById(MainS23GalaxyCropAndRotateActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null));
                    if (titleDivider != null) {
                        titleDivider.setBackgroundColor(0x00000000);
                    }
                    if (noButton != null) {
                        noButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception ex) {
                                }
                            }
                        });
                    }
                    if (yesButton != null) {
                        yesButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                // Both fields must parse as whole numbers after trimming. Empty or
                                // non-numeric text ends the tap with the dialog still open and
                                // nothing changed.
                                final int inputWidth;
                                final int inputHeight;
                                try {
                                    inputWidth = Integer.valueOf(widthInput.getText().toString().trim());
                                    inputHeight = Integer.valueOf(heightInput.getText().toString().trim());
                                } catch (NumberFormatException ex) {
                                    return;
                                }
                                // Each side is checked against 5000 on its own. 4000×3000 is
                                // accepted; 4000×6000 closes the dialog with a toast, sets
                                // customSizeSet false and leaves the texts unchanged.
                                if (inputWidth <= 5000 && inputHeight <= 5000) {
                                    // An accepted size marks no ratio item: every icon goes back
                                    // to its plain drawable and every label to normalColor. In the
                                    // isPosterMaker variant every icon also gets the normal tint.
                                    customSizeSet = true;
                                    widthText.setText(widthInput.getText().toString().trim());
                                    heightText.setText(heightInput.getText().toString().trim());
                                    customCropImage.setImageResource(R.drawable.ratio_original);
                                    crop11Image.setImageResource(R.drawable.ratio_1_1);
                                    crop45Image.setImageResource(R.drawable.ratio_4_5);
                                    crop43Image.setImageResource(R.drawable.ratio_4_3);
                                    crop21Image.setImageResource(R.drawable.ratio_2_1);
                                    crop23Image.setImageResource(R.drawable.ratio_2_3);
                                    cropCoverImage.setImageResource(R.drawable.ratio_f);
                                    crop169Image.setImageResource(R.drawable.ratio_16_9);
                                    crop916Image.setImageResource(R.drawable.ratio_9_16);
                                    crop34Image.setImageResource(R.drawable.ratio_3_4);
                                    crop32Image.setImageResource(R.drawable.ratio_3_2);
                                    customCropText.setTextColor(normalColor);
                                    crop11Text.setTextColor(normalColor);
                                    crop45Text.setTextColor(normalColor);
                                    crop43Text.setTextColor(normalColor);
                                    crop21Text.setTextColor(normalColor);
                                    crop23Text.setTextColor(normalColor);
                                    cropCoverText.setTextColor(normalColor);
                                    crop169Text.setTextColor(normalColor);
                                    crop916Text.setTextColor(normalColor);
                                    crop34Text.setTextColor(normalColor);
                                    crop32Text.setTextColor(normalColor);
                                    if (AppVariant.isPosterMaker(getPackageName())) {
                                        customCropImage.setColorFilter(normalColor);
                                        crop11Image.setColorFilter(normalColor);
                                        crop45Image.setColorFilter(normalColor);
                                        crop43Image.setColorFilter(normalColor);
                                        crop21Image.setColorFilter(normalColor);
                                        crop23Image.setColorFilter(normalColor);
                                        cropCoverImage.setColorFilter(normalColor);
                                        crop169Image.setColorFilter(normalColor);
                                        crop916Image.setColorFilter(normalColor);
                                        crop34Image.setColorFilter(normalColor);
                                        crop32Image.setColorFilter(normalColor);
                                    }
                                    // The keyboard is hidden before the dialog is dismissed;
                                    // failures in either call are ignored.
                                    try {
                                        ActivityNavigator.hideSoftInput(MainS23GalaxyCropAndRotateActivity.this);
                                        dialog.dismiss();
                                    } catch (final Exception ex) {
                                    }
                                } else {
                                    customSizeSet = false;
                                    try {
                                        ActivityNavigator.hideSoftInput(MainS23GalaxyCropAndRotateActivity.this);
                                        dialog.dismiss();
                                        ToastUtil.makeToast(MainS23GalaxyCropAndRotateActivity.this, "Width and height cannot exceed 5000", 0).show();
                                    } catch (final Exception ex2) {
                                    }
                                }
                            }
                        });
                    }
                    // Runs on every close of the dialog, whether by yes, no or the back key. After
                    // 200 ms, if customSizeSet holds, the frame is reshaped to width over height
                    // from the texts; 1200 and 800 give 1.5. The flag stays true after one
                    // accepted size, so a later dialog closed with no also reapplies the ratio of
                    // the current texts.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(final DialogInterface dialogInterface) {
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (customSizeSet) {
                                        float uW = Integer.valueOf(widthText.getText().toString()) * 1.0f;
                                        float uH = Integer.valueOf(heightText.getText().toString()) * 1.0f;
                                        cropPanel.setCropRatio(cropRect, uW / uH);
                                    }
                                }
                            }, 200);
                        }
                    });
                    // Window attributes are changed after show: 305 dp wide, height -2 (wrap
                    // content), centred vertically. The back key can cancel the dialog, but a
                    // touch outside it cannot.
                    dialog.show();
                    final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                    attributes.width = Math.round(DensityUtils.dpToPx(305.0f));
                    attributes.height = -2;
                    attributes.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(attributes);
                } catch (final Exception ex) {
                } catch (final Error error) {
                }
            }
        });

        // Leaves without saving. It broadcasts "finish_croprotate_view" restricted to this app's
        // package, then closes with the crop_out exit animation. The exit button, the back key and
        // a successful save send the same broadcast, so receivers get it on each of these ways
        // out.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent broadIntent = new Intent("finish_croprotate_view");
                broadIntent.setPackage(getPackageName());
                sendBroadcast(broadIntent);
                MainS23GalaxyCropAndRotateActivity.this.finish();
                MainS23GalaxyCropAndRotateActivity.this.overridePendingTransition(0, R.anim.crop_out);
            }
        });

        // The seek bar is centred: 45 means no rotation, 300 means no skew.
        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only drags by the user count; the setProgress calls made when switching modes do not
            // move the image.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    try {
                        // Rotate mode: the label and the view rotation are both progress minus 45.
                        // For example, 60 gives "15°" and turns the skew view by 15° at once
                        // (duration 0). This branch leaves workingBitmap untouched; the tilt
                        // exists only as a view property.
                        if (editMode == 0) {
                            if (progress == 45) {
                                rotateText.setText("0\u00b0");
                            } else {
                                rotateText.setText((progress - 45) + "\u00b0");
                            }
                            // Stored so that the rotate button can restore this position after a
                            // skew mode.
                            rotateAngle = progress;
                            skewView.animate().rotation(progress - 45).setDuration(0).start();
                            // The view is zoomed in step with the angle d. A frame whose long side
                            // is more than 1.7 times its short side, in either direction, uses 1 +
                            // |d|·1.6/45; other frames use 1 + |d|/45. At d = 15 that gives 1.533
                            // against 1.333, and at d = 45 it gives 2.6 against 2.0.
                            if (cropRect.height() / cropRect.width() > 1.7 || cropRect.width() / cropRect.height() > 1.7) {
                                skewView.animate().scaleX(1F + (Math.abs(progress - 45) * 1.6f) / 45).setDuration(0).start();
                                skewView.animate().scaleY(1F + (Math.abs(progress - 45) * 1.6f) / 45).setDuration(0).start();
                            } else {
                                skewView.animate().scaleX(1F + Math.abs(progress - 45) / 45f).setDuration(0).start();
                                skewView.animate().scaleY(1F + Math.abs(progress - 45) / 45f).setDuration(0).start();
                            }
                        } else if (editMode == 1) {
                            if (progress == 300) {
                                rotateText.setText("0\u00b0");
                            } else {
                                rotateText.setText((progress - 300) + "\u00b0");
                            }
                            skewXProgress = progress;
                            skewView.skewX = progress - 300;
                            // Recomputes the view's corner points from both offsets.
                            // Matrix.setPolyToPoly with four points then builds the perspective
                            // mapping that moves the source corners onto the new ones, and
                            // invalidate redraws with it.
                            skewView.computeSkewPoints(skewView.skewX, skewView.skewY);
                            skewView.matrix.setPolyToPoly(skewView.srcPoints, 0, skewView.dstPoints, 0, 4);
                            skewView.invalidate();
                        } else if (editMode == 2) {
                            // Vertical skew follows the same steps with skewY; progress 250 gives
                            // skewY -50 and the label "-50°".
                            if (progress == 300) {
                                rotateText.setText("0\u00b0");
                            } else {
                                rotateText.setText((progress - 300) + "\u00b0");
                            }
                            skewYProgress = progress;
                            skewView.skewY = progress - 300;
                            skewView.computeSkewPoints(skewView.skewX, skewView.skewY);
                            skewView.matrix.setPolyToPoly(skewView.srcPoints, 0, skewView.dstPoints, 0, 4);
                            skewView.invalidate();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // The value label is visible only while a finger is on the slider; onStopTrackingTouch
            // hides it again.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (rotateText != null) {
                    rotateText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (rotateText != null) {
                    rotateText.setVisibility(View.GONE);
                }
            }
        });

        // Turns the image 90° counter-clockwise. Any pending skew is first baked into a fresh
        // mutable ARGB_8888 copy, and both skew positions return to the centre, so the turn
        // applies to what the user currently sees.
        rotateCcwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    skewXProgress = 300;
                    skewYProgress = 300;
                    // Only a skew mode moves the slider back to 300, its centre there; in rotate
                    // mode the slider keeps the tilt angle.
                    if (editMode != 0) {
                        rotateSeekBar.setProgress(300);
                    }
                    Matrix matrix = new Matrix();
                    // A 90° turn swaps the bitmap's width and height, so the source size and the
                    // fitted rectangle swap too: the touch image view measures the turned bitmap
                    // and the skew view, crop frame and size texts are fitted to it again.
                    matrix.postRotate(-90);
                    // With the rotation matrix and filtering on, createBitmap returns a new bitmap
                    // with its sides swapped; 3000×4000 becomes 4000×3000.
                    workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);
                    // originalWidth and originalHeight swap to match, so the size texts and ratio
                    // sizes follow the turned image.
                    int width = originalWidth;
                    originalWidth = originalHeight;
                    originalHeight = width;
                    // The hidden touch view takes the turned bitmap first so it can measure the
                    // new fitted rectangle. fitToImage reads that rectangle 300 ms later and
                    // ignores any failure.
                    mainImage.setImageBitmap(workingBitmap);
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                fitToImage();
                            } catch (Exception e) {
                            }
                        }
                    }, 300);
                } catch (Exception e) {
                }
            }
        });

        // Switches to horizontal skew. The current skew is baked, both axes restart at zero, and
        // the icons are updated. Only skew X gets a selected drawable, with its own drawable in
        // the isArtCamEditor variant; the isPosterMaker variant also tints it with the accent
        // colour and the other tools with the normal one.
        skewXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    editMode = 1;
                    // Entering a skew mode bakes any earlier skew into workingBitmap, so each skew
                    // session starts from the already skewed image. The slider switches to the
                    // 0..600 range and both axes restart from the centre.
                    rotateSeekBar.setMax(600);
                    // The range is widened first because the rotate range tops out at 90, and the
                    // seek bar would clamp a progress of 300 to 90.
                    rotateSeekBar.setProgress(skewXProgress);
                    // getSkewedBitmap's result is copied as mutable ARGB_8888 and becomes
                    // workingBitmap. The rotation and zoom from the slider stay on the view as
                    // they were.
                    workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    skewXProgress = 300;
                    skewYProgress = 300;
                    // The view's own offsets are zeroed to match the reset positions, so the next
                    // drag starts from the baked image with no offset.
                    skewView.skewX = 0;
                    skewView.skewY = 0;
                    // Puts the thumb at 300 in the 0 to 600 range, so a drag from here yields
                    // offsets from -300 to 300.
                    rotateSeekBar.setProgress(skewXProgress);
                    // Posted so the view receives the baked bitmap after this click has been
                    // handled.
                    skewView.post(new Runnable() {
                        @Override
                        public void run() {
                            skewView.setBitmap(workingBitmap);
                        }
                    });
                    if (rotateCcwButton != null) {
                        rotateCcwButton.setImageResource(R.drawable.rotate_ccw);
                    }
                    if (mirrorButton != null) {
                        mirrorButton.setImageResource(R.drawable.horizontal_mirror);
                    }
                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        if (skewXButton != null) {
                            skewXButton.setImageResource(R.drawable.art_skew_x_selected);
                        }
                    } else {
                        if (skewXButton != null) {
                            skewXButton.setImageResource(R.drawable.skew_x_selected);
                        }
                    }
                    if (rotateButton != null) {
                        rotateButton.setImageResource(R.drawable.rotate);
                    }
                    if (skewYButton != null) {
                        skewYButton.setImageResource(R.drawable.skew_y);
                    }
                    if (AppVariant.isPosterMaker(getPackageName())) {
                        rotateCcwButton.setColorFilter(normalColor);
                        mirrorButton.setColorFilter(normalColor);
                        skewXButton.setColorFilter(accentColor);
                        rotateButton.setColorFilter(normalColor);
                        skewYButton.setColorFilter(normalColor);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Back to rotate mode: the range returns to 0 to 90 and the thumb moves to the stored
        // angle. No skew is baked here; the skew view keeps its current offsets, and the icons
        // mark rotate as selected.
        rotateButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                editMode = 0;
                rotateSeekBar.setMax(90);
                rotateSeekBar.setProgress(rotateAngle);
                if (rotateCcwButton != null) {
                    rotateCcwButton.setImageResource(R.drawable.rotate_ccw);
                }
                if (mirrorButton != null) {
                    mirrorButton.setImageResource(R.drawable.horizontal_mirror);
                }
                if (skewXButton != null) {
                    skewXButton.setImageResource(R.drawable.skew_x);
                }
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    if (rotateButton != null) {
                        rotateButton.setImageResource(R.drawable.art_rotate_selected);
                    }
                } else {
                    if (rotateButton != null) {
                        rotateButton.setImageResource(R.drawable.rotate_selected);
                    }
                }
                if (skewYButton != null) {
                    skewYButton.setImageResource(R.drawable.skew_y);
                }
                if (AppVariant.isPosterMaker(getPackageName())) {
                    rotateCcwButton.setColorFilter(normalColor);
                    mirrorButton.setColorFilter(normalColor);
                    skewXButton.setColorFilter(normalColor);
                    rotateButton.setColorFilter(accentColor);
                    skewYButton.setColorFilter(normalColor);
                }
            }
        });
        // Switches to vertical skew in the same steps as skew X. The range is set before the
        // progress to avoid the same clamping, and the skew Y icon is marked as selected.
        skewYButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    editMode = 2;
                    rotateSeekBar.setMax(600);
                    rotateSeekBar.setProgress(skewYProgress);
                    // Entering the vertical skew mode bakes the current skew just as the
                    // horizontal one does, and both axes then restart from the centre.
                    workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    skewXProgress = 300;
                    skewYProgress = 300;
                    skewView.skewX = 0;
                    skewView.skewY = 0;
                    rotateSeekBar.setProgress(skewYProgress);
                    skewView.post(new Runnable() {
                        @Override
                        public void run() {
                            skewView.setBitmap(workingBitmap);
                        }
                    });
                    if (rotateCcwButton != null) {
                        rotateCcwButton.setImageResource(R.drawable.rotate_ccw);
                    }
                    if (mirrorButton != null) {
                        mirrorButton.setImageResource(R.drawable.horizontal_mirror);
                    }
                    if (skewXButton != null) {
                        skewXButton.setImageResource(R.drawable.skew_x);
                    }
                    if (rotateButton != null) {
                        rotateButton.setImageResource(R.drawable.rotate);
                    }
                    if (AppVariant.isArtCamEditor(getPackageName())) {
                        if (skewYButton != null) {
                            skewYButton.setImageResource(R.drawable.art_skew_y_selected);
                        }
                    } else {
                        if (skewYButton != null) {
                            skewYButton.setImageResource(R.drawable.skew_y_selected);
                        }
                    }
                    if (AppVariant.isPosterMaker(getPackageName())) {
                        rotateCcwButton.setColorFilter(normalColor);
                        mirrorButton.setColorFilter(normalColor);
                        skewXButton.setColorFilter(normalColor);
                        rotateButton.setColorFilter(normalColor);
                        skewYButton.setColorFilter(accentColor);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Flips the image left to right. As for a turn, the pending skew is baked first, both
        // positions return to the centre, and in a skew mode the slider goes back to 300.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    skewXProgress = 300;
                    skewYProgress = 300;
                    if (editMode != 0) {
                        rotateSeekBar.setProgress(300);
                    }
                    Matrix matrix = new Matrix();
                    // Scaling x by -1 mirrors horizontally and keeps width and height. Unlike a
                    // turn, this needs no refit: the skew view just gets the new bitmap.
                    matrix.postScale(-1, 1);
                    workingBitmap = Bitmap.createBitmap(workingBitmap, 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight(), matrix, true);
                    skewView.post(new Runnable() {
                        @Override
                        public void run() {
                            skewView.setBitmap(workingBitmap);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        // Custom choice: the frame keeps a free aspect (passed as -1 instead of a
        // width-over-height ratio), and the size texts take the image's own size. keepAspectRatio
        // becomes true, so the save scales one side of the frame to those texts. fitToImage also
        // triggers this choice after each fit.
        customCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = true;
                widthText.setText(originalWidth + "");
                heightText.setText(originalHeight + "");
                cropPanel.setCropRatio(cropRect, -1);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    customCropImage.setImageResource(R.drawable.art_ratio_original_pressed);
                } else {
                    customCropImage.setImageResource(R.drawable.ratio_original_pressed);
                }
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);
                customCropText.setTextColor(accentColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(accentColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // Fixed 1:1: both size texts take the shorter side, so 4000×3000 and 3000×4000 both give
        // 3000×3000, and the frame is reshaped to ratio 1. Like every fixed ratio it clears
        // keepAspectRatio, so the save scales to exactly these texts. It also highlights only its
        // own icon and label.
        crop11Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText(originalHeight + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText(originalWidth + "");
                    heightText.setText(originalWidth + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText(originalWidth + "");
                }

                // Every ratio passed to the frame is width over height, fitted inside cropRect;
                // the pixel sizes in the texts only decide what the save scales to.
                cropPanel.setCropRatio(cropRect, 1);

                customCropImage.setImageResource(R.drawable.ratio_original);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop11Image.setImageResource(R.drawable.art_ratio_1_1_pressed);
                } else {
                    crop11Image.setImageResource(R.drawable.ratio_1_1_pressed);
                }
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(accentColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(accentColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // 4:5 is passed as 0.8. A wide image keeps its height and narrows: 4000×3000 gives
        // 2400×3000. A square of 2000 gives 1600×2000. A tall image keeps its width and grows
        // taller: 3000×4000 gives 3000×3750.
        crop45Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 0.8f)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText((Math.round(originalWidth * 0.8f)) + "");
                    heightText.setText(originalWidth + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 0.8f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 0.8f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop45Image.setImageResource(R.drawable.art_ratio_4_5_pressed);
                } else {
                    crop45Image.setImageResource(R.drawable.ratio_4_5_pressed);
                }
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(accentColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(accentColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // 4:3 uses 1.33333334. A wide 4000×3000 keeps its height and stays 4000×3000. A square or
        // tall image keeps its width and shrinks the height: a square of 2000 gives 2000×1500, and
        // 3000×4000 gives 3000×2250.
        crop43Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 1.33333334f)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 1.33333334f)) + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 1.33333334f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 1.33333334f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop43Image.setImageResource(R.drawable.art_ratio_4_3_pressed);
                } else {
                    crop43Image.setImageResource(R.drawable.ratio_4_3_pressed);
                }
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(accentColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(accentColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // 2:1 uses 2. A wide image keeps its height and doubles it for the width, so 4000×3000
        // gives 6000×3000, wider than the image itself; the save then scales up to that. Square
        // and tall images keep the width and halve it: 3000×4000 gives 3000×1500.
        crop21Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 2f)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 2f)) + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 2f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 2f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop21Image.setImageResource(R.drawable.art_ratio_2_1_pressed);
                } else {
                    crop21Image.setImageResource(R.drawable.ratio_2_1_pressed);
                }
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(accentColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(accentColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // 2:3 uses 0.66666667. A wide 4000×3000 gives 2000×3000, and a square of 1500 gives
        // 1000×1500. A tall 3000×4000 keeps its width and stretches the height to 4500.
        crop23Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 0.66666667f)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 0.66666667f)) + "");
                    heightText.setText(originalWidth + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 0.66666667f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 0.66666667f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop23Image.setImageResource(R.drawable.art_ratio_2_3_pressed);
                } else {
                    crop23Image.setImageResource(R.drawable.ratio_2_3_pressed);
                }
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(accentColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(accentColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // The cover item uses width over height 2.66. The wide branch multiplies by the double
        // 2.66, so Math.round yields a long: 4000×3000 gives 7980×3000. Square and tall images
        // keep the width and divide by 2.66f: 3000×4000 gives 3000×1128.
        cropCoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round(originalHeight * 2.66)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 2.66f)) + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 2.66f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 2.66f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    cropCoverImage.setImageResource(R.drawable.art_ratio_f_pressed);
                } else {
                    cropCoverImage.setImageResource(R.drawable.ratio_f_pressed);
                }
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(accentColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(accentColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // 16:9 uses 1.77777778. A wide 1920×1080 keeps its height and stays 1920×1080. Square and
        // tall images keep the width and divide it: 900×1600 gives 900×506.
        crop169Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 1.77777778f)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 1.77777778f)) + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 1.77777778f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 1.77777778f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop169Image.setImageResource(R.drawable.art_ratio_16_9_pressed);
                } else {
                    crop169Image.setImageResource(R.drawable.ratio_16_9_pressed);
                }
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(accentColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(accentColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // 9:16 uses 0.5625. A wide 1920×1080 keeps its height and gives 608×1080, with 607.5
        // rounded up. A square of 1600 gives 900×1600, and a tall 1080×1920 keeps its width and
        // stays 1080×1920.
        crop916Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 0.5625f)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText((Math.round((float) originalWidth * 0.5625f)) + "");
                    heightText.setText(originalWidth + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 0.5625f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 0.5625f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop916Image.setImageResource(R.drawable.art_ratio_9_16_pressed);
                } else {
                    crop916Image.setImageResource(R.drawable.ratio_9_16_pressed);
                }
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(accentColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(accentColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // 3:4 uses 0.75. A wide 4000×3000 gives 2250×3000, and a square of 2000 gives 1500×2000. A
        // tall 3000×4000 stays 3000×4000.
        crop34Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 0.75f)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText((Math.round((float) originalWidth * 0.75f)) + "");
                    heightText.setText(originalWidth + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 0.75f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 0.75f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop34Image.setImageResource(R.drawable.art_ratio_3_4_pressed);
                } else {
                    crop34Image.setImageResource(R.drawable.ratio_3_4_pressed);
                }
                crop32Image.setImageResource(R.drawable.ratio_3_2);

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(accentColor);
                crop32Text.setTextColor(normalColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(accentColor);
                    crop32Image.setColorFilter(normalColor);
                }
            }
        });

        // 3:2 uses 1.5. A wide 4000×3000 keeps its height and gives 4500×3000, again wider than
        // the image. A square of 3000 gives 3000×2000, and a tall 3000×4000 also gives 3000×2000.
        crop32Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepAspectRatio = false;

                if (originalWidth > originalHeight) {
                    widthText.setText((Math.round((float) originalHeight * 1.5f)) + "");
                    heightText.setText(originalHeight + "");
                } else if (originalWidth == originalHeight) {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 1.5f)) + "");
                } else {
                    widthText.setText(originalWidth + "");
                    heightText.setText((Math.round((float) originalWidth / 1.5f)) + "");
                }

                cropPanel.setCropRatio(cropRect, 1.5f);

                customCropImage.setImageResource(R.drawable.ratio_original);
                crop11Image.setImageResource(R.drawable.ratio_1_1);
                crop45Image.setImageResource(R.drawable.ratio_4_5);
                crop43Image.setImageResource(R.drawable.ratio_4_3);
                crop21Image.setImageResource(R.drawable.ratio_2_1);
                crop23Image.setImageResource(R.drawable.ratio_2_3);
                cropCoverImage.setImageResource(R.drawable.ratio_f);
                crop169Image.setImageResource(R.drawable.ratio_16_9);
                crop916Image.setImageResource(R.drawable.ratio_9_16);
                crop34Image.setImageResource(R.drawable.ratio_3_4);
                if (AppVariant.isArtCamEditor(getPackageName())) {
                    crop32Image.setImageResource(R.drawable.art_ratio_3_2_pressed);
                } else {
                    crop32Image.setImageResource(R.drawable.ratio_3_2_pressed);
                }

                customCropText.setTextColor(normalColor);
                crop11Text.setTextColor(normalColor);
                crop45Text.setTextColor(normalColor);
                crop43Text.setTextColor(normalColor);
                crop21Text.setTextColor(normalColor);
                crop23Text.setTextColor(normalColor);
                cropCoverText.setTextColor(normalColor);
                crop169Text.setTextColor(normalColor);
                crop916Text.setTextColor(normalColor);
                crop34Text.setTextColor(normalColor);
                crop32Text.setTextColor(accentColor);
                if (AppVariant.isPosterMaker(getPackageName())) {
                    customCropImage.setColorFilter(normalColor);
                    crop11Image.setColorFilter(normalColor);
                    crop45Image.setColorFilter(normalColor);
                    crop43Image.setColorFilter(normalColor);
                    crop21Image.setColorFilter(normalColor);
                    crop23Image.setColorFilter(normalColor);
                    cropCoverImage.setColorFilter(normalColor);
                    crop169Image.setColorFilter(normalColor);
                    crop916Image.setColorFilter(normalColor);
                    crop34Image.setColorFilter(normalColor);
                    crop32Image.setColorFilter(accentColor);
                }
            }
        });

        // Same way out as the back button: broadcast, close and crop_out animation, with nothing
        // saved.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broadIntent = new Intent("finish_croprotate_view");
                broadIntent.setPackage(getPackageName());
                sendBroadcast(broadIntent);
                MainS23GalaxyCropAndRotateActivity.this.finish();
                MainS23GalaxyCropAndRotateActivity.this.overridePendingTransition(0, R.anim.crop_out);
            }
        });

        // Starts the save. In a skew mode, the current skew is first read back into workingBitmap
        // and editMode returns to 0; the slider's range is left as it was. A running task is
        // cancelled before the new one starts, and a cancelled AsyncTask never reaches
        // onPostExecute, so a double tap finishes through the newest task only.
        commitButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                try {
                    if (editMode != 0) {
                        editMode = 0;
                        workingBitmap = skewView.getSkewedBitmap().copy(Bitmap.Config.ARGB_8888, true);
                    }

                    if (cropTask != null) {
                        cropTask.cancel(true);
                        cropTask = null;
                    }
                    cropTask = new CropSaveTask();
                    cropTask.execute(workingBitmap);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Cancels a running save when the screen stops being visible. cancel(true) may interrupt the
     * background thread. A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no
     * finish broadcast or close follows.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (cropTask != null) {
                cropTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.enabled) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.enabled) {
        }
    }

    /**
     * Clears the static input reference and recycles the bitmaps this activity created. It then
     * detaches the touch view's drawable callback and image before dropping the view reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // A static field outlives the activity, so without this the input would stay reachable
        // after the screen is gone; the bitmap is only unreferenced, not recycled.
        if (sourceBitmap != null) {
            sourceBitmap = null;
        }

        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            workingBitmap.recycle();
            workingBitmap = null;
        }

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }

        if (sourceCopy != null && !sourceCopy.isRecycled()) {
            sourceCopy.recycle();
            sourceCopy = null;
        }

        if (mainImage != null) {
            Drawable drawable = mainImage.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            mainImage.setImageDrawable(null);
            mainImage = null;
        }
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. It takes the same exit as the back button and returns
     * true, so the default back handling does not also run. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4) {
            Intent broadIntent = new Intent("finish_croprotate_view");
            broadIntent.setPackage(getPackageName());
            sendBroadcast(broadIntent);
            finish();
            overridePendingTransition(0, R.anim.crop_out);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * AsyncTask runs the save in three steps, in order. onPreExecute, on the main thread, shows
     * the spinner and snapshots the frame, size texts and image layout. doInBackground crops and
     * scales that snapshot and writes the JPEG. onPostExecute, back on the main thread, closes the
     * screen or shows an error. The fields carry the snapshot to the background step, which reads
     * no views.
     */
    public final class CropSaveTask extends AsyncTask<Bitmap, Object, Bitmap> {
        private RectF saveCropRect;
        private Bitmap layoutBitmap;
        private String widthValue;
        private String heightValue;

        @Override
        @TargetApi(11)
        public void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            try {
                // Copies the crop frame's rectangle, so moving the frame during the save does not
                // change the job.
                saveCropRect = new RectF(cropPanel.getCropRect());
                widthValue = widthText.getText().toString();
                heightValue = heightText.getText().toString();
                // Draws imageLayout into a new bitmap of the layout's own size. View.draw includes
                // the children with their current view transforms, such as rotation and scale. A
                // zero-sized layout or running out of memory here is swallowed and leaves
                // layoutBitmap null.
                layoutBitmap = Bitmap.createBitmap(imageLayout.getWidth(), imageLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(layoutBitmap);
                imageLayout.draw(canvas);
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
        }

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            Bitmap returnBitmap = null;
            try {
                // Rounds the frame to whole pixels before cropping; left 100.4, top 200.6 and
                // width 800.5 become 100, 201 and 801.
                RectF cropRect = saveCropRect;
                Bitmap bitmap = layoutBitmap;
                resultBitmap = BitmapUtil.cropBitmap(bitmap, Math.round(cropRect.left),
                        Math.round(cropRect.top), Math.round(cropRect.width()),
                        Math.round(cropRect.height()), true);

                // Custom choice: the frame's own aspect is kept. A wide 800×600 frame with width
                // text 4000 gives 4000×(4000/1.333) = 4000×3000. A tall or square frame uses the
                // height text instead, so 600×800 with height text 4000 gives 3000×4000. The int
                // casts drop fractions.
                if (keepAspectRatio) {
                    float aspectRatio = cropRect.width() / cropRect.height();
                    int destWidth = Integer.valueOf(widthValue);
                    int destHeight = Integer.valueOf(heightValue);
                    if (aspectRatio > 1) {
                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, destWidth, (int) ((float) destWidth / aspectRatio), true);
                    } else {
                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) ((float) destHeight / (cropRect.height() / cropRect.width())), destHeight, true);
                    }
                } else {
                    // A fixed ratio scales to both texts exactly, for example 3000×3000 for 1:1,
                    // whatever the frame's pixel size. Texts that do not parse throw, and the
                    // catch turns that into a null result.
                    resultBitmap = Bitmap.createScaledBitmap(resultBitmap, Integer.valueOf(widthValue), Integer.valueOf(heightValue), true);
                }

                // Uses a fixed name in the app's files directory, so each save overwrites the
                // previous file. The JPEG is written at quality 100.
                final File file = new File(getFilesDir(), "croprotate.jpg");
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                // The absolute path is stored under "croprotate_result_file_path" in the default
                // shared preferences; apply commits it in memory and writes to disk
                // asynchronously.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyCropAndRotateActivity.this);
                sharedPreferences.edit().putString("croprotate_result_file_path", file.getAbsolutePath()).apply();

                fileOutputStream.flush();
                fileOutputStream.close();
                // Set only after every step has succeeded. Any exception or OutOfMemoryError skips
                // it, and the null return tells onPostExecute to show the error toast.
                returnBitmap = resultBitmap;

            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }
            return returnBitmap;
        }

        /**
         * Runs only for a task that was not cancelled. It hides the spinner. On success it sends
         * the same finish broadcast as the exit paths and closes; otherwise it shows an error
         * toast and leaves the screen open for another try.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            try {
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
                if (bitmap != null) {
                    Intent intent = new Intent("finish_croprotate_view");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    MainS23GalaxyCropAndRotateActivity.this.finish();
                    MainS23GalaxyCropAndRotateActivity.this.overridePendingTransition(0, R.anim.crop_out);
                } else {
                    ToastUtil.makeText(MainS23GalaxyCropAndRotateActivity.this, R.string.error, 0).show();
                }
            } catch (Exception e) {
            }
        }
    }
}
