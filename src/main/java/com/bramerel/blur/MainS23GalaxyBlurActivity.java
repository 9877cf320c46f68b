/*
 * Runs a photo blur editor with six tools: a selfie-segmentation blur using ML Kit, circle and
 * linear tilt-shift blurs drawn by a BlurImageView, and classic, dynamic and radiation blurs drawn
 * by a BlurVagueView. onCreate binds views, wires listeners and copies the static inputBitmap, so
 * a caller must set inputBitmap before this screen starts. Each tool button records selectedTool
 * and swaps which view and seek bar panel is visible, and the seek bars push their values into
 * those views. The commit button checks purchase flags in the default shared preferences, saves
 * the result under the files directory, stores its path under blur_result_file_path and leaves
 * through the same finish_blur_view broadcast as the back and exit controls.
 */
package com.bramerel.blur;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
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
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.blur.effect.FailureListener;
import app.blur.effect.SuccessListener;
import app.blur.effect.TiltShiftController;
import lib.image.core.util.BitmapUtil;
import app.math.CommonUtils;
import app.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;

public class MainS23GalaxyBlurActivity extends AppCompatActivity {
    /**
     * Static handoff from the launching screen. onCreate copies it twice and finishes with an
     * error toast when it is null. onDestroy clears it, so a second launch needs a fresh
     * assignment.
     */
    public static Bitmap inputBitmap;
    public ImageView aiBlurButton;
    public ImageView aiSelectIcon;
    public LinearLayout autoSeekbarLayout;
    public SeekBar autoSeekBar;
    public ImageView autoPrimeIcon;
    public ImageView backButton;
    /**
     * Output of the segmentation tool. onPostExecute first sets it to a blur of sourceBitmap, and
     * the auto seek bar later replaces it. The mask is drawn over it before display, and tool 1's
     * commit saves it as blur.jpg.
     */
    public Bitmap blurredBitmap;
    public BlurVagueView blurVagueView;
    public ImageView circleBlurButton;
    public ImageView circleSelectIcon;
    public LinearLayout circleSeekbarLayout;
    public SeekBar circleSeekBar;
    public ImageView circlePrimeIcon;
    public ImageView classicBlurButton;
    public ImageView classicSelectIcon;
    public ImageView commitButton;
    /**
     * The one tilt-shift save task in flight for tools 2 and 3. Commit cancels any earlier task
     * before starting a new one, and onStop cancels it too.
     */
    public BitmapBlurTask blurTask;
    public TextView firstText;
    public TextView secondText;
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    public ImageView dynamicBlurButton;
    public ImageView dynamicSelectIcon;
    public ImageView dynamicPrimeIcon;
    public ImageView exitButton;
    public LinearLayout otherSeekbarLayout;
    public ImageView linearBlurButton;
    public ImageView linearSelectIcon;
    public ImageView linearPrimeIcon;
    public TextView hintText;
    public BlurSquareRelativeLayout blurPanelLayout;
    public BlurImageView blurPanelView;
    public ImageViewTouch mainImageView;
    /**
     * The copy shown in mainImageView and handed to both blur views. sourceBitmap is the separate
     * copy that the segmentation and auto-blur code reads.
     */
    public Bitmap originalBitmap;
    public RotateLoading loadingView;
    public Bitmap resultBitmap;
    /**
     * Tool code: 0 means none picked yet, then 1 AI, 2 circle, 3 linear, 4 classic, 5 dynamic and
     * 6 radiation. Commit only acts on 1 to 6, so a press while it is still 0 does nothing.
     */
    public int selectedTool;
    public ImageView radiationBlurButton;
    public ImageView radiationSelectIcon;
    public ImageView radiationPrimeIcon;
    /**
     * Completion flag polled by the segmentation background task. onPreExecute resets it to false,
     * and only code outside this class sets it true.
     */
    public boolean segmentationDone = false;
    public Segmenter segmenter;
    /**
     * Mutable copy of inputBitmap. Segmentation, the auto-blur recomputation and the tilt-shift
     * save task all read it as the unblurred base.
     */
    public Bitmap sourceBitmap;
    /**
     * Read after segmentation and drawn over each blurred frame. This class never assigns it, so
     * it stays null unless the segmentation listeners fill it.
     */
    public Bitmap maskBitmap;
    /**
     * True after picking a paid tool (1, 2, 3, 5 or 6) and false after picking classic. At commit
     * it is cleared when an entitlement is found. If it is still true, the workspace snapshot goes
     * to the unlock dialog instead of being saved.
     */
    public boolean useOriginal = false;
    public FrameLayout workSpaceLayout;
    /**
     * Fades the hint text out over 500 ms and then removes it from layout. The seek bars post it
     * 500 ms after a drag ends, so the value stays readable for about a second in all.
     */
    public Runnable hideHintRunnable = new Runnable() {
        public void run() {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            MainS23GalaxyBlurActivity.this.hintText.startAnimation(anim);
            MainS23GalaxyBlurActivity.this.hintText.setVisibility(View.GONE);
        }
    };

    /**
     * Starts with no tool selected. The first press of any tool button therefore always takes its
     * "select" branch rather than its panel toggle.
     */
    public MainS23GalaxyBlurActivity() {
        this.selectedTool = 0;
    }

    /**
     * Must run after bindViews, because every listener is attached to a field that bindViews
     * fills. Because it runs after bindViews' initial setProgress(50) calls, those calls do not
     * reach the seek bar listeners.
     */
    public final void setClickListeners() {
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The broadcast is limited to this app's package by setPackage, so only receivers
                // inside the app can see it. It is then followed by finish and an exit animation
                // that has no enter animation (0).
                Intent intent = new Intent("finish_blur_view");
                intent.setPackage(MainS23GalaxyBlurActivity.this.getPackageName());
                MainS23GalaxyBlurActivity.this.sendBroadcast(intent);
                MainS23GalaxyBlurActivity.this.finish();
                MainS23GalaxyBlurActivity.this.overridePendingTransition(0, R.anim.blur_out);
            }
        });
        // First press selects tool 1 and starts segmentation. Later presses while tool 1 stays
        // selected only show or hide the auto seek bar.
        this.aiBlurButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Hides every other selection icon and panel and shows mainImageView, so the
                // segmentation result is drawn where the original image was.
                if (MainS23GalaxyBlurActivity.this.selectedTool != 1) {
                    MainS23GalaxyBlurActivity.this.useOriginal = true;
                    MainS23GalaxyBlurActivity.this.selectedTool = 1;
                    MainS23GalaxyBlurActivity.this.aiSelectIcon.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.circleSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.linearSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.classicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.dynamicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.radiationSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.mainImageView.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.blurPanelLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurVagueView.setVisibility(View.GONE);
                    // Runs in three stages: onPreExecute shows progress, doInBackground segments
                    // and waits, and onPostExecute blurs, overlays and displays the result. A new
                    // task and a new segmenter are created on each fresh selection of tool 1.
                    new AsyncTask() {
                        public Object doInBackground(Object[] objects) {
                            Bitmap bitmap = null;
                            int[] maskArray;
                            try {
                                // The segmenter is stored in a field so onPostExecute can close it
                                // after the wait ends, whether or not segmentation succeeded.
                                SelfieSegmenterOptions options = new SelfieSegmenterOptions.Builder().setDetectorMode(2).build();
                                MainS23GalaxyBlurActivity.this.segmenter = Segmentation.getClient(options);
                                // A rotation of 0 means sourceBitmap is passed to the segmenter
                                // exactly as it is laid out.
                                InputImage image = InputImage.fromBitmap(MainS23GalaxyBlurActivity.this.sourceBitmap, 0);
                                int width = MainS23GalaxyBlurActivity.this.sourceBitmap.getWidth();
                                int height = MainS23GalaxyBlurActivity.this.sourceBitmap.getHeight();
                                // Both arrays hold one int per pixel, row by row, with stride
                                // equal to the width. For example, a 1080 by 1440 image gives
                                // 1,555,200 entries each, about 6.2 MB per array.
                                int[] sourceArray = new int[(width * height)];
                                MainS23GalaxyBlurActivity.this.sourceBitmap.getPixels(sourceArray, 0, width, 0, 0, width, height);
                                maskArray = new int[(width * height)];
                                // The success and failure listeners are handed this screen plus
                                // the size and both pixel arrays; the loop below waits on
                                // segmentationDone, so whatever ends segmentation must set that
                                // flag or this background thread keeps polling.
                                MainS23GalaxyBlurActivity.this.segmenter.process(image).addOnSuccessListener(new SuccessListener(MainS23GalaxyBlurActivity.this, height, width, maskArray, sourceArray)).addOnFailureListener(new FailureListener(MainS23GalaxyBlurActivity.this));
                                // Poll until the segmentation callbacks report completion.
                                while (!MainS23GalaxyBlurActivity.this.segmentationDone) {
                                    try {
                                        Thread.sleep(500L);
                                    } catch (InterruptedException e) {
                                    }
                                }
                                // Returns the field that the listeners are expected to fill.
                                // onPostExecute ignores this return value and reads maskBitmap
                                // directly.
                                return MainS23GalaxyBlurActivity.this.maskBitmap;
                            } catch (Exception | OutOfMemoryError e) {
                            }
                            // Reached only when setup throws or runs out of memory. The null
                            // result still flows to onPostExecute, which then tries the blur and
                            // overlay anyway.
                            return bitmap;
                        }

                        // Closes the segmenter before any drawing, then builds the blur from
                        // sourceBitmap at radius 12.5. That radius is what the auto seek bar's
                        // starting value 50 gives, since 50 / 4 = 12.5.
                        public void onPostExecute(Object result) {
                            Bitmap bitmap = (Bitmap) result;
                            super.onPostExecute(bitmap);
                            BitmapUtils.dismissProgress();
                            // The segmenter stays null only if creating it threw, so the null
                            // check covers the failure path of doInBackground.
                            if (MainS23GalaxyBlurActivity.this.segmenter != null) {
                                MainS23GalaxyBlurActivity.this.segmenter.close();
                            }
                            try {
                                // blurFast is tried first. blurFallback, with a scale argument of
                                // 1.0 and the same radius, is used only if blurFast throws or runs
                                // out of memory. If both fail, blurredBitmap keeps its previous
                                // value.
                                MainS23GalaxyBlurActivity.this.blurredBitmap = BitmapUtil.blurFast(MainS23GalaxyBlurActivity.this.sourceBitmap, 12.5f);
                            } catch (Exception | OutOfMemoryError e) {
                                try {
                                    MainS23GalaxyBlurActivity.this.blurredBitmap = BitmapUtil.blurFallback(MainS23GalaxyBlurActivity.this.sourceBitmap, 1.0f, 12.5f);
                                } catch (Exception | OutOfMemoryError e2) {
                                }
                            }
                            try {
                                // Draws maskBitmap at the origin with a null paint, so its pixels
                                // are composited over the blur in default source-over mode at
                                // matching coordinates. A null mask or an immutable blur throws
                                // here, and the catch then leaves the auto seek bar hidden.
                                new Canvas(MainS23GalaxyBlurActivity.this.blurredBitmap).drawBitmap(MainS23GalaxyBlurActivity.this.maskBitmap, 0.0f, 0.0f, null);
                                MainS23GalaxyBlurActivity.this.mainImageView.setImageBitmap(MainS23GalaxyBlurActivity.this.blurredBitmap);
                                MainS23GalaxyBlurActivity.this.mainImageView.setVisibility(View.VISIBLE);
                                MainS23GalaxyBlurActivity.this.autoSeekbarLayout.setVisibility(View.VISIBLE);
                            } catch (Exception | OutOfMemoryError e3) {
                            }
                        }

                        // The flag must be reset before doInBackground starts polling. Otherwise a
                        // true left over from an earlier run would end the wait at once.
                        public void onPreExecute() {
                            super.onPreExecute();
                            MainS23GalaxyBlurActivity.this.segmentationDone = false;
                            BitmapUtils.showProgress(MainS23GalaxyBlurActivity.this, "Processing...");
                        }

                        public void onProgressUpdate(Object[] values) {
                            super.onProgressUpdate((Void[]) values);
                        }
                    }.execute(new Void[0]);
                } else if (MainS23GalaxyBlurActivity.this.autoSeekbarLayout.getVisibility() == View.VISIBLE) {
                    // Same tool pressed again: the auto seek bar panel flips between shown and
                    // hidden without running segmentation again.
                    MainS23GalaxyBlurActivity.this.autoSeekbarLayout.setVisibility(View.GONE);
                } else {
                    MainS23GalaxyBlurActivity.this.autoSeekbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Circle and linear share one layout: the tilt-shift panel replaces mainImageView, and
        // circleSeekbarLayout controls the radius for both tools. They differ only in the
        // controller mode, 2 for circle and 1 for linear.
        this.circleBlurButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (MainS23GalaxyBlurActivity.this.selectedTool != 2) {
                    MainS23GalaxyBlurActivity.this.useOriginal = true;
                    MainS23GalaxyBlurActivity.this.selectedTool = 2;
                    MainS23GalaxyBlurActivity.this.aiSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSelectIcon.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.linearSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.classicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.dynamicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.radiationSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.mainImageView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.blurPanelView.setVisibility(View.VISIBLE);
                    // The controller may not exist yet. In that case the mode is left unset and
                    // the panel is shown with whatever mode it already has.
                    TiltShiftController c = MainS23GalaxyBlurActivity.this.blurPanelView.tiltShiftController;
                    if (c != null) {
                        c.setMode(2);
                    }
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurVagueView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.autoSeekbarLayout.setVisibility(View.GONE);
                } else if (MainS23GalaxyBlurActivity.this.circleSeekbarLayout.getVisibility() == View.VISIBLE) {
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.GONE);
                } else {
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Mirrors the circle handler, but selects tool 3 and sets the controller mode to 1.
        this.linearBlurButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (MainS23GalaxyBlurActivity.this.selectedTool != 3) {
                    MainS23GalaxyBlurActivity.this.useOriginal = true;
                    MainS23GalaxyBlurActivity.this.selectedTool = 3;
                    MainS23GalaxyBlurActivity.this.aiSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.linearSelectIcon.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.classicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.dynamicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.radiationSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.mainImageView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.blurPanelView.setVisibility(View.VISIBLE);
                    TiltShiftController c = MainS23GalaxyBlurActivity.this.blurPanelView.tiltShiftController;
                    if (c != null) {
                        c.setMode(1);
                    }
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurVagueView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.autoSeekbarLayout.setVisibility(View.GONE);
                } else if (MainS23GalaxyBlurActivity.this.circleSeekbarLayout.getVisibility() == View.VISIBLE) {
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.GONE);
                } else {
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Classic is the one tool whose selection sets useOriginal to false, so its commit skips
        // the unlock dialog.
        this.classicBlurButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (MainS23GalaxyBlurActivity.this.selectedTool != 4) {
                    MainS23GalaxyBlurActivity.this.selectedTool = 4;
                    MainS23GalaxyBlurActivity.this.useOriginal = false;
                    MainS23GalaxyBlurActivity.this.aiSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.linearSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.classicSelectIcon.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.dynamicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.radiationSelectIcon.setVisibility(View.GONE);
                    // The mode is set before the setProgress calls below. A changed progress fires
                    // the first and second seek bar listeners, which read the mode to decide which
                    // field of the view they write.
                    MainS23GalaxyBlurActivity.this.blurVagueView.mode = 43;
                    MainS23GalaxyBlurActivity.this.blurVagueView.invalidate();
                    MainS23GalaxyBlurActivity.this.mainImageView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurVagueView.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.VISIBLE);
                    // Starting values for classic: 40 goes into classicFirst and 35 into
                    // classicSecond through the listeners. If a bar already shows that value,
                    // SeekBar fires no callback and the view keeps its earlier field value.
                    MainS23GalaxyBlurActivity.this.firstSeekBar.setProgress(40);
                    MainS23GalaxyBlurActivity.this.secondSeekBar.setProgress(35);
                    MainS23GalaxyBlurActivity.this.firstText.setText("Strength");
                    MainS23GalaxyBlurActivity.this.secondText.setText("Filter");
                    // Hides the hint that the setProgress callbacks above just made visible, since
                    // those changes did not come from the user.
                    MainS23GalaxyBlurActivity.this.hintText.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.autoSeekbarLayout.setVisibility(View.GONE);
                } else if (MainS23GalaxyBlurActivity.this.otherSeekbarLayout.getVisibility() == View.VISIBLE) {
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.GONE);
                } else {
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Dynamic uses mode 42 and starts at 70 and 85. Through the first seek bar listener, 70
        // becomes dynamicFirst = 70 − 50 = 20.
        this.dynamicBlurButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (MainS23GalaxyBlurActivity.this.selectedTool != 5) {
                    MainS23GalaxyBlurActivity.this.selectedTool = 5;
                    MainS23GalaxyBlurActivity.this.useOriginal = true;
                    MainS23GalaxyBlurActivity.this.aiSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.linearSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.classicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.dynamicSelectIcon.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.radiationSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurVagueView.mode = 42;
                    MainS23GalaxyBlurActivity.this.blurVagueView.invalidate();
                    MainS23GalaxyBlurActivity.this.mainImageView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurVagueView.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.firstSeekBar.setProgress(70);
                    MainS23GalaxyBlurActivity.this.secondSeekBar.setProgress(85);
                    MainS23GalaxyBlurActivity.this.firstText.setText("Distance");
                    MainS23GalaxyBlurActivity.this.secondText.setText("Strength");
                    MainS23GalaxyBlurActivity.this.hintText.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.autoSeekbarLayout.setVisibility(View.GONE);
                } else if (MainS23GalaxyBlurActivity.this.otherSeekbarLayout.getVisibility() == View.VISIBLE) {
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.GONE);
                } else {
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Radiation uses mode 41 with starting values 20 and 80. The second value goes through
        // scaleDiffOffset before it reaches linearSecond.
        this.radiationBlurButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (MainS23GalaxyBlurActivity.this.selectedTool != 6) {
                    MainS23GalaxyBlurActivity.this.selectedTool = 6;
                    MainS23GalaxyBlurActivity.this.useOriginal = true;
                    MainS23GalaxyBlurActivity.this.aiSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.linearSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.classicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.dynamicSelectIcon.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.radiationSelectIcon.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.blurVagueView.mode = 41;
                    MainS23GalaxyBlurActivity.this.blurVagueView.invalidate();
                    MainS23GalaxyBlurActivity.this.mainImageView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurVagueView.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.VISIBLE);
                    MainS23GalaxyBlurActivity.this.firstSeekBar.setProgress(20);
                    MainS23GalaxyBlurActivity.this.secondSeekBar.setProgress(80);
                    MainS23GalaxyBlurActivity.this.firstText.setText("Distance");
                    MainS23GalaxyBlurActivity.this.secondText.setText("Strength");
                    MainS23GalaxyBlurActivity.this.hintText.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.blurPanelView.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.circleSeekbarLayout.setVisibility(View.GONE);
                    MainS23GalaxyBlurActivity.this.autoSeekbarLayout.setVisibility(View.GONE);
                } else if (MainS23GalaxyBlurActivity.this.otherSeekbarLayout.getVisibility() == View.VISIBLE) {
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.GONE);
                } else {
                    MainS23GalaxyBlurActivity.this.otherSeekbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same exit path as the back button and the back key. Successful commits also reach it
        // through performClick.
        this.exitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("finish_blur_view");
                intent.setPackage(MainS23GalaxyBlurActivity.this.getPackageName());
                MainS23GalaxyBlurActivity.this.sendBroadcast(intent);
                MainS23GalaxyBlurActivity.this.finish();
                MainS23GalaxyBlurActivity.this.overridePendingTransition(0, R.anim.blur_out);
            }
        });
        // The branches below are chosen by selectedTool: tool 1 saves blurredBitmap, tools 2 and 3
        // run BitmapBlurTask, and tools 4 to 6 save the BlurVagueView result. The paid tools first
        // pass an entitlement check.
        this.commitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Without a purchase, this app variant shows the prime upgrade instead of committing.
                if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_prime_month", false) || !AppVariant.isS10Variant(MainS23GalaxyBlurActivity.this.getPackageName())) {
                    boolean watch_ad_success;
                    // The entitlement check, repeated in the paid branches: variants without prime
                    // features always clear useOriginal. Variants with them clear it only when
                    // remove-ad, monthly prime or a one-time ad-reward flag is set.
                    if (MainS23GalaxyBlurActivity.this.selectedTool == 1) {
                        if (AppVariant.hasPrimeFeatures(MainS23GalaxyBlurActivity.this.getPackageName())) {
                            if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_prime_month", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("watch_ad_success", false)) {
                                watch_ad_success = true;
                            } else {
                                watch_ad_success = false;
                            }
                            if (watch_ad_success) {
                                MainS23GalaxyBlurActivity.this.useOriginal = false;
                                // The ad reward covers one commit. It is reset at once, so the
                                // next commit of a paid tool needs another reward or a purchase.
                                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).edit().putBoolean("watch_ad_success", false).apply();
                            }
                        } else {
                            MainS23GalaxyBlurActivity.this.useOriginal = false;
                        }
                        // useOriginal still true means no entitlement was found, so the visible
                        // workspace is captured and handed to the purchase screen instead of
                        // producing the blur result.
                        if (MainS23GalaxyBlurActivity.this.useOriginal) {
                            // The snapshot covers the whole workspace and is cropped to
                            // mainImageView's bitmap rect. For example, a rect of left 0.4, top
                            // 120.6, width 1079.5 and height 1439.4 rounds to a crop of 0, 121,
                            // 1080, 1439.
                            RectF bitmapRect = MainS23GalaxyBlurActivity.this.mainImageView.getBitmapRect();
                            Bitmap viewBitmap = BitmapUtil.captureView(MainS23GalaxyBlurActivity.this.workSpaceLayout);
                            if (bitmapRect != null) {
                                viewBitmap = BitmapUtil.cropBitmap(viewBitmap, Math.round(bitmapRect.left), Math.round(bitmapRect.top), Math.round(bitmapRect.width()), Math.round(bitmapRect.height()), true);
                            }
                            AppVariant.showUnlockDialog(MainS23GalaxyBlurActivity.this, viewBitmap);
                            return;
                        }
                        // The spinner is started on the UI thread before the save thread runs, and
                        // the runOnUiThread block below stops it.
                        MainS23GalaxyBlurActivity.this.loadingView.setVisibility(View.VISIBLE);
                        MainS23GalaxyBlurActivity.this.loadingView.start();
                        new Thread(new Runnable() {
                            public void run() {
                                // A null blurredBitmap skips the save and leaves the stored result
                                // path unchanged.
                                if (MainS23GalaxyBlurActivity.this.blurredBitmap != null) {
                                    File file = new File(MainS23GalaxyBlurActivity.this.getFilesDir(), "blur.jpg");
                                    BitmapUtil.saveBitmap(MainS23GalaxyBlurActivity.this.blurredBitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
                                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).edit().putString("blur_result_file_path", file.getAbsolutePath()).apply();
                                }
                                MainS23GalaxyBlurActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        MainS23GalaxyBlurActivity.this.loadingView.setVisibility(View.GONE);
                                        MainS23GalaxyBlurActivity.this.loadingView.stop();
                                        // A missing bitmap only adds an error toast. The screen
                                        // exits through the exit button either way.
                                        if (MainS23GalaxyBlurActivity.this.blurredBitmap == null) {
                                            ToastUtil.makeText(MainS23GalaxyBlurActivity.this, R.string.error, 0).show();
                                        }
                                        MainS23GalaxyBlurActivity.this.exitButton.performClick();
                                    }
                                });
                            }
                        }).start();
                    } else if (MainS23GalaxyBlurActivity.this.selectedTool == 2 || MainS23GalaxyBlurActivity.this.selectedTool == 3) {
                        // Tools 2 and 3 pass the same entitlement check as tool 1, but the
                        // composition and save happen in BitmapBlurTask, not in a plain thread.
                        if (AppVariant.hasPrimeFeatures(MainS23GalaxyBlurActivity.this.getPackageName())) {
                            if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_prime_month", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("watch_ad_success", false)) {
                                watch_ad_success = true;
                            } else {
                                watch_ad_success = false;
                            }
                            if (watch_ad_success) {
                                MainS23GalaxyBlurActivity.this.useOriginal = false;
                                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).edit().putBoolean("watch_ad_success", false).apply();
                            }
                        } else {
                            MainS23GalaxyBlurActivity.this.useOriginal = false;
                        }
                        if (MainS23GalaxyBlurActivity.this.useOriginal) {
                            RectF bitmapRect = MainS23GalaxyBlurActivity.this.mainImageView.getBitmapRect();
                            Bitmap viewBitmap = BitmapUtil.captureView(MainS23GalaxyBlurActivity.this.workSpaceLayout);
                            if (bitmapRect != null) {
                                viewBitmap = BitmapUtil.cropBitmap(viewBitmap, Math.round(bitmapRect.left), Math.round(bitmapRect.top), Math.round(bitmapRect.width()), Math.round(bitmapRect.height()), true);
                            }
                            AppVariant.showUnlockDialog(MainS23GalaxyBlurActivity.this, viewBitmap);
                            return;
                        }
                        // Cancelling the earlier task first means only the newest press can finish
                        // and exit. A cancelled AsyncTask skips onPostExecute.
                        if (MainS23GalaxyBlurActivity.this.blurTask != null) {
                            MainS23GalaxyBlurActivity.this.blurTask.cancel(true);
                            MainS23GalaxyBlurActivity.this.blurTask = null;
                        }
                        // An AsyncTask instance can run only once, so each commit needs a new
                        // BitmapBlurTask.
                        MainS23GalaxyBlurActivity.this.blurTask = new BitmapBlurTask();
                        MainS23GalaxyBlurActivity.this.blurTask.execute(new Bitmap[]{MainS23GalaxyBlurActivity.this.sourceBitmap});
                    } else if (MainS23GalaxyBlurActivity.this.selectedTool == 4 || MainS23GalaxyBlurActivity.this.selectedTool == 5 || MainS23GalaxyBlurActivity.this.selectedTool == 6) {
                        // Only dynamic and radiation need an entitlement. Classic (tool 4) goes to
                        // the else branch and always clears useOriginal.
                        if (MainS23GalaxyBlurActivity.this.selectedTool == 5 || MainS23GalaxyBlurActivity.this.selectedTool == 6) {
                            if (AppVariant.hasPrimeFeatures(MainS23GalaxyBlurActivity.this.getPackageName())) {
                                if (PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_prime_month", false) || PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("watch_ad_success", false)) {
                                    watch_ad_success = true;
                                } else {
                                    watch_ad_success = false;
                                }
                                if (watch_ad_success) {
                                    MainS23GalaxyBlurActivity.this.useOriginal = false;
                                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).edit().putBoolean("watch_ad_success", false).apply();
                                }
                            } else {
                                MainS23GalaxyBlurActivity.this.useOriginal = false;
                            }
                        } else {
                            MainS23GalaxyBlurActivity.this.useOriginal = false;
                        }
                        if (MainS23GalaxyBlurActivity.this.useOriginal) {
                            RectF bitmapRect = MainS23GalaxyBlurActivity.this.mainImageView.getBitmapRect();
                            Bitmap viewBitmap = BitmapUtil.captureView(MainS23GalaxyBlurActivity.this.workSpaceLayout);
                            if (bitmapRect != null) {
                                viewBitmap = BitmapUtil.cropBitmap(viewBitmap, Math.round(bitmapRect.left), Math.round(bitmapRect.top), Math.round(bitmapRect.width()), Math.round(bitmapRect.height()), true);
                            }
                            AppVariant.showUnlockDialog(MainS23GalaxyBlurActivity.this, viewBitmap);
                            return;
                        }
                        MainS23GalaxyBlurActivity.this.loadingView.setVisibility(View.VISIBLE);
                        MainS23GalaxyBlurActivity.this.loadingView.start();
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // Rendering happens off the UI thread. Any exception or
                                    // out-of-memory error sets resultBitmap to null, which then
                                    // leads to the error toast below.
                                    MainS23GalaxyBlurActivity.this.resultBitmap = MainS23GalaxyBlurActivity.this.blurVagueView.getResultBitmap();
                                } catch (Exception e) {
                                    MainS23GalaxyBlurActivity.this.resultBitmap = null;
                                } catch (OutOfMemoryError e2) {
                                    MainS23GalaxyBlurActivity.this.resultBitmap = null;
                                }
                                if (MainS23GalaxyBlurActivity.this.resultBitmap != null) {
                                    // These tools save as PNG in blur.png, while tools 1 to 3 use
                                    // blur.jpg. Either way, the stored preference path points at
                                    // the file last written.
                                    File file = new File(MainS23GalaxyBlurActivity.this.getFilesDir(), "blur.png");
                                    BitmapUtil.saveBitmap(MainS23GalaxyBlurActivity.this.resultBitmap, file.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                                    PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).edit().putString("blur_result_file_path", file.getAbsolutePath()).apply();
                                }
                                MainS23GalaxyBlurActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        MainS23GalaxyBlurActivity.this.loadingView.setVisibility(View.GONE);
                                        MainS23GalaxyBlurActivity.this.loadingView.stop();
                                        if (MainS23GalaxyBlurActivity.this.resultBitmap == null) {
                                            ToastUtil.makeText(MainS23GalaxyBlurActivity.this, R.string.error, 0).show();
                                        }
                                        // Exits even after a failure, so these tools never return
                                        // the user to the editor after a commit.
                                        MainS23GalaxyBlurActivity.this.exitButton.performClick();
                                    }
                                });
                            }
                        }).start();
                    }
                    return;
                }
                // Reached only for the S10 variant when neither purchase flag is set, so both
                // checks pass and the prime screen is requested by a broadcast limited to this
                // package.
                if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_remove_ad", false)) {
                    if (!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).getBoolean("is_prime_month", false)) {
                        Intent intent = new Intent("show_prime_view");
                        intent.setPackage(MainS23GalaxyBlurActivity.this.getPackageName());
                        MainS23GalaxyBlurActivity.this.sendBroadcast(intent);
                    }
                }
            }
        });
        // Reblurs sourceBitmap on every progress change. The mask overlay and the image refresh
        // wait for onStopTrackingTouch.
        this.autoSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Pending hide callbacks are removed only when the hint is already gone. A hide
                // posted while the hint still shows stays queued.
                if (MainS23GalaxyBlurActivity.this.hintText.getVisibility() == View.GONE) {
                    MainS23GalaxyBlurActivity.this.hintText.removeCallbacks(MainS23GalaxyBlurActivity.this.hideHintRunnable);
                    MainS23GalaxyBlurActivity.this.hintText.setVisibility(View.VISIBLE);
                }
                MainS23GalaxyBlurActivity.this.hintText.setText(String.valueOf(i));
                try {
                    // Radius is progress / 4, except at 100, which uses 24. For example, 50 gives
                    // 12.5, 99 gives 24.75 and 100 gives 24.0.
                    if (i == 100) {
                        try {
                            MainS23GalaxyBlurActivity.this.blurredBitmap = BitmapUtil.blurFast(MainS23GalaxyBlurActivity.this.sourceBitmap, 24.0f);
                        } catch (Exception e) {
                            MainS23GalaxyBlurActivity.this.blurredBitmap = BitmapUtil.blurFallback(MainS23GalaxyBlurActivity.this.sourceBitmap, 1.0f, 24.0f);
                        }
                    } else if (i == 0) {
                        // At 0, no blur is applied: the frame is built straight from sourceBitmap.
                        MainS23GalaxyBlurActivity.this.blurredBitmap = Bitmap.createBitmap(MainS23GalaxyBlurActivity.this.sourceBitmap);
                    } else {
                        try {
                            // blurFallback is used only when blurFast throws an Exception. An
                            // out-of-memory error goes to the outer catch and keeps the previous
                            // blurredBitmap.
                            MainS23GalaxyBlurActivity.this.blurredBitmap = BitmapUtil.blurFast(MainS23GalaxyBlurActivity.this.sourceBitmap, ((float) i) / 4.0f);
                        } catch (Exception e2) {
                            MainS23GalaxyBlurActivity.this.blurredBitmap = BitmapUtil.blurFallback(MainS23GalaxyBlurActivity.this.sourceBitmap, 1.0f, ((float) i) / 4.0f);
                        }
                    }
                } catch (OutOfMemoryError e3) {
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Schedules the hint fade, then overlays the mask on the newly computed blur and shows
            // it. A null mask or an immutable bitmap ends up in the empty catch.
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    MainS23GalaxyBlurActivity.this.hintText.postDelayed(MainS23GalaxyBlurActivity.this.hideHintRunnable, 500);
                    // The mask is drawn into blurredBitmap itself. Every drag end therefore
                    // depends on onProgressChanged having just produced a fresh bitmap, not one
                    // that already carries the overlay.
                    new Canvas(MainS23GalaxyBlurActivity.this.blurredBitmap).drawBitmap(MainS23GalaxyBlurActivity.this.maskBitmap, 0.0f, 0.0f, null);
                    MainS23GalaxyBlurActivity.this.mainImageView.setImageBitmap(MainS23GalaxyBlurActivity.this.blurredBitmap);
                } catch (Exception e) {
                }
            }
        });
        // Registers an empty listener object, so touches on the tilt-shift panel get no extra
        // handling here.
        this.blurPanelView.setTiltShiftImageViewTouchListener(new BlurImageView.TouchListener() {
        });
        this.circleSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Only changes made by the user are applied. The blur radius is not changed by
                // programmatic progress updates.
                if (z) {
                    if (MainS23GalaxyBlurActivity.this.hintText.getVisibility() == View.GONE) {
                        MainS23GalaxyBlurActivity.this.hintText.removeCallbacks(MainS23GalaxyBlurActivity.this.hideHintRunnable);
                        MainS23GalaxyBlurActivity.this.hintText.setVisibility(View.VISIBLE);
                    }
                    MainS23GalaxyBlurActivity.this.hintText.setText(String.valueOf(i));
                    // Maps progress 0 to 100 onto a radius from 0 to 24, truncated toward zero.
                    // For example, 50 gives 12 and 99 gives 23.
                    MainS23GalaxyBlurActivity.this.blurPanelView.setBlurRadius((int) (((float) seekBar.getProgress()) * 0.24f));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    MainS23GalaxyBlurActivity.this.hintText.postDelayed(MainS23GalaxyBlurActivity.this.hideHintRunnable, 500);
                } catch (Exception e) {
                }
            }
        });
        // Writes the first value into the BlurVagueView field picked by its current mode: 41 is
        // linearFirst, 42 is dynamicFirst and 43 is classicFirst. It then redraws. Programmatic
        // changes are applied too, which the tool buttons rely on.
        this.firstSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (MainS23GalaxyBlurActivity.this.hintText.getVisibility() == View.GONE) {
                    MainS23GalaxyBlurActivity.this.hintText.removeCallbacks(MainS23GalaxyBlurActivity.this.hideHintRunnable);
                    MainS23GalaxyBlurActivity.this.hintText.setVisibility(View.VISIBLE);
                }
                MainS23GalaxyBlurActivity.this.hintText.setText(String.valueOf(i));
                if (MainS23GalaxyBlurActivity.this.blurVagueView.mode == 41) {
                    MainS23GalaxyBlurActivity.this.blurVagueView.linearFirst = i;
                }
                if (MainS23GalaxyBlurActivity.this.blurVagueView.mode == 42) {
                    // Dynamic centers the bar on zero: progress 0 to 100 becomes −50 to 50, so 70
                    // gives 20.
                    MainS23GalaxyBlurActivity.this.blurVagueView.dynamicFirst = i - 50;
                }
                if (MainS23GalaxyBlurActivity.this.blurVagueView.mode == 43) {
                    MainS23GalaxyBlurActivity.this.blurVagueView.classicFirst = i;
                }
                MainS23GalaxyBlurActivity.this.blurVagueView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    MainS23GalaxyBlurActivity.this.hintText.postDelayed(MainS23GalaxyBlurActivity.this.hideHintRunnable, 500);
                } catch (Exception e) {
                }
            }
        });
        // Writes the second value into the field for the current mode (41, 42 or 43) and then
        // redraws, just as the first bar does.
        this.secondSeekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (MainS23GalaxyBlurActivity.this.hintText.getVisibility() == View.GONE) {
                    MainS23GalaxyBlurActivity.this.hintText.removeCallbacks(MainS23GalaxyBlurActivity.this.hideHintRunnable);
                    MainS23GalaxyBlurActivity.this.hintText.setVisibility(View.VISIBLE);
                }
                MainS23GalaxyBlurActivity.this.hintText.setText(String.valueOf(i));
                if (MainS23GalaxyBlurActivity.this.blurVagueView.mode == 41) {
                    MainS23GalaxyBlurActivity.this.blurVagueView.linearSecond = (float) i;
                    // The raw value assigned just before is replaced at once by the result of
                    // scaleDiffOffset, so only the scaled value reaches the view.
                    MainS23GalaxyBlurActivity.this.blurVagueView.linearSecond = CommonUtils.scaleDiffOffset(100.0f, (float) i, 10.0f, (float) i);
                }
                if (MainS23GalaxyBlurActivity.this.blurVagueView.mode == 42) {
                    MainS23GalaxyBlurActivity.this.blurVagueView.dynamicSecond = i;
                }
                if (MainS23GalaxyBlurActivity.this.blurVagueView.mode == 43) {
                    MainS23GalaxyBlurActivity.this.blurVagueView.classicSecond = i;
                }
                MainS23GalaxyBlurActivity.this.blurVagueView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    MainS23GalaxyBlurActivity.this.hintText.postDelayed(MainS23GalaxyBlurActivity.this.hideHintRunnable, 500);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Looks up all views by id, gives both blur views a reference to this activity, and sets the
     * starting seek bar positions. It then picks prime-badge visibility and the variant's button
     * artwork. It must run after setContentView.
     */
    public final void bindViews() {
        // This starting value is overwritten in the only branch that reads it.
        boolean is_prime_month = true;
        this.workSpaceLayout = (FrameLayout) findViewById(R.id.work_space);
        this.backButton = (ImageView) findViewById(R.id.back_btn);
        this.mainImageView = (ImageViewTouch) findViewById(R.id.main_image);
        this.blurPanelLayout = (BlurSquareRelativeLayout) findViewById(R.id.blur_panel_layout);
        this.blurPanelView = (BlurImageView) findViewById(R.id.blur_panel);
        this.blurVagueView = (BlurVagueView) findViewById(R.id.blur_vagueView);
        this.hintText = (TextView) findViewById(R.id.circle_blur_text);
        this.loadingView = (RotateLoading) findViewById(R.id.loading_image);
        this.aiBlurButton = (ImageView) findViewById(R.id.blur_ai);
        this.circleBlurButton = (ImageView) findViewById(R.id.blur_circle);
        this.linearBlurButton = (ImageView) findViewById(R.id.blur_linear);
        this.classicBlurButton = (ImageView) findViewById(R.id.blur_classic);
        this.dynamicBlurButton = (ImageView) findViewById(R.id.blur_dynamic);
        this.radiationBlurButton = (ImageView) findViewById(R.id.blur_radiation);
        this.aiSelectIcon = (ImageView) findViewById(R.id.blur_ai_select);
        this.circleSelectIcon = (ImageView) findViewById(R.id.blur_circle_select);
        this.linearSelectIcon = (ImageView) findViewById(R.id.blur_linear_select);
        this.classicSelectIcon = (ImageView) findViewById(R.id.blur_classic_select);
        this.dynamicSelectIcon = (ImageView) findViewById(R.id.blur_dynamic_select);
        this.radiationSelectIcon = (ImageView) findViewById(R.id.blur_radiation_select);
        this.circlePrimeIcon = (ImageView) findViewById(R.id.blur_circle_prime_icon);
        this.linearPrimeIcon = (ImageView) findViewById(R.id.blur_linear_prime_icon);
        this.dynamicPrimeIcon = (ImageView) findViewById(R.id.blur_dynamic_prime_icon);
        this.autoPrimeIcon = (ImageView) findViewById(R.id.auto_prime_icon);
        this.radiationPrimeIcon = (ImageView) findViewById(R.id.radiation_prime_icon);
        this.exitButton = (ImageView) findViewById(R.id.btn_exit);
        this.commitButton = (ImageView) findViewById(R.id.btn_commit);
        this.blurPanelView.setActivity(this);
        this.blurVagueView.setActivity(this);
        this.circleSeekbarLayout = (LinearLayout) findViewById(R.id.circle_blur_seekbar_layout);
        this.circleSeekBar = (SeekBar) findViewById(R.id.circle_blur_seekbar);
        // Both bars start at 50 before any listener exists, so no hint or blur is triggered. 50
        // matches radius 12 on the circle bar and 12.5 on the auto bar.
        this.circleSeekBar.setProgress(50);
        this.autoSeekbarLayout = (LinearLayout) findViewById(R.id.auto_blur_seekbar_layout);
        this.autoSeekBar = (SeekBar) findViewById(R.id.auto_blur_seekbar);
        this.autoSeekBar.setProgress(50);
        this.otherSeekbarLayout = (LinearLayout) findViewById(R.id.other_blur_seekbar_layout);
        this.firstText = (TextView) findViewById(R.id.first_text);
        this.secondText = (TextView) findViewById(R.id.second_text);
        this.firstSeekBar = (SeekBar) findViewById(R.id.first_seekbar);
        this.secondSeekBar = (SeekBar) findViewById(R.id.second_seekbar);
        // Prime badges show only for variants with prime features when neither remove-ad nor
        // monthly prime is set. In every other case they are hidden.
        if (AppVariant.hasPrimeFeatures(getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
                is_prime_month = true;
            } else {
                is_prime_month = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
            }
            if (is_prime_month) {
                this.circlePrimeIcon.setVisibility(View.GONE);
                this.linearPrimeIcon.setVisibility(View.GONE);
                this.dynamicPrimeIcon.setVisibility(View.GONE);
                this.autoPrimeIcon.setVisibility(View.GONE);
                this.radiationPrimeIcon.setVisibility(View.GONE);
            } else {
                this.circlePrimeIcon.setVisibility(View.VISIBLE);
                this.linearPrimeIcon.setVisibility(View.VISIBLE);
                this.dynamicPrimeIcon.setVisibility(View.VISIBLE);
                this.autoPrimeIcon.setVisibility(View.VISIBLE);
                this.radiationPrimeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.circlePrimeIcon.setVisibility(View.GONE);
            this.linearPrimeIcon.setVisibility(View.GONE);
            this.dynamicPrimeIcon.setVisibility(View.GONE);
            this.autoPrimeIcon.setVisibility(View.GONE);
            this.radiationPrimeIcon.setVisibility(View.GONE);
        }
        // The first matching variant check wins. If none matches, the buttons keep the artwork
        // defined in the layout.
        if (AppVariant.isOs13Variant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.os13_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.os13_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.os13_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.os13_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.os13_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.os13_ic_radiation_thumb);
        } else if (AppVariant.isCoolS20Variant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.cool_s20_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.cool_s20_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.cool_s20_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.cool_s20_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.cool_s20_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.cool_s20_ic_radiation_thumb);
        } else if (AppVariant.isCoolMiVariant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.cool_mi_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.cool_mi_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.cool_mi_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.cool_mi_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.cool_mi_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.cool_mi_ic_radiation_thumb);
        } else if (AppVariant.isS2Variant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.s2_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.s2_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.s2_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.s2_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.s2_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.s2_ic_radiation_thumb);
        } else if (AppVariant.isMixVariant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.mix_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.mix_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.mix_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.mix_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.mix_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.mix_ic_radiation_thumb);
        } else if (AppVariant.isS10Variant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.s10_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.s10_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.s10_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.s10_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.s10_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.s10_ic_radiation_thumb);
        } else if (AppVariant.isS20Variant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.s20_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.s20_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.s20_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.s20_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.s20_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.s20_ic_radiation_thumb);
        } else if (AppVariant.isOs14Variant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.os14_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.os14_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.os14_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.os14_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.os14_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.os14_ic_radiation_thumb);
        } else if (AppVariant.isCutBgVariant(getPackageName())) {
            this.aiBlurButton.setImageResource(R.drawable.cutbg_ic_ai_thumb);
            this.circleBlurButton.setImageResource(R.drawable.cutbg_ic_circle_thumb);
            this.linearBlurButton.setImageResource(R.drawable.cutbg_ic_linear_thumb);
            this.classicBlurButton.setImageResource(R.drawable.cutbg_ic_classic_thumb);
            this.dynamicBlurButton.setImageResource(R.drawable.cutbg_ic_dynamic_thumb);
            this.radiationBlurButton.setImageResource(R.drawable.cutbg_ic_radiation_thumb);
        }
    }

    /**
     * The whole setup is wrapped so that any exception or out-of-memory error finishes the screen
     * with an error toast instead of leaving it half built.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The poster layout sets its own status bar: a fixed color on SDK 23 and up, otherwise
            // a window flag. Other variants use the shared helper and the standard layout.
            if (AppVariant.usesPosterLayout(getPackageName())) {
                setContentView(R.layout.activity_blur_for_poster);
                if (Build.VERSION.SDK_INT >= 23) {
                    getWindow().setStatusBarColor(-16053493);
                } else {
                    getWindow().addFlags(1024);
                }
            } else {
                AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_blur);
            }
            // The order matters: views must exist before listeners are attached, and both must be
            // in place before the bitmaps are pushed into the views below.
            bindViews();
            setClickListeners();
            if (inputBitmap != null) {
                // Two mutable copies, so the drawing and blurring done here never touch the
                // caller's bitmap.
                this.sourceBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);
                this.originalBitmap = inputBitmap.copy(inputBitmap.getConfig(), true);
                this.mainImageView.setImageBitmap(this.originalBitmap);
                this.mainImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                this.mainImageView.setScaleEnabled(false);
                this.mainImageView.getBitmapRect();
                // For portrait input, the tilt-shift panel is sized to the screen height minus 170
                // dp. For example, with a height of 2400 px and 510 px for 170 dp, the panel's
                // width and height are both 1890.
                if (inputBitmap.getHeight() > inputBitmap.getWidth()) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.blurPanelLayout.getLayoutParams();
                    lp.width = getResources().getDisplayMetrics().heightPixels - DensityUtils.dpToPx(170.0f);
                    lp.height = getResources().getDisplayMetrics().heightPixels - DensityUtils.dpToPx(170.0f);
                    this.blurPanelLayout.setLayoutParams(lp);
                }
                // Both blur views start from originalBitmap. The AI tool's blur works from
                // sourceBitmap instead.
                this.blurPanelView.setSourceBitmap(this.originalBitmap);
                this.blurVagueView.setSourceBitmap(this.originalBitmap);
            } else {
                finish();
                ToastUtil.createToast(this, getResources().getText(R.string.error), 0).show();
            }
            // Removes the window background drawable and adds a window flag. These are the last
            // steps of a successful setup.
            getWindow().setBackgroundDrawable(null);
            getWindow().addFlags(8192);
        } catch (Exception e) {
            finish();
            ToastUtil.createToast(this, getResources().getText(R.string.error), 0).show();
        } catch (OutOfMemoryError e2) {
            finish();
            ToastUtil.createToast(this, getResources().getText(R.string.error), 0).show();
        }
    }

    /**
     * Drops the static reference so the caller's bitmap is not held after this screen is gone.
     */
    public void onDestroy() {
        super.onDestroy();
        if (inputBitmap != null) {
            inputBitmap = null;
        }
    }

    /**
     * The back key follows the same broadcast, finish and exit-animation path as the back and exit
     * buttons and consumes the event. Every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent intent = new Intent("finish_blur_view");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
        overridePendingTransition(0, R.anim.blur_out);
        return true;
    }

    public void onPause() {
        super.onPause();
        if (AppConfig.enabled) {
        }
    }

    public void onResume() {
        super.onResume();
        if (AppConfig.enabled) {
        }
    }

    /**
     * Stops a tilt-shift save still in flight. The try guards the cancel call so leaving the
     * screen never throws from here.
     */
    public void onStop() {
        super.onStop();
        try {
            if (this.blurTask != null) {
                this.blurTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the tilt-shift result off the UI thread, writes it as JPEG to blur.jpg and records
     * its path, then exits on success or shows an error toast on failure.
     */
    public final class BitmapBlurTask extends AsyncTask {
        public BitmapBlurTask() {
        }

        public Object doInBackground(Object[] params) {
            // The only parameter is the bitmap passed by commit, which is sourceBitmap.
            Bitmap src = ((Bitmap[]) params)[0];
            Bitmap blur = MainS23GalaxyBlurActivity.this.blurPanelView.getTiltShiftBitmap();
            // Returns null, which leads to the error toast, when either bitmap is missing or
            // recycled. This check runs before any allocation.
            if (blur == null || blur.isRecycled() || src == null || src.isRecycled()) {
                return null;
            }
            try {
                int w = src.getWidth();
                int h = src.getHeight();
                // The result has the source's size and uses 4 bits per channel, which halves
                // memory per pixel compared with ARGB_8888.
                Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint(1);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                // The source is drawn first and the tilt-shift bitmap is drawn over it, stretched
                // to the full source size. So any transparent parts of the tilt-shift image show
                // the original, and opaque parts replace it.
                canvas.drawBitmap(src, 0.0f, 0.0f, paint);
                canvas.drawBitmap(blur, null, new Rect(0, 0, w, h), paint);
                File file = new File(MainS23GalaxyBlurActivity.this.getFilesDir(), "blur.jpg");
                FileOutputStream out = new FileOutputStream(file);
                result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The path is recorded before the stream is flushed and closed. Any exception
                // along the way returns null, and the toast follows.
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyBlurActivity.this).edit().putString("blur_result_file_path", file.getAbsolutePath()).apply();
                out.flush();
                out.close();
                return result;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs only when the task was not cancelled. It stops the spinner, then exits on success
         * or stays on the editor with an error toast.
         */
        public void onPostExecute(Object o) {
            Bitmap result = (Bitmap) o;
            super.onPostExecute(result);
            MainS23GalaxyBlurActivity.this.loadingView.setVisibility(View.GONE);
            MainS23GalaxyBlurActivity.this.loadingView.stop();
            if (result != null) {
                MainS23GalaxyBlurActivity.this.exitButton.performClick();
            } else {
                ToastUtil.makeText(MainS23GalaxyBlurActivity.this, R.string.error, 0).show();
            }
        }

        /**
         * The spinner is shown on the UI thread before doInBackground starts. It is hidden only in
         * onPostExecute.
         */
        public void onPreExecute() {
            super.onPreExecute();
            MainS23GalaxyBlurActivity.this.loadingView.setVisibility(View.VISIBLE);
            MainS23GalaxyBlurActivity.this.loadingView.start();
        }

        /**
         * Both cancel callbacks only defer to the superclass, so loading view handling exists only
         * in onPostExecute, which AsyncTask skips for a cancelled task.
         */
        public void onCancelled(Object o) {
            super.onCancelled((Bitmap) o);
        }

        public void onCancelled() {
            super.onCancelled();
        }
    }
}
