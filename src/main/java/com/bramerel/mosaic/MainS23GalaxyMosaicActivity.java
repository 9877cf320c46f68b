/*
 * Lets the user paint a mosaic effect over a bitmap that a caller places in the static
 * pendingBitmap before this activity starts. onCreate copies that bitmap, shows it fit-to-screen
 * in mainImage to measure where it lands, then, after a 300 ms delay, sizes gestureView and
 * mosaicView to that rectangle, hands mosaicView a scaled copy and hides mainImage. The toolbar
 * buttons act directly on mosaicView's mode, brush, size and undo/redo lists. Commit captures
 * workSpace, crops it to the image rectangle on a worker thread, saves a JPEG and records its path
 * in shared preferences. The back button, exit button and back key each broadcast
 * "finish_mosaic_view" and finish.
 */
package com.bramerel.mosaic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.alexvasilkov.gestures.views.GestureFrameLayout;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import lib.image.core.util.BitmapUtil;

import java.io.File;

public class MainS23GalaxyMosaicActivity extends AppCompatActivity {
    /**
     * Input handed over by the caller; null at onCreate finishes the activity with an error toast.
     * Only the reference is cleared in onDestroy, so each launch needs a fresh assignment.
     */
    public static Bitmap pendingBitmap;
    public FrameLayout workSpace;
    public ImageView backBtn;
    public ImageViewTouch mainImage;
    public GestureFrameLayout gestureView;
    public MosaicView mosaicView;
    public RotateLoading loadingView;
    public LinearLayout functionLayout;
    public ImageView undoBtn;
    public ImageView redoBtn;
    public ImageView paintBtn;
    public ImageView eraserBtn;
    public SeekBar sizeSeekBar;
    public ImageView mosaic1Btn;
    public ImageView mosaic2Btn;
    public ImageView mosaic3Btn;
    public ImageView mosaic4Btn;
    public View mosaic1Select;
    public View mosaic2Select;
    public View mosaic3Select;
    public View mosaic4Select;
    public ImageView exitBtn;
    public ImageView commitBtn;
    /**
     * Set to 1 through 4 by the four mosaic buttons; starts at 0 and becomes 1 when onCreate
     * simulates a click on the first button.
     */
    public int currentMode = 0;

    /**
     * On-screen rectangle of the fitted image, filled in by the delayed runnable in onCreate; null
     * until it runs.
     */
    public RectF bitmapRect;
    /**
     * Mutable copy that only feeds the scaled bitmap given to mosaicView; imageBitmap is a second,
     * separate copy shown in mainImage.
     */
    public Bitmap workBitmap;
    public Bitmap imageBitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any Exception or OutOfMemoryError during setup, including layout inflation, finishes the
        // activity and shows the error toast.
        try {
            super.onCreate(savedInstanceState);
            // The poster-maker variant uses its own layout; on API 23+ it sets a near-black status
            // bar, otherwise it runs fullscreen.
            if (AppVariant.isPosterMaker(getPackageName())) {
                setContentView(R.layout.activity_mosaic_for_poster);
                if (Build.VERSION.SDK_INT >= 23) {
                    Window window = getWindow();
                    window.setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_mosaic);
            }

            initViews();

            setListeners();

            if (pendingBitmap != null) {
                // Both copies are mutable and keep the source config, so neither the caller's
                // bitmap nor the displayed bitmap is touched by later work.
                workBitmap = pendingBitmap.copy(pendingBitmap.getConfig(), true);
                imageBitmap = pendingBitmap.copy(pendingBitmap.getConfig(), true);
                mainImage.setImageBitmap(imageBitmap);
                // Fitting with scaling disabled keeps getBitmapRect stable, so the rectangle read
                // later for sizing and cropping matches what the user sees.
                mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                mainImage.setScaleEnabled(false);

                // Size the gesture and mosaic views to the displayed bitmap once layout has settled
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bitmapRect = mainImage.getBitmapRect();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gestureView.getLayoutParams();
                            layoutParams.width = (int) bitmapRect.width();
                            layoutParams.height = (int) bitmapRect.height();
                            gestureView.setLayoutParams(layoutParams);
                            layoutParams = (FrameLayout.LayoutParams) mosaicView.getLayoutParams();
                            layoutParams.width = (int) bitmapRect.width();
                            layoutParams.height = (int) bitmapRect.height();
                            mosaicView.setLayoutParams(layoutParams);
                            mosaicView.setFunctionLayout(functionLayout);
                            mosaicView.setUndoView(undoBtn);
                            mosaicView.setRedoView(redoBtn);

                            // Scaling to the on-screen size makes one view pixel equal one mosaic
                            // pixel; a 3000x2000 image fitted into 1080.6x720.4 becomes 1080x720,
                            // since the casts truncate.
                            Bitmap newMosaicBitmap = Bitmap.createScaledBitmap(workBitmap, (int) bitmapRect.width(), (int) bitmapRect.height(), true);
                            mosaicView.setBitmap(newMosaicBitmap);

                            // mainImage is hidden but kept, because commit reads its bitmap
                            // rectangle again to crop the capture.
                            mainImage.setVisibility(View.GONE);
                        } catch (Exception | OutOfMemoryError e) {
                            MainS23GalaxyMosaicActivity.this.finish();
                            ToastUtil.makeText(MainS23GalaxyMosaicActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 300);

                // Runs at once, before the delayed sizing, so mode 1 and its selection marker are
                // active from the start.
                mosaic1Btn.performClick();
            } else {
                finish();
                int duration = ToastUtil.duration;
                ToastUtil.create(MainS23GalaxyMosaicActivity.this, MainS23GalaxyMosaicActivity.this.getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
            }

            // FLAG_SECURE makes the system treat the window as secure, blocking screenshots and
            // showing it on non-secure displays.
            getWindow().setBackgroundDrawable(null);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception | OutOfMemoryError e) {
            finish();
            int duration = ToastUtil.duration;
            ToastUtil.create(MainS23GalaxyMosaicActivity.this, MainS23GalaxyMosaicActivity.this.getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Clears the static input and recycles mosaicView's bitmaps only if they exist and are not
        // already recycled, then empties both history lists; any exception during cleanup is
        // swallowed.
        super.onDestroy();
        if (pendingBitmap != null) {
            pendingBitmap = null;
        }

        if (mosaicView != null) {
            try {
                if (mosaicView.sourceBitmap != null && !mosaicView.sourceBitmap.isRecycled()) {
                    mosaicView.sourceBitmap.recycle();
                    mosaicView.sourceBitmap = null;
                }
                if (mosaicView.resultBitmap != null && !mosaicView.resultBitmap.isRecycled()) {
                    mosaicView.resultBitmap.recycle();
                    mosaicView.resultBitmap = null;
                }
                mosaicView.undoList.clear();
                mosaicView.redoList.clear();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean enabled = AppConfig.enabled;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean enabled = AppConfig.enabled;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Must run before setListeners and before any use of the fields, since every listener and the
     * onCreate runnable dereference them.
     */
    public final void initViews() {
        workSpace = findViewById(R.id.work_space);
        backBtn = findViewById(R.id.back_btn);
        mainImage = findViewById(R.id.main_image);
        gestureView = findViewById(R.id.gesture_view);
        mosaicView = findViewById(R.id.mosaic_view);
        loadingView = findViewById(R.id.loading_image);
        functionLayout = findViewById(R.id.function_layout);
        undoBtn = findViewById(R.id.btn_undo);
        redoBtn = findViewById(R.id.btn_redo);
        paintBtn = findViewById(R.id.btn_paint);
        eraserBtn = findViewById(R.id.btn_earser);
        sizeSeekBar = findViewById(R.id.size_seekbar);
        mosaic1Btn = findViewById(R.id.mosaic_1);
        mosaic2Btn = findViewById(R.id.mosaic_2);
        mosaic3Btn = findViewById(R.id.mosaic_3);
        mosaic4Btn = findViewById(R.id.mosaic_4);
        mosaic1Select = findViewById(R.id.mosaic_1_select);
        mosaic2Select = findViewById(R.id.mosaic_2_select);
        mosaic3Select = findViewById(R.id.mosaic_3_select);
        mosaic4Select = findViewById(R.id.mosaic_4_select);
        exitBtn = findViewById(R.id.btn_exit);
        commitBtn = findViewById(R.id.btn_commit);
        // Links the gesture container to mosaicView before any touch can reach it.
        mosaicView.setPaintGestureView(gestureView);
        // Tints the paint button as selected at startup, matching the default look of paint mode;
        // the accent color depends on the app variant.
        if (AppVariant.isPosterMaker(getPackageName())){
            paintBtn.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
        } else {
            paintBtn.setColorFilter(getResources().getColor(R.color.accent_color));
        }
    }

    public final void setListeners() {
        // Broadcast is limited to this app's package with setPackage; the finish and mosaic_out
        // exit animation follow, the same three steps as the exit button and the back key.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("finish_mosaic_view");
                intent.setPackage(MainS23GalaxyMosaicActivity.this.getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, R.anim.mosaic_out);
            }
        });

        undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore clicks within 500 ms of the previous undo/redo
                if (System.currentTimeMillis() - mosaicView.timestamp >= 500L) {
                    // Undo moves the newest stroke from undoList onto redoList. With no strokes it
                    // changes nothing, but the view is still refreshed and the timestamp is still
                    // reset.
                    if (mosaicView.undoList.size() > 0) {
                        mosaicView.redoList.add(mosaicView.undoList.get(mosaicView.undoList.size() - 1));
                        mosaicView.undoList.remove(mosaicView.undoList.get(mosaicView.undoList.size() - 1));
                    }
                    // Runs even when no stroke moved, so the view is always updated, redrawn and
                    // the throttle timer restarted.
                    mosaicView.updateResultBitmap();
                    mosaicView.updateUndoRedoViews();
                    mosaicView.invalidate();
                    mosaicView.timestamp = System.currentTimeMillis();
                }
            }
        });

        redoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() - mosaicView.timestamp >= 500L) {
                    // Redo is the mirror of undo: the newest entry on redoList goes back onto
                    // undoList, so repeated undo and redo keep stroke order.
                    if (mosaicView.redoList.size() > 0) {
                        mosaicView.undoList.add(mosaicView.redoList.get(mosaicView.redoList.size() - 1));
                        // Removes by index, the same last element just copied onto undoList.
                        mosaicView.redoList.remove(mosaicView.redoList.size() - 1);
                    }
                    mosaicView.updateResultBitmap();
                    mosaicView.updateUndoRedoViews();
                    mosaicView.invalidate();
                    // Undo and redo share timestamp, so the 500 ms gap applies across both
                    // buttons.
                    mosaicView.timestamp = System.currentTimeMillis();
                }
            }
        });

        // Paint and eraser are mirror handlers: each sets mosaicView's paint mode, swaps both
        // icons and tints the active button with the variant accent color and the other white.
        paintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mosaicView.setPaintMode(true);
                paintBtn.setImageResource(R.drawable.ic_doodle_paint_selected);
                eraserBtn.setImageResource(R.drawable.ic_doodle_eraser_normal);
                if (AppVariant.isPosterMaker(MainS23GalaxyMosaicActivity.this.getPackageName())) {
                    paintBtn.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                } else {
                    paintBtn.setColorFilter(getResources().getColor(R.color.accent_color));
                }
                eraserBtn.setColorFilter(Color.WHITE);
            }
        });

        eraserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mosaicView.setPaintMode(false);
                paintBtn.setImageResource(R.drawable.ic_doodle_paint_normal);
                eraserBtn.setImageResource(R.drawable.ic_doodle_eraser_selected);
                if (AppVariant.isPosterMaker(MainS23GalaxyMosaicActivity.this.getPackageName())) {
                    eraserBtn.setColorFilter(getResources().getColor(R.color.poster_maker_accent_color));
                } else {
                    eraserBtn.setColorFilter(getResources().getColor(R.color.accent_color));
                }
                paintBtn.setColorFilter(Color.WHITE);
            }
        });

        // Progress is passed straight to mosaicView as the brush size, so the seek bar's range in
        // the layout sets the range of sizes.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mosaicView.setPaintSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The size circle is shown only while the thumb is being dragged and hidden again
                // on release.
                mosaicView.setIsShowCircle(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mosaicView.setIsShowCircle(false);
            }
        });

        // Each of the four mosaic buttons keeps currentMode and mosaicView's mode equal and shows
        // only its own selection marker.
        mosaic1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMode = 1;
                mosaicView.setMode(1);
                mosaic1Select.setVisibility(View.VISIBLE);
                mosaic2Select.setVisibility(View.GONE);
                mosaic3Select.setVisibility(View.GONE);
                mosaic4Select.setVisibility(View.GONE);
            }
        });

        mosaic2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMode = 2;
                mosaicView.setMode(2);
                mosaic1Select.setVisibility(View.GONE);
                mosaic2Select.setVisibility(View.VISIBLE);
                mosaic3Select.setVisibility(View.GONE);
                mosaic4Select.setVisibility(View.GONE);
            }
        });

        mosaic3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMode = 3;
                mosaicView.setMode(3);
                mosaic1Select.setVisibility(View.GONE);
                mosaic2Select.setVisibility(View.GONE);
                mosaic3Select.setVisibility(View.VISIBLE);
                mosaic4Select.setVisibility(View.GONE);
            }
        });

        mosaic4Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentMode = 4;
                mosaicView.setMode(4);
                mosaic1Select.setVisibility(View.GONE);
                mosaic2Select.setVisibility(View.GONE);
                mosaic3Select.setVisibility(View.GONE);
                mosaic4Select.setVisibility(View.VISIBLE);
            }
        });

        // Also triggered by commit once the result is saved, so a commit ends with the same
        // broadcast and finish.
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("finish_mosaic_view");
                intent.setPackage(MainS23GalaxyMosaicActivity.this.getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, R.anim.mosaic_out);
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading indicator starts on the UI thread and is stopped only by the posted
                // runnable after saving.
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();

                // Resetting the gesture controller returns any zoom or pan to its initial state
                // before capture, so the crop rectangle lines up with the captured pixels.
                gestureView.getController().resetState();
                final RectF rectF = mainImage.getBitmapRect();
                // Capture happens on the UI thread before the worker starts; only cropping and
                // file writing run in the background.
                final Bitmap capturedBitmap = BitmapUtil.captureView(workSpace);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap resultBitmap = capturedBitmap;
                        // With no rectangle the whole capture is saved. Otherwise Math.round turns
                        // a rectangle at left 0, top 180.4, 1080x720.2 into a crop at (0, 180) of
                        // 1080x720.
                        if (rectF != null) {
                            resultBitmap = BitmapUtil.cropBitmap(resultBitmap, Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.width()), Math.round(rectF.height()), true);
                        }

                        // Fixed name in the app's private files directory, so each commit
                        // overwrites the previous result.
                        File resultFile = new File(getFilesDir(), "mosaic.jpg");
                        BitmapUtil.saveBitmap(resultBitmap, resultFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);

                        // apply writes the preference asynchronously; the stored path is the file
                        // just saved.
                        PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyMosaicActivity.this).edit().putString("mosaic_result_file_path", resultFile.getAbsolutePath()).apply();

                        // View changes must go back through the UI thread; the exit click then
                        // broadcasts and finishes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                                loadingView.stop();
                                exitBtn.performClick();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Back key follows the same broadcast, finish and animation steps as the buttons and returns
     * true to consume the event; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent("finish_mosaic_view");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                finish();
                overridePendingTransition(0, R.anim.mosaic_out);
                return true;
        }

        return super.onKeyDown(pKeyCode, pEvent);
    }
}
