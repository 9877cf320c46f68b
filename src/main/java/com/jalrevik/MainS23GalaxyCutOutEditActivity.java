/*
 * Runs a screen where the user cuts a subject out of a bitmap shown in a DrawView and then saves
 * the result. onCreate picks the layout and bar colours by app variant, registers a finish
 * broadcast receiver and calls initViews. initViews connects every tool to the DrawView's action,
 * selecting flag, sliders and undo/redo lists. The static sourceBitmap is shown first, and 500 ms
 * later backupBitmap replaces it and manual erase is selected. The auto tool runs ML Kit selfie
 * segmentation in an AsyncTask and puts the result into the DrawView and its undo list. Save hands
 * the current or bordered bitmap to SaveCutoutTask.
 */
package com.jalrevik;

import app.math.CommonUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.common.base.toast.ToastUtil;
import app.cutout.helper.EditDismissListener;
import app.cutout.helper.EditFailureListener;
import app.cutout.helper.EditSuccessListener;
import app.cutout.helper.SaveCutoutTask;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.util.ZipUtils;

import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.google.mlkit.vision.segmentation.Segmenter;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainS23GalaxyCutOutEditActivity extends AppCompatActivity {
    /**
     * Copied from AppConfig.skipCutoutHistory at the end of onCreate. When true, an auto
     * segmentation result replaces the image without being pushed onto the undo list, and the undo
     * button is left as it was.
     */
    public boolean skipHistory;
    public SeekBar paintSeekBar;
    public ImageView lassoButton;
    public static int rotation;
    public ImageView manualButton;
    public ImageView undoButton;
    public TextView paintText;
    public ImageView repairButton;
    /**
     * Static, so it is shared by every instance and outlives this one. It is false while the
     * spinner shows and true once the delayed loader has installed backupBitmap. The undo handler
     * reads it to choose which base bitmap to restore when the last undo entry is popped.
     */
    public static boolean isLoaded;
    public DrawView drawView;
    public FrameLayout drawViewLayout;
    public LinearLayout autoExcludeLayout;
    public LinearLayout redoLayout;
    public LinearLayout lassoLayout;
    public ImageView redoButton;
    public LinearLayout autoLayout;
    public FrameLayout topBar;
    public FrameLayout compareButton;
    public LinearLayout zoomLayout;
    public RotateLoading loadingView;
    public ImageView zoomButton;
    public LinearLayout paintSizeLayout;
    /**
     * Handshake between the segmentation listeners and the polling loop in doInBackground. It is
     * cleared in onPreExecute before each run, and the loop returns resultBitmap as soon as it
     * reads true.
     */
    public boolean segmentationDone = false;
    /**
     * A new client is built at the start of each auto run and closed in onPostExecute. Between
     * runs it can hold an already closed client, and nothing here reads it again before a new one
     * is assigned.
     */
    public Segmenter segmenter;
    public TextView autoExcludeText;
    public ImageView compareIcon;
    public FrameLayout guideLayout;
    public LinearLayout undoLayout;
    public TextView manualText;
    public TextView lassoText;
    public LinearLayout repairLayout;
    public LinearLayout offsetSizeLayout;
    public ImageView autoExcludeButton;
    public ImageView autoButton;
    public TextView lassoGoText;
    public ImageView backButton;
    public ImageView guideExit;
    public ImageView guideButton;
    public TextView autoText;
    public SeekBar offsetSeekBar;
    public TextView zoomText;
    public TextView repairText;
    /**
     * The bitmap the polling loop returns once segmentationDone is true, which reaches
     * onPostExecute as history. Null there leads to the recognition failure toast.
     */
    public Bitmap resultBitmap;
    public ImageView saveButton;
    public ImageView guideImage;
    public LinearLayout manualLayout;
    public LinearLayout bottomBar;
    /**
     * Static and only read in this class, so it must be assigned before the activity starts. It is
     * the first image given to the DrawView and the segmentation input, and its pixels go to the
     * success listener.
     */
    public static Bitmap sourceBitmap;
    /**
     * Static image installed by the delayed loader 500 ms after initViews. Until then sourceBitmap
     * is the one on screen.
     */
    public static Bitmap backupBitmap;
    /**
     * Lets other screens close this one by broadcasting the action receiver_finish. It is
     * registered in onCreate and unregistered in onDestroy. This exit uses the same animation as
     * the back button but does not write the is_exit_cutout_activity preference.
     */
    public BroadcastReceiver finishReceiver=new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("receiver_finish")) {
                MainS23GalaxyCutOutEditActivity.this.finish();
                MainS23GalaxyCutOutEditActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };

    /**
     * Returns a new ARGB_8888 bitmap in which every pixel that is not fully transparent gets the
     * alpha given as a percentage, keeping its colour bits. Fully transparent pixels stay at alpha
     * 0, so an empty cutout background stays empty. A null input is returned as null. If any
     * exception or OutOfMemoryError occurs, the input bitmap is returned as it was.
     */
    public static Bitmap setBitmapAlpha(Bitmap sourceBitmap, int alpha) {
        if (sourceBitmap != null) {
            try {
                int pixelCount = sourceBitmap.getWidth() * sourceBitmap.getHeight();
                int[] pixels = new int[pixelCount];
                sourceBitmap.getPixels(pixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                // Maps the percentage onto 0 to 255 with integer division. For example, 50 gives
                // 12750 / 100 = 127 and 100 gives 255.
                int newAlpha = (alpha * 255) / 100;
                for (int i = 0; i < pixelCount; i++) {
                    // MEASURED_STATE_MASK keeps only the alpha byte, so this test skips pixels
                    // whose alpha is 0. With alpha 50, 0xFFFF0000 becomes 0x7FFF0000 while
                    // 0x00FF0000 is left alone. The mask 16777215 keeps the low 24 colour bits.
                    if ((pixels[i] & ViewCompat.MEASURED_STATE_MASK) != 0) {
                        pixels[i] = (newAlpha << 24) | (16777215 & pixels[i]);
                    }
                }
                sourceBitmap = Bitmap.createBitmap(pixels, sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception ignored) {
            } catch (OutOfMemoryError ignored) {
                // Asks the runtime to collect after an allocation fails; the untouched input is
                // then returned below.
                System.gc();
            }
        }
        return sourceBitmap;
    }

    /**
     * Renders drawViewLayout into a bitmap the size of the whole layout, but the clip lets only a
     * square around (centerX, centerY) be drawn, and the rest stays transparent. Coordinates are
     * in the layout's own space. Returns null if the allocation or the drawing fails.
     */
    public Bitmap captureRegion(int centerX, int centerY) {
        try {
            // The half-side of the square is one eighth of the screen width. On a 1080 wide screen
            // that is 135, so the square spans centerX - 135 to centerX + 135, 270 by 270 pixels.
            int cropSize = BitmapUtil.getScreenWidth() / 8;
            Bitmap captured = Bitmap.createBitmap(drawViewLayout.getWidth(), drawViewLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(captured);
            canvas.clipRect(centerX - cropSize, centerY - cropSize, centerX + cropSize, centerY + cropSize);
            drawViewLayout.draw(canvas);
            return captured;
        } catch (Exception | OutOfMemoryError ignored) {
            return null;
        }
    }

    /**
     * Looks up the views, attaches their listeners, gives the DrawView the buttons, layouts and
     * spinner it refers to, and then starts loading the image. It must run after setContentView,
     * because every lookup uses the current layout. Listeners created early read fields such as
     * lassoButton and zoomButton that are assigned further down, which works because they only run
     * on a later tap.
     */
    public final void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.guide_btn);
        this.guideButton = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The help dialog is built from a newly inflated layout on every tap. The guide
                // fields are overwritten each time and point at the most recently shown dialog.
                View root = View.inflate(MainS23GalaxyCutOutEditActivity.this, R.layout.dialog_guide_cutout, null);
                RequestOptions opts = new RequestOptions();
                opts.diskCacheStrategy(DiskCacheStrategy.ALL);
                MainS23GalaxyCutOutEditActivity.this.guideLayout = (FrameLayout) root.findViewById(R.id.cutout_guide_layout);
                MainS23GalaxyCutOutEditActivity.this.guideExit = (ImageView) root.findViewById(R.id.cutout_guide_exit);
                MainS23GalaxyCutOutEditActivity.this.guideImage = (ImageView) root.findViewById(R.id.cutout_guide_img);
                Dialog guideDialog = new Dialog(MainS23GalaxyCutOutEditActivity.this);
                guideDialog.setContentView(root);
                guideDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Looks up the platform title divider by name and makes it transparent. When no
                // such view is found, the lookup gives null and the step is skipped.
                View sep = guideDialog.findViewById(MainS23GalaxyCutOutEditActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null));
                if (sep != null) {
                    sep.setBackgroundColor(0);
                }
                // Forces the guide frame to 320 by 570 dp, converted to pixels and rounded. The
                // cast requires the frame's parent in dialog_guide_cutout to be a LinearLayout.
                LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) MainS23GalaxyCutOutEditActivity.this.guideLayout.getLayoutParams();
                frameParams.width = Math.round(DensityUtils.dpToPx(320.0f));
                frameParams.height = Math.round(DensityUtils.dpToPx(570.0f));
                MainS23GalaxyCutOutEditActivity.this.guideLayout.setLayoutParams(frameParams);
                // The disk cache option is set as the default for this activity's Glide request
                // manager, so it applies to the guide image load below.
                RequestManager manager = Glide.with(MainS23GalaxyCutOutEditActivity.this);
                manager.setDefaultRequestOptions(opts);
                manager.load(R.drawable.cutout_auto_guide).into(MainS23GalaxyCutOutEditActivity.this.guideImage);
                MainS23GalaxyCutOutEditActivity.this.guideExit.setOnClickListener(new EditDismissListener(MainS23GalaxyCutOutEditActivity.this, guideDialog));
                guideDialog.show();
                // The window attributes are changed after show(). -1 for width and height is
                // MATCH_PARENT and gravity 16 is vertical centring, so the transparent window
                // fills the screen with the fixed-size frame inside it.
                WindowManager.LayoutParams lp = guideDialog.getWindow().getAttributes();
                lp.width = -1;
                lp.height = -1;
                lp.gravity = 16;
                guideDialog.setCancelable(true);
                guideDialog.setCanceledOnTouchOutside(true);
                guideDialog.getWindow().setAttributes(lp);
            }
        });
        this.drawViewLayout = (FrameLayout) findViewById(R.id.drawVieweditlayout);
        this.drawView = (DrawView) findViewById(R.id.drawViewEdit);
        ImageView imageView2 = (ImageView) findViewById(R.id.back_btn);
        this.backButton = imageView2;
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Clears the touch state before finishing, then records in the default shared
                // preferences that the user left this screen. onKeyDown repeats the same steps for
                // the hardware back key.
                MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                MainS23GalaxyCutOutEditActivity.this.finish();
                MainS23GalaxyCutOutEditActivity.this.overridePendingTransition(0, R.anim.activity_out);
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyCutOutEditActivity.this).edit().putBoolean("is_exit_cutout_activity", true).apply();
            }
        });
        ImageView imageView3 = (ImageView) findViewById(R.id.save_btn);
        this.saveButton = imageView3;
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Ignores taps while the loading spinner is visible, so a save
                // cannot start before the image has loaded.
                if (MainS23GalaxyCutOutEditActivity.this.loadingView.getVisibility() != View.VISIBLE) {
                    // Sets the outline and cursor paints to colour 0, which is fully transparent,
                    // so those overlays stop showing on the DrawView. saveState is then called
                    // before the bitmap to save is read.
                    MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                    DrawView drawViewEdit = MainS23GalaxyCutOutEditActivity.this.drawView;
                    drawViewEdit.outlinePaint.setColor(0);
                    drawViewEdit.cursorPaint.setColor(0);
                    drawViewEdit.invalidate();
                    MainS23GalaxyCutOutEditActivity activity = MainS23GalaxyCutOutEditActivity.this;
                    activity.drawView.saveState();
                    SaveCutoutTask saveTask = new SaveCutoutTask(MainS23GalaxyCutOutEditActivity.this);
                    // The border colour comes from the launching intent, and a missing extra gives
                    // -1, which takes the plain path. With a colour, the drawing cache enabled in
                    // initViews goes to ZipUtils.addBorder with 45 and the returned bitmap is
                    // saved. Without one, currentBitmap is saved directly.
                    int borderColor = MainS23GalaxyCutOutEditActivity.this.getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
                    if (borderColor != -1) {
                        Bitmap outlined = ZipUtils.addBorder(MainS23GalaxyCutOutEditActivity.this.drawView.getDrawingCache(), borderColor, 45);
                        saveTask.execute(outlined);
                    } else {
                        DrawView activity2 = MainS23GalaxyCutOutEditActivity.this.drawView;
                        saveTask.execute(activity2.currentBitmap);
                    }
                    // Written as soon as the save task is started, on the main thread, not when
                    // saving finishes.
                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyCutOutEditActivity.this).edit().putBoolean("is_exit_cutout_activity", true).apply();
                }
            }
        });
        this.undoLayout = (LinearLayout) findViewById(R.id.undo_layout);
        ImageView imageView4 = (ImageView) findViewById(R.id.undo_btn);
        this.undoButton = imageView4;
        // The icon set depends on which app variant the package name matches. The redo, auto,
        // lasso, manual and repair buttons make the same four-way choice below.
        if (AppVariant.isPosterApp(getPackageName())) {
            this.undoButton.setImageResource(R.drawable.poster_cutout_undo_selector);
        } else if (AppVariant.isVideoApp(getPackageName())) {
            this.undoButton.setImageResource(R.drawable.video_cutout_undo_selector);
        } else if (AppVariant.isNiceVideoApp(getPackageName())) {
            this.undoButton.setImageResource(R.drawable.nice_video_cutout_undo_selector);
        } else {
            this.undoButton.setImageResource(R.drawable.cutout_undo_selector);
        }
        // Starts disabled because no edit exists yet. In this class the redo handler and the auto
        // result path enable it.
        imageView4.setEnabled(false);
        // Undo moves the newest undoList entry onto redoList and shows what is left. For example,
        // with undoList [A, B, C] and C on screen, a tap shows B and leaves undoList [A, B] and
        // redoList [C].
        this.undoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                DrawView drawViewEdit2 = MainS23GalaxyCutOutEditActivity.this.drawView;
                if (drawViewEdit2.undoList.size() > 0) {
                    // Popping the only entry leaves nothing in the list to show, so a base image
                    // is restored instead. That is updatedBitmap once the delayed load has set
                    // isLoaded, otherwise originalBitmap. For example, undoList [A] becomes empty,
                    // A goes to redoList, the base image is shown and undo is disabled.
                    if (drawViewEdit2.undoList.size() == 1) {
                        if (MainS23GalaxyCutOutEditActivity.isLoaded) {
                            DrawView activity = drawViewEdit2;
                            activity.currentBitmap = activity.updatedBitmap;
                        } else {
                            DrawView activity2 = drawViewEdit2;
                            activity2.currentBitmap = activity2.originalBitmap;
                        }
                        List bitmapList = drawViewEdit2.redoList;
                        List list = drawViewEdit2.undoList;
                        bitmapList.add(list.get(list.size() - 1));
                        List list2 = drawViewEdit2.undoList;
                        list2.remove(list2.size() - 1);
                        if (drawViewEdit2.undoList.isEmpty()) {
                            drawViewEdit2.undoButton.setEnabled(false);
                        }
                        drawViewEdit2.redoButton.setEnabled(true);
                        drawViewEdit2.invalidate();
                        return;
                    }
                    DrawView activity3 = drawViewEdit2;
                    // With two or more entries, the one before the newest becomes current. The
                    // list is read before the removal, so size - 2 is that entry.
                    activity3.currentBitmap = drawViewEdit2.undoList.get(drawViewEdit2.undoList.size() - 2);
                    List bitmapList2 = drawViewEdit2.redoList;
                    List list3 = drawViewEdit2.undoList;
                    bitmapList2.add(list3.get(list3.size() - 1));
                    List list4 = drawViewEdit2.undoList;
                    list4.remove(list4.size() - 1);
                    if (drawViewEdit2.undoList.isEmpty()) {
                        drawViewEdit2.undoButton.setEnabled(false);
                    }
                    drawViewEdit2.redoButton.setEnabled(true);
                    drawViewEdit2.invalidate();
                }
            }
        });
        this.redoLayout = (LinearLayout) findViewById(R.id.redo_layout);
        ImageView imageView5 = (ImageView) findViewById(R.id.redo_btn);
        this.redoButton = imageView5;
        if (AppVariant.isPosterApp(getPackageName())) {
            this.redoButton.setImageResource(R.drawable.poster_cutout_redo_selector);
        } else if (AppVariant.isVideoApp(getPackageName())) {
            this.redoButton.setImageResource(R.drawable.video_cutout_redo_selector);
        } else if (AppVariant.isNiceVideoApp(getPackageName())) {
            this.redoButton.setImageResource(R.drawable.nice_video_cutout_redo_selector);
        } else {
            this.redoButton.setImageResource(R.drawable.cutout_redo_selector);
        }
        imageView5.setEnabled(false);
        // Redo mirrors undo: the newest redoList entry becomes currentBitmap and moves back onto
        // undoList. Continuing the undo example, redoList [C] and undoList [A, B] become [] and
        // [A, B, C] with C on screen, and redo is disabled once its list is empty. Only the
        // lasso-go handler clears redoList here, when a new lasso is applied.
        this.redoLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                DrawView drawViewEdit2 = MainS23GalaxyCutOutEditActivity.this.drawView;
                if (drawViewEdit2.redoList.size() > 0) {
                    List bitmapList = drawViewEdit2.redoList;
                    drawViewEdit2.currentBitmap = (Bitmap) bitmapList.get(bitmapList.size() - 1);
                    List bitmapList2 = drawViewEdit2.undoList;
                    List bitmapList3 = drawViewEdit2.redoList;
                    bitmapList2.add(bitmapList3.get(bitmapList3.size() - 1));
                    List bitmapList4 = drawViewEdit2.redoList;
                    bitmapList4.remove(bitmapList4.size() - 1);
                    if (drawViewEdit2.redoList.isEmpty()) {
                        drawViewEdit2.redoButton.setEnabled(false);
                    }
                    drawViewEdit2.undoButton.setEnabled(true);
                    drawViewEdit2.invalidate();
                }
            }
        });
        this.autoExcludeLayout = (LinearLayout) findViewById(R.id.auto_exclude_layout);
        ImageView imageView6 = (ImageView) findViewById(R.id.auto_exclude_btn);
        this.autoExcludeButton = imageView6;
        // The exclude button starts disabled and is enabled by its layout's listener. The layout,
        // button and label are also stored on the DrawView, and the lasso handlers click the
        // layout through that field.
        imageView6.setEnabled(false);
        TextView textView = (TextView) findViewById(R.id.auto_exclude_text);
        this.autoExcludeText = textView;
        DrawView drawViewEdit = this.drawView;
        drawViewEdit.autoExcludeLayout = this.autoExcludeLayout;
        drawViewEdit.autoExcludeButton = this.autoExcludeButton;
        drawViewEdit.autoExcludeText = textView;
        // The lasso button and the lasso-go button trigger this listener through performClick as
        // well as user taps. Both rely on it resetting the touch state and setting autoExclude to
        // true.
        drawViewEdit.autoExcludeLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                MainS23GalaxyCutOutEditActivity activity = MainS23GalaxyCutOutEditActivity.this;
                activity.drawView.autoExclude = true;
                activity.autoExcludeButton.setEnabled(true);
                MainS23GalaxyCutOutEditActivity activity2 = MainS23GalaxyCutOutEditActivity.this;
                // accent_color marks the exclude label as active. None of the tool handlers in
                // this class resets this label to white.
                int accentColor = R.color.accent_color;
                CommonUtils.applyTextColorFromCutOutEdit(activity2, accentColor, activity2.autoExcludeText);
            }
        });
        SeekBar seekBar = (SeekBar) findViewById(R.id.offset_size);
        this.offsetSeekBar = seekBar;
        // The offset slider runs from 0 to 100 and starts at its maximum.
        seekBar.setMax(100);
        // Set before the listener is attached, so this starting value does not reach the
        // DrawView's offset.
        this.offsetSeekBar.setProgress(100);
        this.offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                DrawView activity = MainS23GalaxyCutOutEditActivity.this.drawView;
                // Each slider step is 0.65 dp. Progress 100 gives dpToPx(65) and 40 gives
                // dpToPx(26). The DrawView redraws at once to show the new offset.
                activity.offset = DensityUtils.dpToPx(progress * 0.65f);
                activity.invalidate();
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar2) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar2) {
            }
        });
        SeekBar seekBar2 = (SeekBar) findViewById(R.id.paint_size);
        this.paintSeekBar = seekBar2;
        // The brush slider runs from 0 to 120 and starts at 60. This is also set before its
        // listener exists, so initViews passes the starting value to setPaintSize itself further
        // down.
        seekBar2.setMax(120);
        this.paintSeekBar.setProgress(60);
        this.paintSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar3, int progress, boolean fromUser) {
                // In lasso (AUTO_CLEAR) mode the slider sets the shared static paintSize
                // instead of the brush size, and the brush size is left unchanged.
                if (MainS23GalaxyCutOutEditActivity.this.drawView.action == DrawView.DrawViewAction.AUTO_CLEAR) {
                    // Lasso mapping: 0 becomes 5 and the top value 120 becomes 300, while any
                    // value in between is used as is. So 119 gives 119 but 120 jumps to 300.
                    if (seekBar3.getProgress() == 0) {
                        DrawView.paintSize = 5.0f;
                        return;
                    } else if (seekBar3.getProgress() == 120) {
                        DrawView.paintSize = 300.0f;
                        return;
                    } else {
                        DrawView.paintSize = progress;
                        return;
                    }
                }
                // Outside lasso mode, only 0 is raised to 5, and 120 stays 120. Every tool handler
                // that re-reads the slider repeats this 0-to-5 rule.
                if (seekBar3.getProgress() == 0) {
                    MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(5);
                } else {
                    MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(seekBar3.getProgress());
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar3) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar3) {
            }
        });
        this.paintText = (TextView) findViewById(R.id.paint_text);
        this.drawView.activity = this;
        // The drawing cache must be enabled for the save path, which reads getDrawingCache() after
        // saveState().
        this.drawView.setDrawingCacheEnabled(true);
        this.drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Applies the slider's starting value of 60 directly, since no listener call happened for
        // it.
        this.drawView.setPaintSize(this.paintSeekBar.getProgress());
        DrawView builder = this.drawView;
        // The undo, redo and auto handlers reach these buttons through the DrawView's fields, so
        // these assignments must happen before any of those handlers can run.
        builder.undoButton = this.undoButton;
        builder.redoButton = this.redoButton;
        this.loadingView = (RotateLoading) findViewById(R.id.loading_image);
        this.drawView.loadingView = this.loadingView;
        this.offsetSizeLayout = (LinearLayout) findViewById(R.id.offset_size_layout);
        this.paintSizeLayout = (LinearLayout) findViewById(R.id.paint_size_layout);
        this.autoLayout = (LinearLayout) findViewById(R.id.auto_layout);
        ImageView imageView7 = (ImageView) findViewById(R.id.auto_btn);
        this.autoButton = imageView7;
        if (AppVariant.isPosterApp(getPackageName())) {
            this.autoButton.setImageResource(R.drawable.poster_cutout_auto_selector);
        } else if (AppVariant.isVideoApp(getPackageName())) {
            this.autoButton.setImageResource(R.drawable.video_cutout_auto_selector);
        } else if (AppVariant.isNiceVideoApp(getPackageName())) {
            this.autoButton.setImageResource(R.drawable.nice_video_cutout_auto_selector);
        } else {
            this.autoButton.setImageResource(R.drawable.cutout_auto_selector);
        }
        this.autoText = (TextView) findViewById(R.id.auto_text);
        imageView7.setActivated(false);
        // The auto tool toggles. When its button is not activated, a tap starts background
        // removal, and the button is activated only in onPostExecute. When it is activated, the
        // second branch switches every tool off and returns to ZOOM without touching the image.
        // The listener is a SegmentationTask so that the ResultHandler created inside it can be
        // built as its inner class.
        this.autoLayout.setOnClickListener(new SegmentationTask() {
            @Override
            public void onClick(View v) {
                if (!MainS23GalaxyCutOutEditActivity.this.autoButton.isActivated()) {
                    new ResultHandler() {
                        @Override
                        public void onPreExecute() {
                            super.onPreExecute();
                            // Cleared before the task starts, so the polling loop cannot return a
                            // result left over from an earlier run. The loading dialog then opens
                            // with a fixed English message.
                            MainS23GalaxyCutOutEditActivity.this.segmentationDone = false;
                            BitmapUtils.showLoading(MainS23GalaxyCutOutEditActivity.this, "Removing background");
                        }

                        @Override
                        public Bitmap doInBackground(Void... params) {
                            Bitmap bitmap = null;
                            try {
                                // A new segmenter client is built for every run and stored on the
                                // activity, where onPostExecute can close it.
                                SelfieSegmenterOptions.Builder optionsBuilder = new SelfieSegmenterOptions.Builder();
                                optionsBuilder.setDetectorMode(2);
                                SelfieSegmenterOptions segmenterOptions = optionsBuilder.build();
                                MainS23GalaxyCutOutEditActivity activity = MainS23GalaxyCutOutEditActivity.this;
                                activity.segmenter = Segmentation.getClient(segmenterOptions);
                                // The input image uses the static source bitmap, not the bitmap
                                // currently on screen. Earlier manual edits are therefore not part
                                // of the segmentation input. 0 is passed, so the mask comes back in
                                // the orientation of the pixels it is laid over.
                                InputImage inputImg = InputImage.fromBitmap(MainS23GalaxyCutOutEditActivity.sourceBitmap, 0);
                                // The source pixels and an empty mask array of the same length go
                                // to the success listener with the dimensions. For a 1000 by 800
                                // bitmap, both arrays hold 800000 ints.
                                int width = MainS23GalaxyCutOutEditActivity.sourceBitmap.getWidth();
                                int height = MainS23GalaxyCutOutEditActivity.sourceBitmap.getHeight();
                                int[] pixels = new int[width * height];
                                MainS23GalaxyCutOutEditActivity.sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                                int[] maskPixels = new int[width * height];
                                // The segmenter reports its result through listeners, not a return
                                // value. The success and failure listeners are expected to set
                                // resultBitmap and segmentationDone.
                                MainS23GalaxyCutOutEditActivity.this.segmenter.process(inputImg).addOnSuccessListener(new EditSuccessListener(this, height, width, maskPixels, pixels)).addOnFailureListener(new EditFailureListener(this));
                                // Poll until a segmentation listener reports completion
                                while (true) {
                                    // Runs on the AsyncTask worker thread and checks every 500 ms.
                                    // It returns only after a listener sets segmentationDone. An
                                    // interrupt during the sleep is caught and the loop goes on.
                                    MainS23GalaxyCutOutEditActivity activity2 = MainS23GalaxyCutOutEditActivity.this;
                                    if (activity2.segmentationDone) {
                                        return activity2.resultBitmap;
                                    }
                                    try {
                                        Thread.sleep(500L);
                                    } catch (InterruptedException ignored) {
                                    }
                                }
                            } catch (Exception | OutOfMemoryError ignored) {
                                // An exception or memory error while setting up returns null,
                                // which onPostExecute reports with the recognition failure toast.
                                return bitmap;
                            }
                        }

                        @Override
                        public void onPostExecute(Bitmap history) {
                            super.onPostExecute(history);
                            BitmapUtils.hideLoading();
                            // Runs on the main thread. The segmenter is closed whether or not a
                            // result came back. The tools are then reset to ZOOM with only the
                            // auto button activated and only its label in the accent colour.
                            Segmenter segmenter = MainS23GalaxyCutOutEditActivity.this.segmenter;
                            if (segmenter != null) {
                                segmenter.close();
                            }
                            MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                            MainS23GalaxyCutOutEditActivity.this.drawView.selecting = false;
                            MainS23GalaxyCutOutEditActivity.this.drawView.setAction(DrawView.DrawViewAction.ZOOM);
                            MainS23GalaxyCutOutEditActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                            MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.GONE);
                            MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                            MainS23GalaxyCutOutEditActivity.this.autoButton.setActivated(true);
                            MainS23GalaxyCutOutEditActivity.this.lassoButton.setActivated(false);
                            MainS23GalaxyCutOutEditActivity.this.manualButton.setActivated(false);
                            MainS23GalaxyCutOutEditActivity.this.repairButton.setActivated(false);
                            MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                            MainS23GalaxyCutOutEditActivity activity = MainS23GalaxyCutOutEditActivity.this;
                            int accentColor = R.color.accent_color;
                            CommonUtils.applyTextColorFromCutOutEdit(activity, accentColor, activity.autoText);
                            MainS23GalaxyCutOutEditActivity activity2 = MainS23GalaxyCutOutEditActivity.this;
                            int whiteColor = R.color.white_text_color;
                            CommonUtils.applyTextColorFromCutOutEdit(activity2, whiteColor, activity2.lassoText);
                            MainS23GalaxyCutOutEditActivity activity3 = MainS23GalaxyCutOutEditActivity.this;
                            CommonUtils.applyTextColorFromCutOutEdit(activity3, whiteColor, activity3.manualText);
                            MainS23GalaxyCutOutEditActivity activity4 = MainS23GalaxyCutOutEditActivity.this;
                            CommonUtils.applyTextColorFromCutOutEdit(activity4, whiteColor, activity4.repairText);
                            MainS23GalaxyCutOutEditActivity activity5 = MainS23GalaxyCutOutEditActivity.this;
                            CommonUtils.applyTextColorFromCutOutEdit(activity5, whiteColor, activity5.zoomText);
                            // A non-null result goes into the DrawView. The second argument to
                            // setImage is true only on the path that also records the result in
                            // undo history.
                            if (history != null) {
                                MainS23GalaxyCutOutEditActivity activity6 = MainS23GalaxyCutOutEditActivity.this;
                                if (!activity6.skipHistory) {
                                    activity6.drawView.setImage(history, true);
                                    DrawView builder = MainS23GalaxyCutOutEditActivity.this.drawView;
                                    // The undo entry is the result resized to the DrawView's
                                    // current width and height, so undo entries match the view
                                    // size rather than the source size.
                                    Bitmap scaled = ZipUtils.resizeBitmap(history, builder.getWidth(), builder.getHeight());
                                    List bitmapList = builder.undoList;
                                    bitmapList.add(Bitmap.createBitmap(scaled));
                                    // Once the list holds more than ten entries, the oldest bitmap
                                    // is recycled, which frees its pixel memory, before it is
                                    // removed from the list.
                                    if (builder.undoList.size() > 10) {
                                        List bitmapList2 = builder.undoList;
                                        ((Bitmap) bitmapList2.get(0)).recycle();
                                        bitmapList2.remove(0);
                                        ArrayList keptBitmaps = new ArrayList();
                                        keptBitmaps.add(builder.undoList.get(1));
                                        keptBitmaps.add(builder.undoList.get(2));
                                        keptBitmaps.add(builder.undoList.get(3));
                                        keptBitmaps.add(builder.undoList.get(4));
                                        keptBitmaps.add(builder.undoList.get(5));
                                        keptBitmaps.add(builder.undoList.get(6));
                                        keptBitmaps.add(builder.undoList.get(7));
                                        keptBitmaps.add(builder.undoList.get(8));
                                        keptBitmaps.add(builder.undoList.get(9));
                                        builder.undoList.clear();
                                        Iterator it = keptBitmaps.iterator();
                                        while (it.hasNext()) {
                                            List bitmapList3 = builder.undoList;
                                            bitmapList3.add((Bitmap) it.next());
                                        }
                                    }
                                    builder.undoButton.setEnabled(true);
                                } else {
                                    // With skipHistory set, the result is shown, but no undo entry
                                    // is made and the undo button keeps its state.
                                    activity6.drawView.setImage(history, false);
                                }
                                // Hidden because the lasso tool is not selected after an auto run.
                                MainS23GalaxyCutOutEditActivity.this.lassoGoText.setVisibility(View.GONE);
                                return;
                            }
                            // Reached when history is null, either from an exception in
                            // doInBackground or from a null resultBitmap. 0 is the short toast
                            // duration.
                            ToastUtil.makeText(MainS23GalaxyCutOutEditActivity.this, R.string.recognition_failure, 0).show();
                        }

                        @Override
                        public void onProgressUpdate(Void... values) {
                            super.onProgressUpdate(values);
                        }
                    }.execute(new Void[0]);
                    return;
                }
                // Second tap on an active auto tool. Every tool button is deactivated and every
                // tool label turned white, which leaves the DrawView in ZOOM with no brush
                // selected; the segmented image stays on screen.
                MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                MainS23GalaxyCutOutEditActivity.this.drawView.selecting = false;
                DrawView activity = MainS23GalaxyCutOutEditActivity.this.drawView;
                activity.setAction(DrawView.DrawViewAction.ZOOM);
                MainS23GalaxyCutOutEditActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.autoButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.lassoButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.manualButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.repairButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity activity2 = MainS23GalaxyCutOutEditActivity.this;
                int whiteColor = R.color.white_text_color;
                CommonUtils.applyTextColorFromCutOutEdit(activity2, whiteColor, activity2.autoText);
                MainS23GalaxyCutOutEditActivity activity3 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity3, whiteColor, activity3.lassoText);
                MainS23GalaxyCutOutEditActivity activity4 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity4, whiteColor, activity4.manualText);
                MainS23GalaxyCutOutEditActivity activity5 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity5, whiteColor, activity5.repairText);
                MainS23GalaxyCutOutEditActivity activity6 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity6, whiteColor, activity6.zoomText);
            }
        });
        this.lassoLayout = (LinearLayout) findViewById(R.id.lasso_layout);
        ImageView imageView8 = (ImageView) findViewById(R.id.lasso_btn);
        this.lassoButton = imageView8;
        if (AppVariant.isPosterApp(getPackageName())) {
            this.lassoButton.setImageResource(R.drawable.poster_cutout_lasso_selector);
        } else if (AppVariant.isVideoApp(getPackageName())) {
            this.lassoButton.setImageResource(R.drawable.video_cutout_lasso_selector);
        } else if (AppVariant.isNiceVideoApp(getPackageName())) {
            this.lassoButton.setImageResource(R.drawable.nice_video_cutout_lasso_selector);
        } else {
            this.lassoButton.setImageResource(R.drawable.cutout_lasso_selector);
        }
        this.lassoText = (TextView) findViewById(R.id.lasso_text);
        imageView8.setActivated(false);
        // The first tap selects the lasso: action AUTO_CLEAR, selecting on, only the offset slider
        // visible, and the static DrawView.paintSize taken from the brush slider with 0 raised to
        // 5. A second tap returns to ZOOM with every tool off. Both branches click the exclude
        // layout and then call saveState, and only the first shows the lasso-go label.
        this.lassoLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (!MainS23GalaxyCutOutEditActivity.this.lassoButton.isActivated()) {
                    MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                    MainS23GalaxyCutOutEditActivity.this.drawView.selecting = true;
                    DrawView activity = MainS23GalaxyCutOutEditActivity.this.drawView;
                    activity.setAction(DrawView.DrawViewAction.AUTO_CLEAR);
                    MainS23GalaxyCutOutEditActivity.this.offsetSizeLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.GONE);
                    MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    MainS23GalaxyCutOutEditActivity.this.autoButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.lassoButton.setActivated(true);
                    MainS23GalaxyCutOutEditActivity.this.manualButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.repairButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity activity2 = MainS23GalaxyCutOutEditActivity.this;
                    int whiteColor = R.color.white_text_color;
                    CommonUtils.applyTextColorFromCutOutEdit(activity2, whiteColor, activity2.autoText);
                    MainS23GalaxyCutOutEditActivity activity3 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity3, R.color.accent_color, activity3.lassoText);
                    MainS23GalaxyCutOutEditActivity activity4 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity4, whiteColor, activity4.manualText);
                    MainS23GalaxyCutOutEditActivity activity5 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity5, whiteColor, activity5.repairText);
                    MainS23GalaxyCutOutEditActivity activity6 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity6, whiteColor, activity6.zoomText);
                    // The static paintSize field is written here, not setPaintSize, matching what
                    // the slider listener does while in AUTO_CLEAR.
                    SeekBar seekBar3 = MainS23GalaxyCutOutEditActivity.this.paintSeekBar;
                    if (seekBar3 != null) {
                        if (seekBar3.getProgress() == 0) {
                            DrawView.paintSize = 5.0f;
                        } else {
                            DrawView.paintSize = MainS23GalaxyCutOutEditActivity.this.paintSeekBar.getProgress();
                        }
                    }
                    // performClick runs the exclude listener even though its layout is GONE. That
                    // listener clears the touch state again, sets autoExclude and colours the
                    // exclude label, and saveState runs after that reset.
                    MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.performClick();
                    MainS23GalaxyCutOutEditActivity.this.drawView.saveState();
                    // The lasso-go label is how the user applies the drawn lasso; its handler is
                    // set further down.
                    MainS23GalaxyCutOutEditActivity.this.lassoGoText.setVisibility(View.VISIBLE);
                    return;
                }
                MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                MainS23GalaxyCutOutEditActivity.this.drawView.selecting = false;
                DrawView activity7 = MainS23GalaxyCutOutEditActivity.this.drawView;
                activity7.setAction(DrawView.DrawViewAction.ZOOM);
                MainS23GalaxyCutOutEditActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.autoButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.lassoButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.manualButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.repairButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity activity8 = MainS23GalaxyCutOutEditActivity.this;
                int whiteColor = R.color.white_text_color;
                CommonUtils.applyTextColorFromCutOutEdit(activity8, whiteColor, activity8.autoText);
                MainS23GalaxyCutOutEditActivity activity9 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity9, whiteColor, activity9.lassoText);
                MainS23GalaxyCutOutEditActivity activity10 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity10, whiteColor, activity10.manualText);
                MainS23GalaxyCutOutEditActivity activity11 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity11, whiteColor, activity11.repairText);
                MainS23GalaxyCutOutEditActivity activity12 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity12, whiteColor, activity12.zoomText);
                SeekBar seekBar4 = MainS23GalaxyCutOutEditActivity.this.paintSeekBar;
                if (seekBar4 != null) {
                    if (seekBar4.getProgress() == 0) {
                        DrawView.paintSize = 5.0f;
                    } else {
                        DrawView.paintSize = MainS23GalaxyCutOutEditActivity.this.paintSeekBar.getProgress();
                    }
                }
                // Deselecting also runs the exclude click and saveState, so autoExclude ends true
                // on both paths.
                MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.performClick();
                MainS23GalaxyCutOutEditActivity.this.drawView.saveState();
                MainS23GalaxyCutOutEditActivity.this.lassoGoText.setVisibility(View.GONE);
            }
        });
        this.manualLayout = (LinearLayout) findViewById(R.id.manual_layout);
        ImageView imageView9 = (ImageView) findViewById(R.id.manual_btn);
        this.manualButton = imageView9;
        if (AppVariant.isPosterApp(getPackageName())) {
            this.manualButton.setImageResource(R.drawable.poster_cutout_pencil_selector);
        } else if (AppVariant.isVideoApp(getPackageName())) {
            this.manualButton.setImageResource(R.drawable.video_cutout_pencil_selector);
        } else if (AppVariant.isNiceVideoApp(getPackageName())) {
            this.manualButton.setImageResource(R.drawable.nice_video_cutout_pencil_selector);
        } else {
            this.manualButton.setImageResource(R.drawable.cutout_pencil_selector);
        }
        this.manualText = (TextView) findViewById(R.id.manual_text);
        imageView9.setActivated(false);
        this.manualLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The first tap enters MANUAL_CLEAR with both sliders showing and zoom not
                // chosen. A second tap turns touch off and returns to ZOOM.
                if (!MainS23GalaxyCutOutEditActivity.this.manualButton.isActivated()) {
                    MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                    MainS23GalaxyCutOutEditActivity.this.drawView.selecting = true;
                    DrawView activity = MainS23GalaxyCutOutEditActivity.this.drawView;
                    activity.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
                    MainS23GalaxyCutOutEditActivity.this.offsetSizeLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    MainS23GalaxyCutOutEditActivity.this.autoButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.lassoButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.manualButton.setActivated(true);
                    MainS23GalaxyCutOutEditActivity.this.repairButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity activity2 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity2, R.color.white_text_color, activity2.autoText);
                    MainS23GalaxyCutOutEditActivity activity3 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity3, R.color.white_text_color, activity3.lassoText);
                    MainS23GalaxyCutOutEditActivity activity4 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity4, R.color.accent_color, activity4.manualText);
                    MainS23GalaxyCutOutEditActivity activity5 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity5, R.color.white_text_color, activity5.repairText);
                    MainS23GalaxyCutOutEditActivity activity6 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity6, R.color.white_text_color, activity6.zoomText);
                    // Rewords the shared size label for erasing. The repair tool sets the same
                    // TextView to Repair Size.
                    MainS23GalaxyCutOutEditActivity.this.paintText.setText("Erase Size");
                    // The brush size is reapplied from the slider because in lasso mode the slider
                    // wrote only the static paintSize and left the DrawView's brush size
                    // unchanged.
                    SeekBar seekBar3 = MainS23GalaxyCutOutEditActivity.this.paintSeekBar;
                    if (seekBar3 != null) {
                        if (seekBar3.getProgress() == 0) {
                            MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(5);
                        } else {
                            MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(MainS23GalaxyCutOutEditActivity.this.paintSeekBar.getProgress());
                        }
                    }
                    MainS23GalaxyCutOutEditActivity.this.lassoGoText.setVisibility(View.GONE);
                    return;
                }
                // Deselecting keeps the label and still reapplies the slider's size, so the brush
                // size matches the slider when a brush is chosen again.
                MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                MainS23GalaxyCutOutEditActivity.this.drawView.selecting = false;
                DrawView activity7 = MainS23GalaxyCutOutEditActivity.this.drawView;
                activity7.setAction(DrawView.DrawViewAction.ZOOM);
                MainS23GalaxyCutOutEditActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.autoButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.lassoButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.manualButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.repairButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity activity8 = MainS23GalaxyCutOutEditActivity.this;
                int whiteColor = R.color.white_text_color;
                CommonUtils.applyTextColorFromCutOutEdit(activity8, whiteColor, activity8.autoText);
                MainS23GalaxyCutOutEditActivity activity9 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity9, whiteColor, activity9.lassoText);
                MainS23GalaxyCutOutEditActivity activity10 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity10, whiteColor, activity10.manualText);
                MainS23GalaxyCutOutEditActivity activity11 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity11, whiteColor, activity11.repairText);
                MainS23GalaxyCutOutEditActivity activity12 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity12, whiteColor, activity12.zoomText);
                MainS23GalaxyCutOutEditActivity.this.paintText.setText("Erase Size");
                SeekBar seekBar4 = MainS23GalaxyCutOutEditActivity.this.paintSeekBar;
                if (seekBar4 != null) {
                    if (seekBar4.getProgress() == 0) {
                        MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(5);
                    } else {
                        MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(MainS23GalaxyCutOutEditActivity.this.paintSeekBar.getProgress());
                    }
                }
            }
        });
        this.repairLayout = (LinearLayout) findViewById(R.id.repair_layout);
        ImageView imageView10 = (ImageView) findViewById(R.id.repair_btn);
        this.repairButton = imageView10;
        if (AppVariant.isPosterApp(getPackageName())) {
            this.repairButton.setImageResource(R.drawable.poster_cutout_repair_selector);
        } else if (AppVariant.isVideoApp(getPackageName())) {
            this.repairButton.setImageResource(R.drawable.video_cutout_repair_selector);
        } else if (AppVariant.isNiceVideoApp(getPackageName())) {
            this.repairButton.setImageResource(R.drawable.nice_video_cutout_repair_selector);
        } else {
            this.repairButton.setImageResource(R.drawable.cutout_repair_selector);
        }
        this.repairText = (TextView) findViewById(R.id.repair_text);
        imageView10.setActivated(false);
        this.repairLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MainS23GalaxyCutOutEditActivity.this.repairButton.isActivated()) {
                    // Repair follows the manual tool's steps with action REPAIR_CLEAR and the
                    // Repair Size label. It also sets the DrawView's repairMode flag, before
                    // clearTouch on the way in.
                    MainS23GalaxyCutOutEditActivity.this.drawView.repairMode = true;
                    MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                    MainS23GalaxyCutOutEditActivity.this.drawView.selecting = true;
                    DrawView activity = MainS23GalaxyCutOutEditActivity.this.drawView;
                    activity.setAction(DrawView.DrawViewAction.REPAIR_CLEAR);
                    MainS23GalaxyCutOutEditActivity.this.offsetSizeLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                    MainS23GalaxyCutOutEditActivity.this.autoButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.lassoButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.manualButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity.this.repairButton.setActivated(true);
                    MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                    MainS23GalaxyCutOutEditActivity activity2 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity2, R.color.white_text_color, activity2.autoText);
                    MainS23GalaxyCutOutEditActivity activity3 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity3, R.color.white_text_color, activity3.lassoText);
                    MainS23GalaxyCutOutEditActivity activity4 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity4, R.color.white_text_color, activity4.manualText);
                    MainS23GalaxyCutOutEditActivity activity5 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity5, R.color.accent_color, activity5.repairText);
                    MainS23GalaxyCutOutEditActivity activity6 = MainS23GalaxyCutOutEditActivity.this;
                    CommonUtils.applyTextColorFromCutOutEdit(activity6, R.color.white_text_color, activity6.zoomText);
                    MainS23GalaxyCutOutEditActivity.this.paintText.setText("Repair Size");
                    SeekBar seekBar3 = MainS23GalaxyCutOutEditActivity.this.paintSeekBar;
                    if (seekBar3 != null) {
                        if (seekBar3.getProgress() == 0) {
                            MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(5);
                        } else {
                            MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(MainS23GalaxyCutOutEditActivity.this.paintSeekBar.getProgress());
                        }
                    }
                    MainS23GalaxyCutOutEditActivity.this.lassoGoText.setVisibility(View.GONE);
                    return;
                }
                // On the way out, repairMode is cleared before the touch state is reset, then the
                // tools return to ZOOM.
                MainS23GalaxyCutOutEditActivity.this.drawView.repairMode = false;
                MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                MainS23GalaxyCutOutEditActivity.this.drawView.selecting = false;
                DrawView activity7 = MainS23GalaxyCutOutEditActivity.this.drawView;
                activity7.setAction(DrawView.DrawViewAction.ZOOM);
                MainS23GalaxyCutOutEditActivity.this.offsetSizeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.autoButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.lassoButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.manualButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.repairButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                MainS23GalaxyCutOutEditActivity activity8 = MainS23GalaxyCutOutEditActivity.this;
                int whiteColor = R.color.white_text_color;
                CommonUtils.applyTextColorFromCutOutEdit(activity8, whiteColor, activity8.autoText);
                MainS23GalaxyCutOutEditActivity activity9 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity9, whiteColor, activity9.lassoText);
                MainS23GalaxyCutOutEditActivity activity10 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity10, whiteColor, activity10.manualText);
                MainS23GalaxyCutOutEditActivity activity11 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity11, whiteColor, activity11.repairText);
                MainS23GalaxyCutOutEditActivity activity12 = MainS23GalaxyCutOutEditActivity.this;
                CommonUtils.applyTextColorFromCutOutEdit(activity12, whiteColor, activity12.zoomText);
                MainS23GalaxyCutOutEditActivity.this.paintText.setText("Repair Size");
                SeekBar seekBar4 = MainS23GalaxyCutOutEditActivity.this.paintSeekBar;
                if (seekBar4 != null) {
                    if (seekBar4.getProgress() == 0) {
                        MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(5);
                    } else {
                        MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(MainS23GalaxyCutOutEditActivity.this.paintSeekBar.getProgress());
                    }
                }
            }
        });
        this.zoomLayout = (LinearLayout) findViewById(R.id.zoom_layout);
        this.zoomButton = (ImageView) findViewById(R.id.zoom_btn);
        this.zoomText = (TextView) findViewById(R.id.zoom_text);
        this.zoomButton.setActivated(false);
        this.zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Zoom changes only the selecting flag and the sliders; the DrawView's action is
                // left as it is, so the selected brush tool stays in place underneath.
                MainS23GalaxyCutOutEditActivity editActivity = MainS23GalaxyCutOutEditActivity.this;
                DrawView.DrawViewAction action = editActivity.drawView.action;
                // Zoom toggling only applies to the brush modes
                if (action != DrawView.DrawViewAction.AUTO_CLEAR && action != DrawView.DrawViewAction.ZOOM) {
                    // Both branches hide all sliders. Turning zoom on hands the finger to zoom and
                    // pan, so the brush stays selected but does not draw; turning it off gives
                    // the finger back to the brush.
                    if (!editActivity.zoomButton.isActivated()) {
                        MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                        MainS23GalaxyCutOutEditActivity activity = MainS23GalaxyCutOutEditActivity.this;
                        activity.drawView.selecting = false;
                        activity.offsetSizeLayout.setVisibility(View.GONE);
                        MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.GONE);
                        MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                        MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(true);
                        MainS23GalaxyCutOutEditActivity activity2 = MainS23GalaxyCutOutEditActivity.this;
                        CommonUtils.applyTextColorFromCutOutEdit(activity2, R.color.accent_color, activity2.zoomText);
                        // The brush size is reapplied from the slider in both branches, so the
                        // DrawView and the slider agree once drawing resumes.
                        SeekBar seekBar3 = MainS23GalaxyCutOutEditActivity.this.paintSeekBar;
                        if (seekBar3 != null) {
                            if (seekBar3.getProgress() == 0) {
                                MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(5);
                            } else {
                                MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(MainS23GalaxyCutOutEditActivity.this.paintSeekBar.getProgress());
                            }
                        }
                    } else {
                        MainS23GalaxyCutOutEditActivity.this.drawView.clearTouch();
                        MainS23GalaxyCutOutEditActivity activity3 = MainS23GalaxyCutOutEditActivity.this;
                        activity3.drawView.selecting = true;
                        activity3.offsetSizeLayout.setVisibility(View.GONE);
                        MainS23GalaxyCutOutEditActivity.this.paintSizeLayout.setVisibility(View.GONE);
                        MainS23GalaxyCutOutEditActivity.this.autoExcludeLayout.setVisibility(View.GONE);
                        MainS23GalaxyCutOutEditActivity.this.zoomButton.setActivated(false);
                        MainS23GalaxyCutOutEditActivity activity4 = MainS23GalaxyCutOutEditActivity.this;
                        CommonUtils.applyTextColorFromCutOutEdit(activity4, R.color.white_text_color, activity4.zoomText);
                        SeekBar seekBar4 = MainS23GalaxyCutOutEditActivity.this.paintSeekBar;
                        if (seekBar4 != null) {
                            if (seekBar4.getProgress() == 0) {
                                MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(5);
                            } else {
                                MainS23GalaxyCutOutEditActivity.this.drawView.setPaintSize(MainS23GalaxyCutOutEditActivity.this.paintSeekBar.getProgress());
                            }
                        }
                    }
                }
            }
        });
        TextView textView2 = (TextView) findViewById(R.id.lasso_go);
        this.lassoGoText = textView2;
        // Applies the drawn lasso. A new edit makes the redo history stale, so redoList is cleared
        // and redo disabled before anything else. The lasso is processed only when the action is
        // AUTO_CLEAR and the DrawView has a lasso marked as pending.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawView drawViewEdit = MainS23GalaxyCutOutEditActivity.this.drawView;
                // Turns off exclude mode. The click on the next line then runs the exclude
                // listener, which sets autoExclude back to true and colours the label.
                drawViewEdit.autoExclude = false;
                drawViewEdit.autoExcludeLayout.performClick();
                List bitmapList = drawViewEdit.redoList;
                bitmapList.clear();
                drawViewEdit.redoButton.setEnabled(false);
                if (drawViewEdit.action == DrawView.DrawViewAction.AUTO_CLEAR) {
                    // Checks whether the lasso path encloses the view's top-left corner
                    Region r = new Region();
                    // The clip region bounds the path to the view's width and height before the
                    // point test. The outcome is stored in cornerInside on the DrawView that the
                    // clearing task is given.
                    r.setPath(drawViewEdit.lassoPath, new Region(0, 0, drawViewEdit.viewWidth, drawViewEdit.viewHeight));
                    if (r.contains(1, 1)) {
                        drawViewEdit.cornerInside = true;
                    } else {
                        drawViewEdit.cornerInside = false;
                    }
                    // lassoPending is cleared before the task starts, so another tap does nothing
                    // until lassoPending is set again. A task that is still running is cancelled
                    // with interruption and replaced, so lassoTask always refers to the task
                    // started last.
                    if (drawViewEdit.lassoPending) {
                        drawViewEdit.lassoPending = false;
                        AsyncTask asyncTask = drawViewEdit.lassoTask;
                        if (asyncTask == null) {
                            DrawView.LassoClearTask task = new DrawView.LassoClearTask(drawViewEdit);
                            drawViewEdit.lassoTask = task;
                            task.execute(1, 1);
                        } else {
                            asyncTask.cancel(true);
                            drawViewEdit.lassoTask = null;
                            DrawView.LassoClearTask task2 = new DrawView.LassoClearTask(drawViewEdit);
                            drawViewEdit.lassoTask = task2;
                            task2.execute(1, 1);
                        }
                    }
                }
            }
        });
        DrawView drawViewEdit2 = this.drawView;
        drawViewEdit2.lassoGoView = this.lassoGoText;
        this.drawViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When a finger lifts, the live lasso path is reset to savedLassoPath. Handler
                // message 0 is then posted again, with any queued copy removed first so only one
                // waits, and onTouchReleased runs. Returning false leaves the event unconsumed, so
                // the layout's own touch handling still runs.
                if (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP) {
                    DrawView activity = MainS23GalaxyCutOutEditActivity.this.drawView;
                    activity.lassoPath.set(activity.savedLassoPath);
                    activity.invalidate();
                    activity.handler.removeMessages(0);
                    activity.handler.sendEmptyMessage(0);
                    MainS23GalaxyCutOutEditActivity.this.drawView.onTouchReleased();
                }
                return false;
            }
        });
        // The editing area stays INVISIBLE while loading, but it is still laid out, so the
        // draw view has real width and height when the bitmap is set.
        this.drawViewLayout.setVisibility(View.INVISIBLE);
        this.loadingView.start();
        this.loadingView.setVisibility(View.VISIBLE);
        // Reset because the field is static and may still be true from an earlier instance. Until
        // the delayed step runs, undoing the last entry restores originalBitmap.
        isLoaded = false;
        this.drawView.setImage(sourceBitmap, false);
        // After a fixed 500 ms on the decor view's message queue, the spinner is removed, the
        // editing area shown, isLoaded set and backupBitmap installed.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainS23GalaxyCutOutEditActivity.this.loadingView.stop();
                MainS23GalaxyCutOutEditActivity.this.loadingView.setVisibility(View.GONE);
                MainS23GalaxyCutOutEditActivity.this.drawViewLayout.setVisibility(View.VISIBLE);
                MainS23GalaxyCutOutEditActivity.isLoaded = true;
                MainS23GalaxyCutOutEditActivity.this.drawView.setImage(MainS23GalaxyCutOutEditActivity.backupBitmap, false);
                // A simulated tap selects the manual eraser as the starting tool. If the user
                // already selected manual during the wait, this tap toggles it off instead,
                // because the handler checks the button's activated state.
                MainS23GalaxyCutOutEditActivity.this.manualLayout.performClick();
            }
        }, 500L);
        this.compareButton = (FrameLayout) findViewById(R.id.compare_btn);
        this.compareIcon = (ImageView) findViewById(R.id.compare_icon);
        // Holding the compare button shows the original image. ACTION_DOWN (0) sets showOriginal
        // and the pressed icon, and ACTION_UP (1) or ACTION_CANCEL (3) clears it and restores the
        // icon. Returning true for every action, moves included, keeps the rest of the gesture
        // with this button.
        this.compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        try {
                            MainS23GalaxyCutOutEditActivity.this.compareIcon.setImageResource(R.drawable.ic_edit_compare);
                            DrawView compareDrawViewEdit = MainS23GalaxyCutOutEditActivity.this.drawView;
                            compareDrawViewEdit.showOriginal = false;
                            compareDrawViewEdit.invalidate();
                        } catch (Exception | OutOfMemoryError ignored) {
                        }
                        return true;
                    }
                    return true;
                }
                try {
                    MainS23GalaxyCutOutEditActivity.this.compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                    DrawView compareDrawViewEdit = MainS23GalaxyCutOutEditActivity.this.drawView;
                    compareDrawViewEdit.showOriginal = true;
                    compareDrawViewEdit.invalidate();
                } catch (Exception | OutOfMemoryError ignored) {
                }
                return true;
            }
        });
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        // Any exception or OutOfMemoryError during setup, including inside initViews, finishes the
        // activity and shows the generic error toast with the short duration.
        try {
            super.onCreate(savedInstanceState);
            // The poster variant gets its own layout and a fixed dark colour on the status bar and
            // both bars. All other variants share activity_photo_cutout_edit.
            if (AppVariant.isPosterApp(getPackageName())) {
                setContentView(R.layout.activity_photo_cutout_edit_for_poster);
                // On API 23 and later the status bar colour is set. Otherwise window flag 1024,
                // FLAG_FULLSCREEN, is added.
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(Color.parseColor("#0B0B0B"));
                } else {
                    getWindow().addFlags(1024);
                }
            } else {
                // The two video variants get their own status bar colour int. Every other variant
                // gets MEASURED_STATE_MASK, which as a colour is opaque black.
                if (!AppVariant.isVideoApp(getPackageName()) && !AppVariant.isNiceVideoApp(getPackageName())) {
                    AppVariant.setStatusBarColor(this, ViewCompat.MEASURED_STATE_MASK);
                } else {
                    AppVariant.setStatusBarColor(this, -14803426);
                }
                setContentView(R.layout.activity_photo_cutout_edit);
            }
            this.topBar = (FrameLayout) findViewById(R.id.top_bar);
            this.bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
            if (AppVariant.isPosterApp(getPackageName())) {
                this.topBar.setBackgroundColor(Color.parseColor("#0B0B0B"));
                this.bottomBar.setBackgroundColor(Color.parseColor("#0B0B0B"));
            } else {
                this.topBar.setBackgroundColor(getResources().getColor(R.color.middle_view_bg_color));
                this.bottomBar.setBackgroundColor(getResources().getColor(R.color.top_and_bottom_bar_color));
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("receiver_finish");
            // Registered before initViews, so a finish broadcast can close the screen even while
            // the image is still loading.
            registerReceiver(this.finishReceiver, filter, 4);
            initViews();
            getWindow().setBackgroundDrawable(null);
            // Read after initViews. No auto result can arrive before this, because the auto tool
            // needs a tap and its result is posted to the main thread.
            this.skipHistory = AppConfig.skipCutoutHistory;
        } catch (Exception e) {
            finish();
            int duration = ToastUtil.duration;
            ToastUtil.make(this, getResources().getText(R.string.error), 0).show();
        } catch (OutOfMemoryError e) {
            finish();
            int duration = ToastUtil.duration;
            ToastUtil.make(this, getResources().getText(R.string.error), 0).show();
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // After the superclass call, the receiver registered in onCreate is unregistered. Then
        // every bitmap in both history lists is recycled and queued handler message 0 is removed.
        // Any exception during that cleanup is swallowed.
        if (this.finishReceiver != null) {
            unregisterReceiver(this.finishReceiver);
        }
        if (this.drawView != null) {
            DrawView drawViewEdit = this.drawView;
            try {
                if (drawViewEdit.undoList.size() > 0) {
                    for (Bitmap bitmap : drawViewEdit.undoList) {
                        bitmap.recycle();
                    }
                }
                if (drawViewEdit.redoList.size() > 0) {
                    for (Bitmap bitmap : drawViewEdit.redoList) {
                        bitmap.recycle();
                    }
                }
                drawViewEdit.handler.removeMessages(0);
            } catch (Exception ignored) {
            }
        }
        // Three garbage collection requests after the bitmaps are released; the runtime may treat
        // each one only as a hint.
        System.gc();
        System.gc();
        System.gc();
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. It repeats the back button's exit steps, and the event is
        // then still passed to the superclass.
        if (keyCode == 4) {
            this.drawView.clearTouch();
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_exit_cutout_activity", true).apply();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The auto tool's click handler. Its ResultHandler runs the segmentation; the result listeners
     * reach this screen through parent.activity.
     */
    public abstract class SegmentationTask implements View.OnClickListener {
        /**
         * Captures the enclosing activity when the click handler is created.
         */
        public final MainS23GalaxyCutOutEditActivity activity = MainS23GalaxyCutOutEditActivity.this;

        /**
         * Base for the background segmentation task. It is declared inside SegmentationTask so
         * that each instance is tied to the click handler that started it. The anonymous subclass
         * in the auto listener supplies onPreExecute, doInBackground and onPostExecute, and passes
         * itself to the success and failure listeners.
         */
        public abstract class ResultHandler extends AsyncTask<Void, Void, Bitmap> {
            public final SegmentationTask parent = SegmentationTask.this;
        }
    }
}
