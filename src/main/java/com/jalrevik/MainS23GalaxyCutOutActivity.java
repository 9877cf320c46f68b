/*
 * Runs a photo cut-out editor: it loads an image from the intent's source extra, shows it in a
 * DrawView, and lets the user remove background with an automatic ML Kit selfie segmentation, a
 * lasso, a manual eraser or a repair brush. Each tool is a toggle that sets the DrawView action,
 * shows the matching sliders and highlights its own label, while the activity and DrawView share
 * the bitmaps, the undo and redo lists, the buttons and the static paint size. onCreate registers
 * a finish receiver, wires every control in initViews and then starts LoadImageTask, which needs
 * loadingView from initViews. Save hands the edited bitmap to SaveBitmapTask, and onDestroy
 * recycles the undo, redo and static bitmaps.
 */
package com.jalrevik;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Region;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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
import androidx.core.content.ContextCompat;

import com.base.common.loading.RotateLoading;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.camera.iphone11.pro.R;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.common.base.toast.ToastUtil;
import app.cutout.helper.CutoutDismissListener;
import app.cutout.helper.CutoutFailureListener;
import app.cutout.helper.CutoutSuccessListener;
import app.cutout.SaveBitmapTask;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;
import app.util.ZipUtils;

import java.util.ArrayList;

public class MainS23GalaxyCutOutActivity extends AppCompatActivity {
    /**
     * Mutable copy of the loaded picture, made in LoadImageTask.onPostExecute before the result
     * goes to drawView; the auto tool reads its pixels for segmentation, and onDestroy recycles it
     * and sets it to null, so it lives only as long as this screen.
     */
    public static Bitmap useBitmap;
    /**
     * Picks the base image that undoing the last remaining step returns to: drawView.updatedBitmap
     * when true, drawView.originalBitmap when false.
     */
    public static boolean updateBitmap;
    /**
     * Set by the segmentation listeners: true when the auto tool produced a cut-out, false when it
     * fell back to the loaded picture.
     */
    public static boolean useAlternateBitmap;
    public ImageView autoBtn;
    public ImageView autoExcludeBtn;
    public TextView autoExcludeText;
    public ImageView backBtn;
    public ImageView guideBtn;
    public ImageView compareIcon;
    public DrawView drawView;
    public FrameLayout drawViewLayout;
    public ImageView lassoBtn;
    public TextView lassoGo;
    public TextView lassoText;
    public ImageView manualBtn;
    public TextView manualText;
    public TextView paintText;
    public ImageView redoBtn;
    public RotateLoading loadingView;
    public ImageView repairBtn;
    public TextView repairText;
    public TextView saveBtn;
    public LinearLayout autoExcludeLayout;
    public LinearLayout autoLayout;
    public LinearLayout lassoLayout;
    public LinearLayout manualLayout;
    public LinearLayout offsetSizeLayout;
    public LinearLayout paintSizeLayout;
    public LinearLayout redoLayout;
    public LinearLayout repairLayout;
    public LinearLayout undoLayout;
    public LinearLayout zoomLayout;
    public ImageView undoBtn;
    public ImageView zoomBtn;
    public TextView zoomText;
    /**
     * The image loader in flight; onCreate cancels any earlier one before starting a new task with
     * the source path.
     */
    public LoadImageTask loadTask;
    public SeekBar offsetSeekBar;
    public SeekBar paintSeekBar;
    public FrameLayout guideLayout;
    public ImageView guideExit;
    public ImageView guideImage;
    public FrameLayout compareBtn;
    public FrameLayout topBar;
    /**
     * Bitmap handed back by the segmentation wait loop once segmentationDone is true; onDestroy
     * recycles it if it is still live.
     */
    public Bitmap resultBitmap;
    /**
     * Created fresh on each auto run in doInBackground and closed in onPostExecute, so a new
     * client is made every time the auto tool runs.
     */
    public Segmenter segmenter;

    /**
     * Completion flag that the auto tool's background loop polls; onPreExecute resets it to false
     * before each run so an earlier result does not end the wait at once.
     */
    public boolean segmentationDone = false;
    /**
     * EXIF rotation in degrees, recorded by LoadImageTask while it decodes the source.
     */
    public int rotation;
    /**
     * Read after segmentation: when true the cut-out is shown with setImage(bitmap, false) and no
     * undo entry is pushed. Its value comes from AppConfig.keepOriginalDefault at the end of
     * onCreate.
     */
    public boolean keepOriginal;

    /**
     * Closes this screen without the exit dialog when a "receiver_finish" broadcast arrives; the
     * touch state is cleared first, and the same exit animation as the back button is used.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("receiver_finish")) {
                drawView.clearTouch();
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };

    /**
     * Returns a new ARGB_8888 bitmap in which every pixel that is not fully transparent gets the
     * alpha given by number, a percentage; fully transparent pixels stay transparent. A null
     * source, an exception or an OutOfMemoryError returns sourceImg itself.
     */
    public static Bitmap setBitmapAlpha(Bitmap sourceImg, int number) {
        Bitmap bitmap = sourceImg;
        try {
            if (bitmap != null) {
                int[] argb = new int[(bitmap.getWidth() * bitmap.getHeight())];
                bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Converts the percentage to a 0..255 alpha and moves it into the top byte; for
                // example number 50 gives 50*255/100 = 127, which becomes 0x7F000000.
                int alpha = ((number * 255) / 100) << 24;
                for (int i = 0; i < argb.length; i++) {
                    // The mask keeps only the alpha byte, so the test passes for any pixel with
                    // nonzero alpha; its RGB bits are kept and only the alpha is replaced.
                    if ((argb[i] & -16777216) != 0) {
                        argb[i] = (argb[i] & 0xffffff) | alpha;
                    }
                }
                // Builds a separate bitmap from the edited pixel array, so the caller's bitmap
                // keeps its own pixels.
                bitmap = Bitmap.createBitmap(argb, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
            // On OutOfMemoryError the source bitmap is returned as it was.
            System.gc();
        }
        return bitmap;
    }

    /**
     * Renders the draw layout into a bitmap the size of the whole layout, but the clip limits
     * drawing to a square of side 2*PADDING centred on (x, y), so everything outside that square
     * stays transparent. Returns null if the bitmap cannot be allocated or drawing fails.
     */
    public Bitmap captureAround(int x, int y) {
        try {
            int PADDING = BitmapUtil.getMaxSize() / 8;
            Bitmap bitmap = Bitmap.createBitmap(drawViewLayout.getWidth(), drawViewLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The clip is in layout pixels and may reach past the edges; Canvas simply clips
            // against the bitmap bounds there.
            canvas.clipRect(x - PADDING, y - PADDING, x + PADDING, y + PADDING);
            drawViewLayout.draw(canvas);
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    public final void initViews() {
        guideBtn = findViewById(R.id.guide_btn);
        // Each tap builds a new guide dialog, sizes its content to 308 by 549 dp and loads the
        // guide drawable with Glide using the ALL disk cache strategy.
        guideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(MainS23GalaxyCutOutActivity.this, R.layout.dialog_guide_cutout, null);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                guideLayout = view.findViewById(R.id.cutout_guide_layout);
                guideExit = view.findViewById(R.id.cutout_guide_exit);
                guideImage = view.findViewById(R.id.cutout_guide_img);
                Dialog dialog = new Dialog(MainS23GalaxyCutOutActivity.this);
                dialog.setContentView(view);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                int currentColor = 0;
                // Looks up the platform title divider by name and, if the dialog has one, paints
                // it with colour 0 so no line shows above the guide.
                int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(currentColor);
                }
                // The cast needs the guide layout's parent in dialog_guide_cutout to be a
                // LinearLayout; another parent type would throw ClassCastException here.
                LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) guideLayout.getLayoutParams();
                rlParams.width = Math.round(DensityUtils.dpToPx(308));
                rlParams.height = Math.round(DensityUtils.dpToPx(549));
                guideLayout.setLayoutParams(rlParams);
                RequestManager requestManager = Glide.with(MainS23GalaxyCutOutActivity.this);
                requestManager.setDefaultRequestOptions(requestOptions);
                requestManager.load(R.drawable.cutout_auto_guide).into(guideImage);
                guideExit.setOnClickListener(new CutoutDismissListener(MainS23GalaxyCutOutActivity.this, dialog));
                dialog.show();
                // Window attributes are changed after show(): -1 is MATCH_PARENT for both sides
                // and 16 is Gravity.CENTER_VERTICAL.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = -1;
                params.height = -1;
                params.gravity = 16;
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setAttributes(params);
            }
        });
        drawViewLayout = findViewById(R.id.drawViewlayout);
        drawView = findViewById(R.id.drawView);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // resultReady is true right after a picture loads and false after the auto tool
                // has produced a result, so back leaves at once until a cut-out exists and asks
                // first after that.
                if (AppConfig.resultReady) {
                    drawView.clearTouch();
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                    return;
                }
                showExitDialog();
            }
        });
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ignored while the loading spinner is visible, that is before LoadImageTask has
                // finished.
                if (loadingView.getVisibility() != View.VISIBLE) {
                    drawView.clearTouch();
                    // The outline and cursor paints go fully transparent and the view redraws
                    // before capture, so the brush cursor is not baked into the saved image.
                    drawView.outlinePaint.setColor(0);
                    drawView.cursorPaint.setColor(0);
                    drawView.invalidate();
                    drawView.saveState();
                    AsyncTask<Bitmap, Void, Bitmap> savePhotoTask = new SaveBitmapTask(MainS23GalaxyCutOutActivity.this);
                    // A border colour of -1 is the marker for "no border", so the current bitmap
                    // is saved as it is; any other value draws the drawing cache with a 45-wide
                    // border from ZipUtils.addBorder.
                    int dBorderColor = getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
                    if (dBorderColor != -1) {
                        savePhotoTask.execute(new Bitmap[]{ZipUtils.addBorder(drawView.getDrawingCache(), dBorderColor, 45)});
                    } else {
                        savePhotoTask.execute(new Bitmap[]{drawView.currentBitmap});
                    }
                }
            }
        });
        undoLayout = findViewById(R.id.undo_layout);
        undoBtn = findViewById(R.id.undo_btn);
        undoBtn.setEnabled(false);
        // The last undoList entry is the bitmap on screen. Undo shows the entry before it, or the
        // base image when only one is left, and moves the last entry to redoList; for example undo
        // [A, B, C] shows B and pushes C onto redo.
        undoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawView.clearTouch();
                if (drawView.undoList.size() > 0) {
                    if (drawView.undoList.size() == 1) {
                        // Undoing the only step goes back to the base image
                        if (updateBitmap) {
                            drawView.currentBitmap = drawView.updatedBitmap;
                        } else {
                            drawView.currentBitmap = drawView.originalBitmap;
                        }
                    } else {
                        // With two or more entries the new current bitmap is the second-to-last
                        // one, which stays in undoList.
                        drawView.currentBitmap = drawView.undoList.get(drawView.undoList.size() - 2);
                    }
                    // The popped entry goes to redo before removal so redo can restore exactly
                    // this bitmap.
                    drawView.redoList.add(drawView.undoList.get(drawView.undoList.size() - 1));
                    drawView.undoList.remove(drawView.undoList.size() - 1);
                    if (drawView.undoList.isEmpty()) {
                        drawView.undoButton.setEnabled(false);
                    }
                    drawView.redoButton.setEnabled(true);
                    drawView.invalidate();
                }
            }
        });
        redoLayout = findViewById(R.id.redo_layout);
        redoBtn = findViewById(R.id.redo_btn);
        redoBtn.setEnabled(false);
        // Redo is the mirror of undo: the last redo entry becomes current and is pushed back onto
        // undoList, and the undo button is enabled again because undoList now has at least one
        // entry.
        redoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawView.clearTouch();
                if (drawView.redoList.size() > 0) {
                    drawView.currentBitmap = drawView.redoList.get(drawView.redoList.size() - 1);
                    drawView.undoList.add(drawView.redoList.get(drawView.redoList.size() - 1));
                    drawView.redoList.remove(drawView.redoList.size() - 1);
                    if (drawView.redoList.isEmpty()) {
                        drawView.redoButton.setEnabled(false);
                    }
                    drawView.undoButton.setEnabled(true);
                    drawView.invalidate();
                }
            }
        });
        autoExcludeLayout = findViewById(R.id.auto_exclude_layout);
        autoExcludeBtn = findViewById(R.id.auto_exclude_btn);
        autoExcludeBtn.setEnabled(false);
        autoExcludeText = findViewById(R.id.auto_exclude_text);
        drawView.autoExcludeLayout = autoExcludeLayout;
        drawView.autoExcludeButton = autoExcludeBtn;
        drawView.autoExcludeText = autoExcludeText;
        // Only switches auto-exclude on and highlights it; the lasso tool and the lasso Go button
        // trigger this click through performClick.
        autoExcludeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawView.clearTouch();
                drawView.autoExclude = true;
                autoExcludeBtn.setEnabled(true);
                autoExcludeText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.accent_color));
            }
        });
        offsetSeekBar = findViewById(R.id.offset_size);
        offsetSeekBar.setMax(100);
        // setProgress runs before the listener is attached, so this initial value does not write
        // drawView.offset.
        offsetSeekBar.setProgress(100);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps 0..100 to 0..65 dp and converts to pixels; for example progress 40 gives
                // dpToPx(26).
                drawView.offset = DensityUtils.dpToPx(((float) progress) * 0.65f);
                drawView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        paintSeekBar = findViewById(R.id.paint_size);
        paintSeekBar.setMax(120);
        // Range 0..120 starting at 60; the starting value reaches drawView through setPaintSize
        // further down in initViews.
        paintSeekBar.setProgress(60);
        paintSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // In the lasso action the static DrawView.paintSize is written directly, 0
                // becoming 5 and 120 becoming 300; in the other actions 0 becomes 5 and any other
                // progress goes through setPaintSize unchanged. For example progress 120 gives 300
                // for lasso but 120 for manual erase.
                if (drawView.action == DrawView.DrawViewAction.AUTO_CLEAR) {
                    if (seekBar.getProgress() == 0) {
                        DrawView.paintSize = 5.0f;
                    } else if (seekBar.getProgress() == 120) {
                        DrawView.paintSize = 300.0f;
                    } else {
                        DrawView.paintSize = (float) progress;
                    }
                } else if (seekBar.getProgress() == 0) {
                    drawView.setPaintSize(5);
                } else {
                    drawView.setPaintSize(seekBar.getProgress());
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.paintText = findViewById(R.id.paint_text);
        // drawView gets back-references to this activity and to the undo, redo, loading and
        // auto-exclude views, which it uses from its own code, so these assignments must run
        // before drawView handles touches.
        drawView.activity = this;
        // The drawing cache is what the save button passes to ZipUtils.addBorder when a border
        // colour is given.
        drawView.setDrawingCacheEnabled(true);
        drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        drawView.setPaintSize(paintSeekBar.getProgress());
        drawView.undoButton = undoBtn;
        drawView.redoButton = redoBtn;
        loadingView = findViewById(R.id.loading_image);
        drawView.loadingView = loadingView;
        offsetSizeLayout = findViewById(R.id.offset_size_layout);
        paintSizeLayout = findViewById(R.id.paint_size_layout);
        autoLayout = findViewById(R.id.auto_layout);
        autoBtn = findViewById(R.id.auto_btn);
        autoText = findViewById(R.id.auto_text);
        autoBtn.setActivated(false);
        // The auto tool's listener is an anonymous SegmentationTask so that the ResultHandler
        // created inside it, and the listeners that get that handler, can reach this activity.
        autoLayout.setOnClickListener(new SegmentationTask() {
            public void onClick(View v) {
                // A second tap on an active auto tool only drops back to the ZOOM action with
                // every tool inactive; segmentation is not run again.
                if (autoBtn.isActivated()) {
                    drawView.clearTouch();
                    drawView.selecting = false;
                    drawView.setAction(DrawView.DrawViewAction.ZOOM);
                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);
                    autoBtn.setActivated(false);
                    lassoBtn.setActivated(false);
                    manualBtn.setActivated(false);
                    repairBtn.setActivated(false);
                    zoomBtn.setActivated(false);
                    autoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    lassoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    manualText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    repairText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    return;
                }
                // Runs segmentation off the UI thread: onPreExecute shows the loading text,
                // doInBackground waits for the ML Kit result, and onPostExecute applies it to
                // drawView and marks the auto tool active.
                new ResultHandler() {
                    public void onPreExecute() {
                        super.onPreExecute();
                        segmentationDone = false;
                        BitmapUtils.showLoading(MainS23GalaxyCutOutActivity.this, "Removing background");
                    }

                    public Bitmap doInBackground(Void... voids) {
                        try {
                            // Detector mode 2 is SelfieSegmenterOptions.SINGLE_IMAGE_MODE, which
                            // treats each input as an unrelated still image.
                            segmenter = Segmentation.getClient(new SelfieSegmenterOptions.Builder().setDetectorMode(2).build());
                            // 0 is passed, so the mask comes back in the orientation of the
                            // pixels it is laid over below.
                            InputImage image = InputImage.fromBitmap(useBitmap, 0);
                            int width = useBitmap.getWidth();
                            int height = useBitmap.getHeight();
                            int[] pixels = new int[(width * height)];
                            useBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                            int[] array = new int[pixels.length];
                            // The success listener receives the source pixels, an output array of
                            // the same length and the size; listeners added without an executor
                            // run on the main thread, which stays free because only this
                            // background thread waits.
                            segmenter.process(image)
                                    .addOnSuccessListener(new CutoutSuccessListener(this, height, width, array, pixels))
                                    .addOnFailureListener(new CutoutFailureListener(this));
                            // Segmentation runs asynchronously; poll until the listeners report completion.
                            while (true) {
                                // Checks every 500 ms until a listener sets segmentationDone, then
                                // returns resultBitmap; the interrupt from a cancel is swallowed
                                // and the loop goes on.
                                if (segmentationDone) {
                                    return resultBitmap;
                                }
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException ignored) {
                                }
                            }
                        } catch (Exception | OutOfMemoryError e) {
                            // Any exception or OutOfMemoryError, such as useBitmap being null,
                            // ends the task with null, which onPostExecute reports with the
                            // recognition-failure toast.
                            return null;
                        }
                    }

                    public void onProgressUpdate(Void... voids) {
                        super.onProgressUpdate(voids);
                    }

                    public void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        BitmapUtils.hideLoading();
                        // segmenter can still be null if doInBackground failed before creating the
                        // client.
                        if (segmenter != null) {
                            segmenter.close();
                        }
                        drawView.clearTouch();
                        drawView.selecting = false;
                        drawView.setAction(DrawView.DrawViewAction.ZOOM);
                        offsetSizeLayout.setVisibility(View.GONE);
                        paintSizeLayout.setVisibility(View.GONE);
                        autoExcludeLayout.setVisibility(View.GONE);
                        autoBtn.setActivated(true);
                        lassoBtn.setActivated(false);
                        manualBtn.setActivated(false);
                        repairBtn.setActivated(false);
                        zoomBtn.setActivated(false);
                        autoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.accent_color));
                        lassoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                        manualText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                        repairText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                        zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                        // Three outcomes: a result with keepOriginal false replaces the image and
                        // adds an undo step, a result with keepOriginal true is shown without an
                        // undo step, and null shows the failure toast.
                        if (bitmap != null && !keepOriginal) {
                            drawView.setImage(bitmap, true);
                            // The undo entry is a copy scaled to the view's size rather than the
                            // full-size result, so undo snapshots match what drawView shows.
                            Bitmap scaled = ZipUtils.resizeBitmap(bitmap, drawView.getWidth(), drawView.getHeight());
                            drawView.undoList.add(Bitmap.createBitmap(scaled));
                            // When an eleventh entry arrives, the oldest is recycled and removed,
                            // leaving ten; the list is then rebuilt from positions 1 through 9, so
                            // it ends with nine entries.
                            if (drawView.undoList.size() > 10) {
                                drawView.undoList.get(0).recycle();
                                drawView.undoList.remove(0);
                                ArrayList<Bitmap> list = new ArrayList<>();
                                list.add(drawView.undoList.get(1));
                                list.add(drawView.undoList.get(2));
                                list.add(drawView.undoList.get(3));
                                list.add(drawView.undoList.get(4));
                                list.add(drawView.undoList.get(5));
                                list.add(drawView.undoList.get(6));
                                list.add(drawView.undoList.get(7));
                                list.add(drawView.undoList.get(8));
                                list.add(drawView.undoList.get(9));
                                drawView.undoList.clear();
                                for (Bitmap item : list) {
                                    drawView.undoList.add(item);
                                }
                            }
                            drawView.undoButton.setEnabled(true);
                            lassoGo.setVisibility(View.GONE);
                            // Marks that a cut-out now exists, so back and the back key show the
                            // exit dialog instead of leaving at once.
                            AppConfig.resultReady = false;
                        } else if (bitmap != null) {
                            drawView.setImage(bitmap, false);
                            lassoGo.setVisibility(View.GONE);
                            AppConfig.resultReady = false;
                        } else {
                            // Passing 0 as the duration gives the toast library's short length.
                            ToastUtil.makeText(MainS23GalaxyCutOutActivity.this, R.string.recognition_failure, 0).show();
                        }
                    }
                }.execute(new Void[0]);
            }
        });
        lassoLayout = findViewById(R.id.lasso_layout);
        lassoBtn = findViewById(R.id.lasso_btn);
        lassoText = findViewById(R.id.lasso_text);
        lassoBtn.setActivated(false);
        // The lasso tool uses the AUTO_CLEAR action with only the offset slider shown, and shows
        // the Go button that applies the drawn path; a second tap returns to ZOOM and hides Go.
        lassoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lassoBtn.isActivated()) {
                    drawView.clearTouch();
                    drawView.selecting = false;
                    drawView.setAction(DrawView.DrawViewAction.ZOOM);
                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);
                    autoBtn.setActivated(false);
                    lassoBtn.setActivated(false);
                    manualBtn.setActivated(false);
                    repairBtn.setActivated(false);
                    zoomBtn.setActivated(false);
                    autoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    lassoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    manualText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    repairText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    // Lasso reads the slider straight into the static DrawView.paintSize instead
                    // of setPaintSize, matching how the slider listener treats AUTO_CLEAR; 0 still
                    // becomes 5.
                    if (paintSeekBar != null) {
                        if (paintSeekBar.getProgress() == 0) {
                            DrawView.paintSize = 5.0f;
                        } else {
                            DrawView.paintSize = (float) paintSeekBar.getProgress();
                        }
                    }
                    // Both branches turn auto-exclude on and save the DrawView state before Go is
                    // shown or hidden.
                    autoExcludeLayout.performClick();
                    drawView.saveState();
                    lassoGo.setVisibility(View.GONE);
                    return;
                }
                drawView.clearTouch();
                drawView.selecting = true;
                drawView.setAction(DrawView.DrawViewAction.AUTO_CLEAR);
                offsetSizeLayout.setVisibility(View.VISIBLE);
                paintSizeLayout.setVisibility(View.GONE);
                autoExcludeLayout.setVisibility(View.GONE);
                autoBtn.setActivated(false);
                lassoBtn.setActivated(true);
                manualBtn.setActivated(false);
                repairBtn.setActivated(false);
                zoomBtn.setActivated(false);
                autoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                lassoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.accent_color));
                manualText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                repairText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                if (paintSeekBar != null) {
                    if (paintSeekBar.getProgress() == 0) {
                        DrawView.paintSize = 5.0f;
                    } else {
                        DrawView.paintSize = (float) paintSeekBar.getProgress();
                    }
                }
                autoExcludeLayout.performClick();
                drawView.saveState();
                lassoGo.setVisibility(View.VISIBLE);
            }
        });
        manualLayout = findViewById(R.id.manual_layout);
        manualBtn = findViewById(R.id.manual_btn);
        manualText = findViewById(R.id.manual_text);
        manualBtn.setActivated(false);
        // Manual erase uses MANUAL_CLEAR with both sliders; a second tap goes back to ZOOM but
        // keeps the erase label and brush size, so selecting the tool again needs no slider
        // change.
        manualLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (manualBtn.isActivated()) {
                    drawView.clearTouch();
                    drawView.selecting = false;
                    drawView.setAction(DrawView.DrawViewAction.ZOOM);
                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);
                    autoBtn.setActivated(false);
                    lassoBtn.setActivated(false);
                    manualBtn.setActivated(false);
                    repairBtn.setActivated(false);
                    zoomBtn.setActivated(false);
                    autoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    lassoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    manualText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    repairText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    // The shared size slider is relabelled per tool: "Erase Size" for manual and
                    // "Repair Size" for repair.
                    paintText.setText("Erase Size");
                    if (paintSeekBar != null) {
                        if (paintSeekBar.getProgress() == 0) {
                            drawView.setPaintSize(5);
                        } else {
                            drawView.setPaintSize(paintSeekBar.getProgress());
                        }
                    }
                    return;
                }
                drawView.clearTouch();
                drawView.selecting = true;
                // Manual erase shows both the offset and the size sliders.
                drawView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
                offsetSizeLayout.setVisibility(View.VISIBLE);
                paintSizeLayout.setVisibility(View.VISIBLE);
                autoExcludeLayout.setVisibility(View.GONE);
                autoBtn.setActivated(false);
                lassoBtn.setActivated(false);
                manualBtn.setActivated(true);
                repairBtn.setActivated(false);
                zoomBtn.setActivated(false);
                autoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                lassoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                manualText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.accent_color));
                repairText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                paintText.setText("Erase Size");
                if (paintSeekBar != null) {
                    if (paintSeekBar.getProgress() == 0) {
                        drawView.setPaintSize(5);
                    } else {
                        drawView.setPaintSize(paintSeekBar.getProgress());
                    }
                }
                lassoGo.setVisibility(View.GONE);
            }
        });
        repairLayout = findViewById(R.id.repair_layout);
        repairBtn = findViewById(R.id.repair_btn);
        repairText = findViewById(R.id.repair_text);
        // Repair starts active, but the manualLayout.performClick at the end of initViews clears
        // it again, so manual erase is the tool in use when the screen opens.
        repairBtn.setActivated(true);
        repairLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (repairBtn.isActivated()) {
                    // repairMode is kept in step with the REPAIR_CLEAR action: set true when
                    // repair is chosen and false when it is switched off.
                    drawView.repairMode = false;
                    drawView.clearTouch();
                    drawView.selecting = false;
                    drawView.setAction(DrawView.DrawViewAction.ZOOM);
                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);
                    autoBtn.setActivated(false);
                    lassoBtn.setActivated(false);
                    manualBtn.setActivated(false);
                    repairBtn.setActivated(false);
                    zoomBtn.setActivated(false);
                    autoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    lassoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    manualText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    repairText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                    paintText.setText("Repair Size");
                    if (paintSeekBar != null) {
                        if (paintSeekBar.getProgress() == 0) {
                            drawView.setPaintSize(5);
                        } else {
                            drawView.setPaintSize(paintSeekBar.getProgress());
                        }
                    }
                    return;
                }
                drawView.repairMode = true;
                drawView.clearTouch();
                drawView.selecting = true;
                drawView.setAction(DrawView.DrawViewAction.REPAIR_CLEAR);
                offsetSizeLayout.setVisibility(View.VISIBLE);
                paintSizeLayout.setVisibility(View.VISIBLE);
                autoExcludeLayout.setVisibility(View.GONE);
                autoBtn.setActivated(false);
                lassoBtn.setActivated(false);
                manualBtn.setActivated(false);
                repairBtn.setActivated(true);
                zoomBtn.setActivated(false);
                autoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                lassoText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                manualText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                repairText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.accent_color));
                zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));
                paintText.setText("Repair Size");
                if (paintSeekBar != null) {
                    if (paintSeekBar.getProgress() == 0) {
                        drawView.setPaintSize(5);
                    } else {
                        drawView.setPaintSize(paintSeekBar.getProgress());
                    }
                }
                lassoGo.setVisibility(View.GONE);
            }
        });
        zoomLayout = findViewById(R.id.zoom_layout);
        zoomBtn = findViewById(R.id.zoom_btn);
        zoomText = findViewById(R.id.zoom_text);
        zoomBtn.setActivated(false);
        zoomLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Zoom changes no action; it acts only while the action is neither AUTO_CLEAR nor
                // ZOOM, and flips drawView.selecting so the current erase or repair tool stays
                // chosen underneath. Both directions hide the sliders and set the brush size again
                // from the slider, with 0 mapped to 5.
                if (drawView.action != DrawView.DrawViewAction.AUTO_CLEAR && drawView.action != DrawView.DrawViewAction.ZOOM) {
                    if (zoomBtn.isActivated()) {
                        drawView.clearTouch();
                        drawView.selecting = true;
                        offsetSizeLayout.setVisibility(View.GONE);
                        paintSizeLayout.setVisibility(View.GONE);
                        autoExcludeLayout.setVisibility(View.GONE);
                        zoomBtn.setActivated(false);
                        zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.white_text_color));

                        if (paintSeekBar != null) {
                            if (paintSeekBar.getProgress() == 0) {
                                drawView.setPaintSize(5);
                            } else {
                                drawView.setPaintSize(paintSeekBar.getProgress());
                            }
                        }
                        return;
                    }
                    drawView.clearTouch();
                    drawView.selecting = false;
                    offsetSizeLayout.setVisibility(View.GONE);
                    paintSizeLayout.setVisibility(View.GONE);
                    autoExcludeLayout.setVisibility(View.GONE);
                    zoomBtn.setActivated(true);
                    zoomText.setTextColor(ContextCompat.getColor(MainS23GalaxyCutOutActivity.this, R.color.accent_color));

                    if (paintSeekBar != null) {
                        if (paintSeekBar.getProgress() == 0) {
                            drawView.setPaintSize(5);
                        } else {
                            drawView.setPaintSize(paintSeekBar.getProgress());
                        }
                    }

                }
            }
        });
        lassoGo = findViewById(R.id.lasso_go);
        // Applies the drawn lasso: it only clears in the AUTO_CLEAR action, and only when drawView
        // has marked a lasso as pending, which it then resets to false.
        lassoGo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                drawView.autoExclude = false;
                drawView.autoExcludeLayout.performClick();
                // A new lasso edit makes the redo history obsolete, so it is emptied and the redo
                // button disabled before the clear starts.
                drawView.redoList.clear();
                drawView.redoButton.setEnabled(false);
                if (drawView.action == DrawView.DrawViewAction.AUTO_CLEAR) {
                    Region region = new Region();
                    // Turns the lasso path into a Region clipped to the view bounds so a
                    // containment test can be run against it.
                    region.setPath(drawView.lassoPath, new Region(0, 0, drawView.viewWidth, drawView.viewHeight));
                    // Whether pixel (1, 1) near the top-left corner lies inside the lasso is
                    // stored in cornerInside for the clear task.
                    if (region.contains(1, 1)) {
                        drawView.cornerInside = true;
                    } else {
                        drawView.cornerInside = false;
                    }
                    if (drawView.lassoPending) {
                        drawView.lassoPending = false;
                        AsyncTask task = drawView.lassoTask;
                        if (task == null) {
                            drawView.lassoTask = new DrawView.LassoClearTask(drawView);
                            drawView.lassoTask.execute(new Integer[]{1, 1});
                        } else {
                            // A clear task still running is cancelled and replaced, so only the
                            // newest lasso is applied; both paths start the task with the
                            // arguments 1 and 1.
                            task.cancel(true);
                            drawView.lassoTask = null;
                            drawView.lassoTask = new DrawView.LassoClearTask(drawView);
                            drawView.lassoTask.execute(new Integer[]{1, 1});
                        }
                    }
                }
            }
        });
        drawView.lassoGoView = lassoGo;
        // When the last finger or a secondary pointer lifts, the lasso path is reset from its
        // saved copy, message 0 on drawView's handler is replaced by a fresh one so only one is
        // queued, and drawView is told the touch ended.
        drawViewLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP) {
                    drawView.lassoPath.set(drawView.savedLassoPath);
                    drawView.invalidate();
                    drawView.handler.removeMessages(0);
                    drawView.handler.sendEmptyMessage(0);
                    drawView.onTouchReleased();
                }
                // Returning false leaves the event unconsumed, so normal touch handling still
                // runs.
                return false;
            }
        });
        // Selects manual erase as the starting tool; it runs after lassoGo and every other view it
        // touches have been assigned, since its click handler uses them.
        manualLayout.performClick();
        compareBtn = findViewById(R.id.compare_btn);
        compareIcon = findViewById(R.id.compare_icon);
        // Shows the original image only while the compare button is held; action 0 is ACTION_DOWN,
        // and UP or CANCEL switches back.
        compareBtn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == 0) {
                    try {
                        compareIcon.setImageResource(R.drawable.ic_edit_compare_pressed);
                        drawView.showOriginal = true;
                        drawView.invalidate();
                    } catch (Exception | OutOfMemoryError e) {
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    try {
                        compareIcon.setImageResource(R.drawable.ic_edit_compare);
                        drawView.showOriginal = false;
                        drawView.invalidate();
                    } catch (Exception | OutOfMemoryError e2) {
                    }
                }
                // Consuming every event, ACTION_DOWN included, is what makes the view receive the
                // UP or CANCEL that turns the original off again.
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The poster variant uses its own layout and status bar handling; on API 23 and later
            // it colours the status bar, below that it adds flag 1024,
            // WindowManager.LayoutParams.FLAG_FULLSCREEN.
            if (AppVariant.isPosterPackage(getPackageName())) {
                setContentView(R.layout.activity_photo_cutout_for_poster);
                int i = Build.VERSION.SDK_INT;
                if (i >= 23) {
                    getWindow().setStatusBarColor(-16053493);
                } else {
                    getWindow().addFlags(1024);
                }
            } else {
                AppVariant.setStatusBar(this, -16777216);
                setContentView(R.layout.activity_photo_cutout);
            }
            topBar = findViewById(R.id.top_bar);

            IntentFilter intent_filter = new IntentFilter();
            intent_filter.addAction("receiver_finish");
            // 4 is Context.RECEIVER_NOT_EXPORTED, so only this app can deliver the finish
            // broadcast.
            registerReceiver(finishReceiver, intent_filter, 4);
            // initViews must run before LoadImageTask starts, because the task's onPreExecute
            // shows loadingView and its onPostExecute calls drawView.setImage.
            initViews();
            String imagePath = null;
            if (getIntent().hasExtra("CUTOUT_EXTRA_SOURCE")) {
                imagePath = getIntent().getStringExtra("CUTOUT_EXTRA_SOURCE");
            }
            // Cancels an earlier load task if one is still set before starting the new one; a
            // missing source extra passes a null path, which LoadImageTask turns into the error
            // toast.
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            loadTask = new LoadImageTask();
            loadTask.execute(new String[]{imagePath});
            getWindow().setBackgroundDrawable(null);
            // Set after the load starts; it is only read when a segmentation finishes.
            this.keepOriginal = AppConfig.keepOriginalDefault;
        } catch (Exception | OutOfMemoryError e) {
            finish();
            int duration = ToastUtil.defaultDuration;
            ToastUtil.makeText((Context) this, getResources().getText(R.string.error), 0).show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases everything the screen holds: the receiver registered in onCreate, every undo
        // and redo bitmap, the queued handler message, and the two bitmaps owned by the activity.
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
        if (drawView != null) {
            try {
                // Recycling makes these bitmaps unusable, which is only fine because the screen is
                // being destroyed; failures here are swallowed so the static bitmaps below are
                // still released.
                if (drawView.undoList.size() > 0) {
                    for (Bitmap bitmap : drawView.undoList) {
                        bitmap.recycle();
                    }
                }
                if (drawView.redoList.size() > 0) {
                    for (Bitmap bitmap : drawView.redoList) {
                        bitmap.recycle();
                    }
                }
                drawView.handler.removeMessages(0);
            } catch (Exception ignored) {
            }
        }
        // useBitmap is static, so clearing it here keeps the loaded picture from outliving this
        // activity.
        if (!(useBitmap == null || useBitmap.isRecycled())) {
            useBitmap.recycle();
            useBitmap = null;
        }
        if (!(resultBitmap == null || resultBitmap.isRecycled())) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        System.gc();
        System.gc();
        System.gc();
    }

    /**
     * Asks before leaving once a cut-out exists: cancel just dismisses, exit clears the touch
     * state and finishes with the exit animation.
     */
    public void showExitDialog() {

        View view = View.inflate(this, R.layout.dialog_exit, null);
        TextView exit_msg = (TextView)view.findViewById(R.id.exit_msg);
        final TextView cancelBtn = (TextView) view.findViewById(R.id.cancel);
        final TextView exitBtn = (TextView) view.findViewById(R.id.exit);
        exit_msg.setText(R.string.exit_or_save);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        int dividerId = getResources().getIdentifier("android:id/titleDivider",
                null, null);
        View divider = dialog.findViewById(dividerId);
        if(divider != null)
            divider.setBackgroundColor(0x00000000);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                drawView.clearTouch();
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(DensityUtils.dpToPx(305));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // The dialog is 305 dp wide and centred vertically; the back key can cancel it, but a
            // touch outside does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception ignored) {
        }
    }

    /**
     * Decodes the source in the background while the loading spinner runs and hands the bitmap to
     * drawView, storing a copy in useBitmap for the auto tool. Failures give null, which shows the
     * error toast.
     */
    public final class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {
        private LoadImageTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bmp = null;
            int degrees = 0;
            // A null path skips decoding and returns null.
            if (params[0] != null) {
                try {
                    // On API 29 and later the source string goes through AppVariant's URI loaders;
                    // below that it is read as a file path with BitmapFactory.
                    if (Build.VERSION.SDK_INT >= 29) {
                        degrees = AppConfig.getExifRotation(MainS23GalaxyCutOutActivity.this, params[0]);
                        rotation = degrees;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        AppVariant.loadImageFromUri(MainS23GalaxyCutOutActivity.this, params[0], options);
                        // The first pass decodes only the bounds. If either side is 3500 pixels or
                        // more the image is decoded at a quarter of each side, so a 4000 by 3000
                        // picture becomes 1000 by 750.
                        if (options.outWidth >= 3500 || options.outHeight >= 3500) {
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = 4;
                            bmp = AppVariant.loadImageFromUri(MainS23GalaxyCutOutActivity.this, params[0], options);
                        } else {
                            // Smaller images are loaded at full size through a separate loader
                            // call without the options.
                            bmp = AppVariant.loadBitmapFromUri(MainS23GalaxyCutOutActivity.this, params[0]);
                        }
                    } else {
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(params[0], options2);
                        if (options2.outWidth >= 3500 || options2.outHeight >= 3500) {
                            options2.inJustDecodeBounds = false;
                            options2.inSampleSize = 4;
                            bmp = BitmapFactory.decodeFile(params[0], options2);
                        } else {
                            bmp = BitmapFactory.decodeFile(params[0]);
                        }
                        // On the older path the EXIF angle is read after decoding and applied with
                        // AppConfig.rotateBitmap; the API 29 branch records it in rotation but
                        // does not pass it to rotateBitmap.
                        degrees = AppConfig.getExifRotation(MainS23GalaxyCutOutActivity.this, params[0]);
                        rotation = degrees;
                        bmp = AppConfig.rotateBitmap(degrees, bmp);
                    }
                } catch (Exception | OutOfMemoryError e) {
                }
            }
            // Any exception or OutOfMemoryError during decoding leaves bmp null, or at whatever
            // the last successful step produced.
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            if (result != null) {
                try {
                    // A freshly loaded picture counts as having no unsaved cut-out, so back leaves
                    // without a dialog.
                    AppConfig.resultReady = true;
                    // The copy keeps the source config and is mutable; it is made before setImage
                    // so the segmentation input is taken as decoded.
                    useBitmap = result.copy(result.getConfig(), true);
                    drawView.setImage(result, false);
                } catch (OutOfMemoryError e) {
                    ToastUtil.makeText((Context) MainS23GalaxyCutOutActivity.this, R.string.error, 0).show();
                } catch (Exception e2) {
                    ToastUtil.makeText((Context) MainS23GalaxyCutOutActivity.this, R.string.error, 0).show();
                }
            } else {
                ToastUtil.makeText((Context) MainS23GalaxyCutOutActivity.this, R.string.error, 0).show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; every other key goes to the default handling, while back
        // follows the same rule as the back button and always reports the key as handled.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        if (AppConfig.resultReady) {
            drawView.clearTouch();
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        } else {
            showExitDialog();
        }
        return true;
    }

    /**
     * Label of the auto tool, assigned in initViews and coloured by every tool toggle.
     */
    public TextView autoText;

    /**
     * The auto tool's click handler. Its ResultHandler runs the segmentation; the result listeners
     * reach this screen through parent.activity.
     */
    public abstract class SegmentationTask implements View.OnClickListener {
        /**
         * The enclosing activity, stored so code holding a SegmentationTask can reach the screen's
         * fields.
         */
        public final MainS23GalaxyCutOutActivity activity = MainS23GalaxyCutOutActivity.this;

        /**
         * Base type for the auto tool's background task; being an inner class of SegmentationTask,
         * every instance is bound to the click handler that created it.
         */
        public abstract class ResultHandler extends AsyncTask<Void, Void, Bitmap> {
            /**
             * The click handler that created this task, so listeners given the task reach the
             * activity through parent.activity.
             */
            public final SegmentationTask parent = SegmentationTask.this;
        }
    }
}
