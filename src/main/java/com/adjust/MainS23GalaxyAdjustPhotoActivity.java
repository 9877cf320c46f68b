/*
 * Runs a photo adjustment screen that edits one shared static bitmap with seven tools and saves
 * the result as a JPEG. onCreate halves the caller-supplied originalBitmap into backupBitmap and
 * workingBitmap. Every tool loads workingBitmap, and when the user leaves a tool,
 * applyFilterAndShow or applyPendingFilter replaces workingBitmap with the rendered result, so
 * edits stack from one tool to the next. The mode field names the active tool: 1 for the four
 * colour-matrix options previewed on adjustView; 2 to 6 for hue, curve, sharpness,
 * highlight/shadow and white balance, previewed through a GPUImage filter; 7 for HSL on hslView.
 * Done saves workingBitmap on a worker thread, stores the file path in shared preferences and
 * closes the screen with a broadcast limited to this package.
 */
package com.adjust;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;

import app.adjust.ui.ApplyBitmapTask;
import app.adjust.ui.BlueRangeClickListener;
import editor.curve.CurveFilter;
import app.adjust.FilterSlider;
import app.adjust.ui.GreenRangeClickListener;
import app.adjust.HueFilter;
import app.adjust.ui.HueSeekListener;
import app.adjust.ui.IndigoRangeClickListener;
import app.adjust.ui.LightnessSeekListener;
import app.adjust.ui.OrangeRangeClickListener;
import app.adjust.ui.PinkRangeClickListener;
import app.adjust.ui.PurpleRangeClickListener;
import app.adjust.ui.RangeListener;
import app.adjust.ui.RedRangeClickListener;
import app.adjust.ui.ReloadBitmapTask;
import app.adjust.ui.SaturationSeekListener;
import app.adjust.ui.SliderLevel;
import app.adjust.ui.ColorSlider;
import app.adjust.ui.ValueRange;
import app.adjust.ui.YellowRangeClickListener;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

public class MainS23GalaxyAdjustPhotoActivity extends AppCompatActivity {
    /**
     * The caller sets this before the activity starts. onCreate replaces it with a half-size
     * scaled copy, and onDestroy drops the reference without recycling it.
     */
    public static Bitmap originalBitmap = null;         // 原始Bitmap
    /**
     * Holds the image every tool edits and Done saves. Each commit swaps in a new Bitmap object,
     * so code must read this field again rather than keep an older reference.
     */
    public static Bitmap workingBitmap = null;          // 工作Bitmap
    /**
     * Mutable copy of the halved original, taken in onCreate and recycled in onDestroy.
     */
    public static Bitmap backupBitmap = null;           // 备份Bitmap

    // 模式
    public int mode = 0;

    // 视图
    public ImageView backButton;
    /**
     * Rows for the four colour-matrix options. A click on any of them sets mode 1 and turns on
     * exactly one of the four mode flags below.
     */
    public LinearLayout contrastOption, saturationOption, brightnessOption, toneOption;
    /**
     * Icons and labels that selectTab first resets to their normal drawable and white text, then
     * marks for the chosen option.
     */
    public ImageView contrastImage, saturationImage, brightnessImage, toneImage;
    public TextView contrastText, saturationText, brightnessText, toneText;
    /**
     * Tab rows for tools 7, 2, 3, 4, 5 and 6 in that order. Each click commits the current tool
     * through applyFilterAndShow before switching.
     */
    public LinearLayout hslTabButton, hueTabButton, curveTabButton, sharpnessTabButton, brightnessTabButton, whiteBalanceTabButton;
    public ImageView hslImage, hueImage, curveImage, sharpnessImage, whiteBalanceImage;
    public TextView hslText, hueText, curveText, sharpnessText, whiteBalanceText;

    /**
     * Shows the committed workingBitmap. Its fitted bitmap rect is used to place adjustView and to
     * size gpuImageView, and onCreate turns its scaling off.
     */
    public ImageViewTouch mainImageView;
    /**
     * Preview for mode 1. It shows workingBitmap under the live combined ColorMatrix filter, and
     * the pixels stay unchanged until FilterTask bakes them.
     */
    public AdjustImageView adjustView;
    /**
     * GPU preview for modes 2 to 6. Its filter is replaced on each tab change, and
     * getBitmapWithFilterApplied bakes the filtered image into workingBitmap on commit.
     */
    public GPUImageView gpuImageView;
    /**
     * Holds the curve editor. bindViews sets its height from the screen height.
     */
    public FrameLayout curveLayout;
    /**
     * Curve editor for mode 3. It receives the same CurveFilter object that gpuImageView renders
     * with.
     */
    public CurveView curveView;
    /**
     * HSL editor for mode 7. On commit, its bitmap field is copied into workingBitmap.
     */
    public HSLView hslView;

    public ImageView cancelButton;
    public ImageView doneButton;

    public LinearLayout adjustLayout;               // Adjust Option Layout
    /**
     * Horizontal tab strip. It is scrolled to the hue tab when that tab opens automatically at
     * start.
     */
    public HorizontalScrollView contentScroll;
    /**
     * A single seek bar shared by the four colour options. Its listener maps progress differently
     * for each option, and each option click sets progress back from that option's stored raw
     * value.
     */
    public SeekBar adjustSeekBar;                   // Adjust Option Value SeekBar
    public TextView valueText;                      // Adjust Layout Value TextView
    /**
     * Shown while Done saves. The HSL tab also hands it to hslView.
     */
    public RotateLoading loadingView;               // 保存时的加载动画
    /**
     * Shared paint with anti-aliasing, dithering and bitmap filtering. FilterTask sets the
     * combined colour filter on it before drawing the bake.
     */
    public Paint paint;                             // 绘制用的Paint

    public View hueBar;                             // Hue编辑底栏
    /**
     * Hue-angle slider for mode 2. Each progress change also recolours the chroma slider's
     * gradient.
     */
    public RangeSeekBar hueSeekBar;                 // Hue的RangeSeekBar
    /**
     * Saturation slider for mode 2. Its progress goes straight into the hue filter's saturation
     * matrix.
     */
    public RangeSeekBar chromaSeekBar;              // Chroma的RangeSeekBar
    /**
     * Two-stop gradient from white to a hue colour. Both the chroma listener and the HSL tab
     * rewrite index 1 of this same array.
     */
    public int[] hueBarColors;                      // 用于更改SeekBar的颜色

    public View curveRgbBar;                        // Curve选项底栏
    public View curveBarRgb, curveBarRed, curveBarGreen, curveBarBlue;
    public ImageView curveBarRgbSelected, curveBarRedSelected, curveBarGreenSelected, curveBarBlueSelected;
    /**
     * Resets every curve and reselects the RGB channel.
     */
    public ImageButton curveResetButton;            // 重置Curve数据

    public LinearLayout sharpnessLayout;            // Sharpness选项底栏
    public SeekBar sharpnessSeekBar;
    /**
     * Last user progress of sharpnessSeekBar. The commit step reads it to choose the final sharpen
     * amount, which differs from the live preview.
     */
    public int sharpnessValue;                      // 锐化数值

    public LinearLayout brightnessLayout;           // Brightness选项底栏
    /**
     * The highlight slider drives applyMin and the shadow slider drives applyMax on the
     * FilterSlider set up for mode 5.
     */
    public SeekBar highlightSeekBar, shadowSeekBar;

    public LinearLayout whiteBalanceBar;            // WhiteBalance选项底栏
    /**
     * Temperature drives applyMin and tint drives applyMax on the ColorSlider for mode 6. Both
     * sliders are reset to 0 each time the tab opens.
     */
    public StepInRangeSeekBar temperatureSeekBar, tintSeekBar;

    public View hslBar;                             // HSL编辑底栏
    /**
     * One button per HSL colour range. Only the selected button has its image alpha at 255; the
     * others sit at 0.
     */
    public ImageButton hslRedButton, hslOrangeButton, hslYellowButton, hslGreenButton, hslBlueButton, hslIndigoButton, hslPurpleButton, hslPinkButton;
    /**
     * The three HSL sliders. setHslSliders moves all three together.
     */
    public RangeSeekBar hslHueSeekBar, hslSaturationSeekBar, hslLightnessSeekBar;

    /**
     * Seven-stop hue wheel: red, magenta, blue, cyan, green, yellow, then red again. The first and
     * last stops match, so the wheel wraps without a jump, and the 6 segments each cover a sixth
     * of a turn.
     */
    public static final int[] HUE_COLORS = {
            0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };

    /**
     * Linear blend of one 0..255 channel, rounded to the nearest integer. For example, start 0,
     * end 255 and fraction 0.4775 give round(121.76) = 122.
     */
    public final int interpolate(int start, int end, float fraction) {
        return Math.round(fraction * (end - start)) + start;
    }

    /**
     * Maps an angle onto HUE_COLORS. The input is divided by 2π, so a full turn of 2π spans the
     * wheel once. The turn fraction times 6 picks a segment and a blend fraction. For example, 0.5
     * gives 0.0796 × 6 = 0.4775, which is segment 0 (red to magenta) with blend 0.4775, giving
     * ARGB (255, 255, 0, 122). The activity argument only supplies interpolate.
     */
    public static int hueToColor(MainS23GalaxyAdjustPhotoActivity a, float hueDegrees) {
        float hue = (float) (hueDegrees / (2.0 * Math.PI));
        // One turn is added to a negative fraction, so inputs between −2π and 0 wrap round the
        // wheel. Anything below −2π stays negative and returns red at the next check.
        hue = hue < 0 ? hue + 1 : hue;

        // Both ends return red: fraction 0 or below gives the first stop, and 1 or above gives the
        // last.
        if (hue <= 0) return HUE_COLORS[0];
        if (hue >= 1) return HUE_COLORS[HUE_COLORS.length - 1];

        // Past the two checks, hue is below 1, so position is below 6 and index + 1 never passes
        // the last stop.
        float position = hue * (HUE_COLORS.length - 1);
        int index = (int) position;
        float fraction = position - index;

        int startColor = HUE_COLORS[index];
        int endColor = HUE_COLORS[index + 1];

        // Alpha is blended as well, but every stop is opaque, so the result always has alpha 255.
        return Color.argb(
                a.interpolate(Color.alpha(startColor), Color.alpha(endColor), fraction),
                a.interpolate(Color.red(startColor), Color.red(endColor), fraction),
                a.interpolate(Color.green(startColor), Color.green(endColor), fraction),
                a.interpolate(Color.blue(startColor), Color.blue(endColor), fraction)
        );
    }

    /**
     * Start and end colours of the HSL hue slider's gradient, filled in by the HSL tab.
     */
    public int[] hslHueColors = new int[2];

    public HashMap<HSLView.colorRange, float[]> hslRangeAdjustments = new HashMap<>();

    /**
     * Created with an angle of 0 each time the hue tab opens. The hue and chroma listeners then
     * write its fields and matrices directly before asking the GPU view to redraw.
     */
    public HueFilter hueFilter;                                 // 色调滤镜

    // HSL Work HSV
    public float[] hslWorkHsv;
    /**
     * Sets every HSL range button's image alpha to 0. Callers then raise the chosen button to 255,
     * so only that button shows its image.
     */
    public static void hideHslChooseButtons(MainS23GalaxyAdjustPhotoActivity a) {
        a.hslRedButton.setImageAlpha(0);
        a.hslOrangeButton.setImageAlpha(0);
        a.hslYellowButton.setImageAlpha(0);
        a.hslGreenButton.setImageAlpha(0);
        a.hslBlueButton.setImageAlpha(0);
        a.hslIndigoButton.setImageAlpha(0);
        a.hslPurpleButton.setImageAlpha(0);
        a.hslPinkButton.setImageAlpha(0);
    }

    // 隐藏数值的Runnable
    public Runnable hideValueRunnable = new Runnable() {
        // Fades valueText over 500 ms and sets it GONE. Listeners post this 500 ms after a touch
        // ends and remove it when a new drag shows the text again, so the text does not vanish
        // mid-drag. Exceptions are swallowed.
        @Override
        public void run() {
            try {
                final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                valueText.startAnimation(alphaAnimation);
                valueText.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
    };

    // 各个选项的数值
    public float contrastValue = 0.0f, saturationValue = 0.0f, brightnessValue = 0.0f, toneValue = 0.0f;
    /**
     * Slider-side values kept across option switches. Contrast and saturation at 100 map to a
     * factor of 1.0, and brightness and tone at 0 map to no offset, so the defaults leave the
     * image unchanged.
     */
    public float contrastRaw = 100.0f, saturationRaw = 100.0f, brightnessRaw = 0.0f, toneRaw = 0.0f;

    // 滤镜对象
    public ValueRange adjustFilter;

    // 当前调节的选项
    public boolean contrastMode, saturationMode, brightnessMode, toneMode;
    /**
     * Product of the four per-option matrices. applyColorFilter rebuilds it, and both the
     * adjustView preview and the FilterTask bake use it.
     */
    public ColorMatrix combinedMatrix;
    /**
     * Each matrix starts as identity on first use and keeps its last setting while another option
     * is active, so all four colour adjustments apply together.
     */
    public ColorMatrix contrastMatrix, saturationMatrix, brightnessMatrix, toneMatrix;

    /**
     * Wires every click, seek and range listener. It must run after bindViews, because each
     * listener reads view fields that bindViews fills. A null view would throw here.
     */
    public final void bindListeners() {
        // Closes without saving: it sends the close broadcast, finishes, and plays the slide-out
        // animation with no enter animation. Cancel and the Back key take the same path.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPackage limits the broadcast to receivers in this app's own package.
                Intent closeActivityIntent = new Intent("finish_adjustphoto_view");
                closeActivityIntent.setPackage(getPackageName());
                sendBroadcast(closeActivityIntent);      // 发送广播退出当前Activity
                finish();
                overridePendingTransition(0, R.anim.anim_adjust_out);
            }
        });
        // HSL选项
        hslTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the current tool into workingBitmap first, so the HSL editor starts from
                // every earlier edit.
                applyFilterAndShow(MainS23GalaxyAdjustPhotoActivity.this);                       // 预处理之前的图像
                // Leaving mode 4 commits the image asynchronously. The 400 ms wait lets that
                // finish before the new tool reads workingBitmap; mode 1, now baked at once,
                // still waits as well.
                final long justApply = (mode == 1 || mode == 4) ? 400 : 0;
                // The tab highlight changes at once; only the view switch waits for the delay.
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, hslImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // mode changes inside the delayed runnable, so during the wait it
                            // still names the previous tool.
                            mode = 7;
                            // Each tool shows exactly one preview view and one bottom bar. Every
                            // tab sets all of them explicitly, so whatever the previous tool left
                            // visible is hidden.
                            gpuImageView.setVisibility(View.GONE);
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.VISIBLE);
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.GONE);
                            adjustLayout.setVisibility(View.GONE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.VISIBLE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.GONE);

                            // hslView uses this screen's spinner while it processes.
                            hslView.setHslSpinKitView(loadingView);
                            // Clears all range markers, then marks red, to match the range chosen
                            // at the end of the posted block.
                            hideHslChooseButtons(MainS23GalaxyAdjustPhotoActivity.this);
                            hslRedButton.setImageAlpha(255);
                        } catch (Exception ignored) {
                        }

                        // Queued on hslView so the bitmap is handed over after the visibility
                        // changes above. A failure in the first block does not stop this step.
                        hslView.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    // hslView gets the just-committed workingBitmap. Its own
                                    // bitmap field is what the commit methods copy back when HSL
                                    // is left.
                                    hslView.setBitmap(workingBitmap);

                                    // The gradients are rebuilt only when the range is not already
                                    // red; otherwise the sliders keep their current colours. If a
                                    // progress drawable is not a GradientDrawable, the cast throws
                                    // and the catch skips everything after it, including
                                    // setCurrentRange.
                                    if (hslView.getCurrentRange() != HSLView.colorRange.red) {
                                        Drawable oldDrawable = hslHueSeekBar.getProgressDrawable();
                                        GradientDrawable drawable = (GradientDrawable) oldDrawable;

                                        // hueToColor(0.5) gives RGB (255, 0, 122). 5.6666665 is
                                        // 0.9019 of a turn, position 5.41 in the yellow-to-red
                                        // segment, giving RGB (255, 150, 0). These are the hue
                                        // gradient's two ends.
                                        hslHueColors[0] = hueToColor(MainS23GalaxyAdjustPhotoActivity.this, 0.5f);
                                        hslHueColors[1] = hueToColor(MainS23GalaxyAdjustPhotoActivity.this, 5.6666665f);

                                        drawable.setColors(hslHueColors);
                                        hslHueSeekBar.setProgressDrawable(drawable);

                                        Drawable oldDrawable2 = hslSaturationSeekBar.getProgressDrawable();
                                        GradientDrawable drawable2 = (GradientDrawable) oldDrawable2;

                                        // 6.25 is 0.9947 of a turn, position 5.968, so the
                                        // saturation gradient ends at RGB (255, 8, 0), close to
                                        // pure red. This writes into hueBarColors, which the
                                        // chroma slider also uses.
                                        hueBarColors[1] = hueToColor(MainS23GalaxyAdjustPhotoActivity.this, 6.25f);

                                        drawable2.setColors(hueBarColors);
                                        hslSaturationSeekBar.setProgressDrawable(drawable2);
                                    }
                                    // Selecting red comes last, after the gradient update, so
                                    // hslView works on the red range by default.
                                    hslView.setCurrentRange(HSLView.colorRange.red);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    }
                }, justApply);
            }
        });
        // 色调选项
        hueTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilterAndShow(MainS23GalaxyAdjustPhotoActivity.this);                       // 预处理之前的图像
                // Waits 400 ms only when leaving mode 1 or mode 4, the same rule every tool tab
                // and Done use.
                final long justApply = (mode == 1 || mode == 4) ? 400 : 0;
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, hueImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mode = 2;
                            // A fresh filter replaces any earlier hue filter, so hue edits from a
                            // previous visit are not applied again to the committed image.
                            hueFilter = new HueFilter(0.0f);
                            gpuImageView.setFilter(hueFilter);
                            gpuImageView.setVisibility(View.VISIBLE);
                            // Queued on the view so the image loads after the view has been made
                            // visible.
                            gpuImageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    gpuImageView.setImage(workingBitmap);
                                }
                            });
                            // Hides the other preview views and bars, leaving only the GPU preview
                            // and the hue bar.
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.GONE);
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.GONE);
                            adjustLayout.setVisibility(View.GONE);
                            hueBar.setVisibility(View.VISIBLE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });
        // 曲线选项
        curveTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilterAndShow(MainS23GalaxyAdjustPhotoActivity.this);                       // 预处理之前的图像
                final long justApply = (mode == 1 || mode == 4) ? 400 : 0;
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, curveImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Curve mode. The GPU view shows the image while curveView draws the
                            // curve editor over it.
                            mode = 3;
                            gpuImageView.setVisibility(View.VISIBLE);
                            gpuImageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    gpuImageView.setImage(workingBitmap);
                                }
                            });
                            // Point reset is queued on curveView right away; the full curve reset
                            // and RGB selection follow 200 ms later.
                            curveView.post(new Runnable() {

                                @Override
                                public void run() {
                                    curveView.resetPoints();
                                }
                            });
                            // One CurveFilter object is set on gpuImageView and handed to
                            // curveView, so curve edits change the same filter that the preview
                            // and the commit render with.
                            CurveFilter curveFilter = new CurveFilter();
                            gpuImageView.setFilter(curveFilter);
                            curveView.setCurveFilter(curveFilter);
                            curveView.setGpuImageView(gpuImageView);
                            curveView.setVisibility(View.VISIBLE);
                            hslView.setVisibility(View.GONE);
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.GONE);
                            // After 200 ms, the curves are reset and the RGB channel is chosen
                            // through its click handler, which also updates the channel markers.
                            getWindow().getDecorView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    curveView.resetCurves();
                                    curveBarRgb.performClick();
                                }
                            }, 200);
                            adjustLayout.setVisibility(View.GONE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.VISIBLE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });
        // 锐化选项
        sharpnessTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilterAndShow(MainS23GalaxyAdjustPhotoActivity.this);                       // 预处理之前的图像
                final long justApply = (mode == 1 || mode == 4) ? 400 : 0;
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, sharpnessImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mode = 4;
                            // Sharpen starts at 0. SliderLevel wraps it with a 0 to 10 range and
                            // becomes adjustFilter, which both the sharpness slider and the commit
                            // step drive.
                            GPUImageSharpenFilter sharpnessFilter = new GPUImageSharpenFilter(0.0f);
                            adjustFilter = new SliderLevel(sharpnessFilter, 0.0f, 10.0f);
                            gpuImageView.setFilter(sharpnessFilter);
                            gpuImageView.setVisibility(View.VISIBLE);
                            gpuImageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    gpuImageView.setImage(workingBitmap);
                                }
                            });
                            // Only the GPU preview and the sharpness bar stay visible.
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.GONE);
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.GONE);
                            adjustLayout.setVisibility(View.GONE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.VISIBLE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });
        // 亮度选项
        brightnessTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilterAndShow(MainS23GalaxyAdjustPhotoActivity.this);                       // 预处理之前的图像
                final long justApply = (mode == 1 || mode == 4) ? 400 : 0;
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mode = 5;
                            // The library constructor takes shadows, then highlights. 0 and 1 are
                            // its no-change values, so the preview first matches the committed
                            // image.
                            GPUImageHighlightShadowFilter brightnessFilter = new GPUImageHighlightShadowFilter(0.0f, 1.0f);
                            // FilterSlider gets a 0 to 10 range. The highlight slider calls
                            // applyMin on it and the shadow slider calls applyMax.
                            adjustFilter = new FilterSlider(brightnessFilter, 0.0f, 10.0f);
                            gpuImageView.setFilter(brightnessFilter);
                            gpuImageView.setVisibility(View.VISIBLE);
                            gpuImageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    gpuImageView.setImage(workingBitmap);
                                }
                            });
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.GONE);
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.GONE);
                            adjustLayout.setVisibility(View.GONE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.VISIBLE);
                            whiteBalanceBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });
        // 白平衡选项
        whiteBalanceTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilterAndShow(MainS23GalaxyAdjustPhotoActivity.this);                       // 预处理之前的图像
                final long justApply = (mode == 1 || mode == 4) ? 400 : 0;
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, whiteBalanceImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mode = 6;
                            // GPUImageWhiteBalanceFilter takes temperature, then tint. 5000 and 0
                            // are the library's default, no-shift values.
                            GPUImageWhiteBalanceFilter temperatureFilter = new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
                            // ColorSlider gets a −5 to 5 range. The temperature slider calls
                            // applyMin and the tint slider calls applyMax.
                            adjustFilter = new ColorSlider(temperatureFilter, -5.0f, 5.0f);
                            gpuImageView.setFilter(temperatureFilter);
                            gpuImageView.setVisibility(View.VISIBLE);
                            gpuImageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    gpuImageView.setImage(workingBitmap);
                                }
                            });
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.GONE);
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.GONE);
                            adjustLayout.setVisibility(View.GONE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.VISIBLE);
                            // Both sliders go back to 0 to match the new filter's starting values.
                            temperatureSeekBar.setProgress(0.0f);
                            tintSeekBar.setProgress(0.0f);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });
        // Cancel
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent closeActivityIntent = new Intent("finish_adjustphoto_view");
                closeActivityIntent.setPackage(getPackageName());
                sendBroadcast(closeActivityIntent);      // 发送广播退出当前Activity
                finish();
                overridePendingTransition(0, R.anim.anim_adjust_out);
            }
        });
        // Done
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    applyFilterAndShow(MainS23GalaxyAdjustPhotoActivity.this);                       // 预处理之前的图像
                    // Commits the current tool, then waits up to 400 ms before saving, so an
                    // asynchronous sharpness commit can land in workingBitmap first.
                    final long justApply = (mode == 1 || mode == 4) ? 400 : 0;
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The spinner starts on the UI thread before the worker thread begins.
                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadingView.start();
                            }
                            // Compression and file writing run off the UI thread. The outcome
                            // returns through runOnUiThread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean saved = false;
                                    try {
                                        // A fixed name in the app's private files directory,
                                        // overwritten on each save.
                                        File imageFile = new File(getFilesDir(), "adjust.jpg");
                                        FileOutputStream fos = new FileOutputStream(imageFile);
                                        // JPEG at quality 100. If workingBitmap is null, the
                                        // exception is swallowed and an error is shown instead
                                        // of closing.
                                        saved = workingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                        // Runs only after compress returns; a throw before this
                                        // point is caught below and counts as failure.
                                        fos.flush();
                                        fos.close();
                                        // The path is stored only when compress reports success,
                                        // under the key adjust_result_file_path. apply writes it
                                        // asynchronously.
                                        if (saved) {
                                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyAdjustPhotoActivity.this);
                                            preferences.edit().putString("adjust_result_file_path", imageFile.getAbsolutePath()).apply();
                                        }
                                    } catch (Exception ignored) {
                                        saved = false;
                                    }
                                    // Final copy of the outcome, so the UI runnable can read it.
                                    final boolean saveSucceeded = saved;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (loadingView != null) {
                                                loadingView.setVisibility(View.GONE);
                                                loadingView.stop();
                                            }
                                            // On failure the screen stays open with an error
                                            // toast, so Done can be pressed again.
                                            if (!saveSucceeded) {
                                                ToastUtil.makeText(MainS23GalaxyAdjustPhotoActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Intent closeActivityIntent = new Intent("finish_adjustphoto_view");
                                            closeActivityIntent.setPackage(getPackageName());
                                            sendBroadcast(closeActivityIntent);      // 发送广播退出当前Activity
                                            finish();
                                            overridePendingTransition(0, R.anim.anim_adjust_out);
                                        }
                                    });
                                }
                            }).start();
                        }
                    }, justApply);
                } catch (Exception ignored) {
                }
            }
        });
        // 调节对比度、饱和度、亮度、色温
        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change values. The setProgress calls in the option handlers do
                // not trigger any recomputation here.
                if (fromUser) {
                    // Showing the text cancels any pending fade, so it does not hide during the
                    // drag.
                    if (valueText != null && valueText.getVisibility() == View.GONE) {
                        valueText.removeCallbacks(hideValueRunnable);
                        valueText.setVisibility(View.VISIBLE);
                    }
                    valueText.setText(String.valueOf(progress));
                    // Contrast: progress up to 8 is held at raw 16 (factor 0.16), so the factor
                    // never drops below that. Above 8, raw = progress × 2, so 50 gives 100 and a
                    // factor of 1.0 (unchanged), and 75 gives 1.5.
                    if (contrastMode) {
                        if (progress <= 8) {
                            contrastRaw = 16;
                        } else {
                            contrastRaw = progress * 2.0f;
                        }
                        contrastValue = (float) (contrastRaw * 1.0f / 100.0);
                    } else if (saturationMode) {
                        // Saturation: raw = progress × 2 and factor = raw / 100. Progress 50 gives
                        // 1.0 (unchanged) and 0 gives 0.0 (greyscale).
                        saturationRaw = progress * 2.0f;
                        saturationValue = 1.0f * saturationRaw / 100;
                    } else if (brightnessMode) {
                        // Brightness: progress minus 50, used directly as an offset added to each
                        // of R, G and B in 0..255 units. Progress 80 gives +30.
                        brightnessRaw = progress - 50;
                        brightnessValue = 1.0f * brightnessRaw;
                    } else if (toneMode) {
                        // Tone: progress × 0.4 − 20. Progress 0 gives −20, 50 gives 0 and 75 gives
                        // +10.
                        toneRaw = progress * 0.4f - 20.0f;
                        toneValue = toneRaw;
                    }
                    // Rebuilds only the active option's matrix, recombines all four, and refreshes
                    // the adjustView preview.
                    applyColorFilter(MainS23GalaxyAdjustPhotoActivity.this);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (valueText != null) {
                    // Schedules the fade 500 ms after the finger lifts.
                    valueText.postDelayed(hideValueRunnable, 500);
                }
            }
        });
        contrastOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching between colour options does not bake mode 1, because
                // applyPendingFilter has no branch for it; the matrices stay live on adjustView.
                // Leaving any other tool commits it first.
                applyPendingFilter(MainS23GalaxyAdjustPhotoActivity.this);                   // 预处理之前的图像
                // Of the tools applyPendingFilter commits, only mode 4 does so asynchronously, so
                // only mode 4 needs the 400 ms wait here.
                final long justApply = (mode == 4) ? 400 : 0;
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, contrastImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mode = 1;
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.VISIBLE);
                            // adjustView is placed over the same rect that mainImageView fits the
                            // bitmap into.
                            adjustView.setImage(workingBitmap, mainImageView.getBitmapRect());
                            gpuImageView.setVisibility(View.GONE);
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.GONE);
                            contrastMode = true;
                            saturationMode = false;
                            brightnessMode = false;
                            toneMode = false;
                            adjustSeekBar.setVisibility(View.VISIBLE);
                            // Inverse of the listener's mapping: progress = contrastRaw / 2, so
                            // the default 100 puts the slider at 50.
                            adjustSeekBar.setProgress(Math.round(1.0f * contrastRaw / 200.0f * 100.0f));
                            // Recomputed from the stored raw value, so applyColorFilter rebuilds
                            // the matrix the user last set for this option.
                            contrastValue = (float) (contrastRaw * 1.0f / 100.0);
                            applyColorFilter(MainS23GalaxyAdjustPhotoActivity.this);
                            adjustLayout.setVisibility(View.VISIBLE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });
        saturationOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyPendingFilter(MainS23GalaxyAdjustPhotoActivity.this);                   // 预处理之前的图像
                final long justApply = (mode == 4) ? 400 : 0;
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, saturationImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mode = 1;
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.VISIBLE);
                            adjustView.setImage(workingBitmap, mainImageView.getBitmapRect());
                            gpuImageView.setVisibility(View.GONE);
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.GONE);
                            contrastMode = false;
                            saturationMode = true;
                            brightnessMode = false;
                            toneMode = false;
                            adjustSeekBar.setVisibility(View.VISIBLE);
                            // progress = saturationRaw / 2, so the default 100 gives 50.
                            adjustSeekBar.setProgress(Math.round(1.0f * saturationRaw / 200.0f * 100.0f));
                            saturationValue = 1.0f * saturationRaw / 100;
                            applyColorFilter(MainS23GalaxyAdjustPhotoActivity.this);
                            adjustLayout.setVisibility(View.VISIBLE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });
        brightnessOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyPendingFilter(MainS23GalaxyAdjustPhotoActivity.this);                   // 预处理之前的图像
                final long justApply = (mode == 4) ? 400 : 0;
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, brightnessImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mode = 1;
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.VISIBLE);
                            adjustView.setImage(workingBitmap, mainImageView.getBitmapRect());
                            gpuImageView.setVisibility(View.GONE);
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.GONE);
                            contrastMode = false;
                            saturationMode = false;
                            brightnessMode = true;
                            toneMode = false;
                            adjustSeekBar.setVisibility(View.VISIBLE);
                            // progress = brightnessRaw + 50, so the default 0 gives 50.
                            adjustSeekBar.setProgress(Math.round((brightnessRaw + 50.0f) * 1.0f / 100.0f * 100.0f));
                            brightnessValue = 1.0f * brightnessRaw;
                            applyColorFilter(MainS23GalaxyAdjustPhotoActivity.this);
                            adjustLayout.setVisibility(View.VISIBLE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });
        toneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyPendingFilter(MainS23GalaxyAdjustPhotoActivity.this);                   // 预处理之前的图像
                final long justApply = (mode == 4) ? 400 : 0;
                selectTab(MainS23GalaxyAdjustPhotoActivity.this, toneImage);
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mode = 1;
                            mainImageView.setVisibility(View.GONE);
                            adjustView.setVisibility(View.VISIBLE);
                            adjustView.setImage(workingBitmap, mainImageView.getBitmapRect());
                            gpuImageView.setVisibility(View.GONE);
                            curveView.setVisibility(View.GONE);
                            hslView.setVisibility(View.GONE);
                            contrastMode = false;
                            saturationMode = false;
                            brightnessMode = false;
                            toneMode = true;
                            adjustSeekBar.setVisibility(View.VISIBLE);
                            // progress = (toneRaw + 20) / 40 × 100, the inverse of progress × 0.4
                            // − 20. toneRaw 10 gives 75.
                            adjustSeekBar.setProgress(Math.round((toneRaw + 20.0f) * 1.0f / 40.0f * 100.0f));
                            toneValue = toneRaw;
                            applyColorFilter(MainS23GalaxyAdjustPhotoActivity.this);
                            adjustLayout.setVisibility(View.VISIBLE);
                            hueBar.setVisibility(View.GONE);
                            curveRgbBar.setVisibility(View.GONE);
                            hslBar.setVisibility(View.GONE);
                            sharpnessLayout.setVisibility(View.GONE);
                            brightnessLayout.setVisibility(View.GONE);
                            whiteBalanceBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }, justApply);
            }
        });

        // Hue
        hueSeekBar.setOnRangeChangedListener(new RangeListener() {
            @Override
            public void onProgress(RangeSeekBar seekBar, float progress, float progress2, boolean fromUser) {
                // Only the text depends on fromUser. The gradient and filter below update on every
                // progress change.
                if (fromUser) {
                    if (valueText != null && valueText.getVisibility() == View.GONE) {
                        valueText.removeCallbacks(hideValueRunnable);
                        valueText.setVisibility(View.VISIBLE);
                    }
                    // Shown as progress / 3.6, truncated, so 180 shows 50 and 360 shows 100.
                    valueText.setText(String.valueOf((int) (progress / 3.6f)));
                }
                Drawable oldDrawable = chromaSeekBar.getProgressDrawable();
                GradientDrawable drawable = (GradientDrawable) oldDrawable;
                // The chroma gradient's end follows the hue. Progress 90 gives −1.5, which wraps
                // to 0.761 of a turn, position 4.57 between green and yellow, giving RGB (145,
                // 255, 0).
                hueBarColors[1] = hueToColor(MainS23GalaxyAdjustPhotoActivity.this, -progress / 60.0f);
                drawable.setColors(hueBarColors);
                chromaSeekBar.setProgressDrawable(drawable);
                hueFilter.hueAngle = progress;
                // progress is taken modulo 360 and converted to radians, so 90 gives π/2.
                // requestRender redraws with the updated matrix.
                hueFilter.updateMatrix(hueFilter.hueMatrix, ((progress % 360) * (float) Math.PI) / 180.0f);
                gpuImageView.requestRender();
            }

            @Override
            public void onStopTouch(RangeSeekBar seekBar, boolean isLeft) {
                if (valueText != null) {
                    valueText.postDelayed(hideValueRunnable, 500);
                }
            }

            @Override
            public void onStartTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        // Chroma
        chromaSeekBar.setOnRangeChangedListener(new RangeListener() {
            @Override
            public void onProgress(RangeSeekBar seekBar, float progress, float progress2, boolean fromUser) {
                if (fromUser) {
                    if (valueText != null && valueText.getVisibility() == View.GONE) {
                        valueText.removeCallbacks(hideValueRunnable);
                        valueText.setVisibility(View.VISIBLE);
                    }
                    // Shown as (progress − 1) × 100, so 1.0 shows 0 and 1.5 shows 50.
                    valueText.setText(String.valueOf((int) ((progress - 1) * 100)));
                }
                // The raw progress goes unchanged into both the saturation field and its matrix.
                hueFilter.saturation = progress;
                hueFilter.updateMatrix(hueFilter.saturationMatrix, progress);
                gpuImageView.requestRender();
            }

            @Override
            public void onStopTouch(RangeSeekBar seekBar, boolean isLeft) {
                if (valueText != null) {
                    valueText.postDelayed(hideValueRunnable, 500);
                }
            }

            @Override
            public void onStartTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });
        // Curve RGB Channel
        curveBarRgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Channel modes: 0 for RGB, 1 red, 2 green, 3 blue. INVISIBLE hides the other
                // markers but keeps their space, so the bar layout stays fixed.
                curveView.setCurrentMode(0);
                curveBarRgbSelected.setVisibility(View.VISIBLE);
                curveBarRedSelected.setVisibility(View.INVISIBLE);
                curveBarGreenSelected.setVisibility(View.INVISIBLE);
                curveBarBlueSelected.setVisibility(View.INVISIBLE);
            }
        });
        curveBarRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curveView.setCurrentMode(1);
                curveBarRgbSelected.setVisibility(View.INVISIBLE);
                curveBarRedSelected.setVisibility(View.VISIBLE);
                curveBarGreenSelected.setVisibility(View.INVISIBLE);
                curveBarBlueSelected.setVisibility(View.INVISIBLE);
            }
        });
        curveBarGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curveView.setCurrentMode(2);
                curveBarRgbSelected.setVisibility(View.INVISIBLE);
                curveBarRedSelected.setVisibility(View.INVISIBLE);
                curveBarGreenSelected.setVisibility(View.VISIBLE);
                curveBarBlueSelected.setVisibility(View.INVISIBLE);
            }
        });
        curveBarBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curveView.setCurrentMode(3);
                curveBarRgbSelected.setVisibility(View.INVISIBLE);
                curveBarRedSelected.setVisibility(View.INVISIBLE);
                curveBarGreenSelected.setVisibility(View.INVISIBLE);
                curveBarBlueSelected.setVisibility(View.VISIBLE);
            }
        });
        curveResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets every curve, then returns to the RGB channel through its click handler.
                curveView.resetCurves();
                curveBarRgb.performClick();
            }
        });
        // Sharpness
        sharpnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (valueText != null && valueText.getVisibility() == View.GONE) {
                        valueText.removeCallbacks(hideValueRunnable);
                        valueText.setVisibility(View.VISIBLE);
                    }
                    // Shown as progress × 10.
                    valueText.setText(String.valueOf(progress * 10));
                    // Stored for the commit step, which applies a different amount than the live
                    // preview.
                    sharpnessValue = progress;
                    // The live preview sends the raw progress to applyMin. At commit, the amount
                    // becomes progress − 7, or 1 when progress is below 8.
                    adjustFilter.applyMin(progress);
                    gpuImageView.requestRender();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (valueText != null) {
                    valueText.postDelayed(hideValueRunnable, 500);
                }
            }
        });
        // Brightness
        highlightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Highlight goes to applyMin; this slider has no value readout.
                    adjustFilter.applyMin(progress);
                    gpuImageView.requestRender();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Shadow goes to applyMax; this slider has no value readout either.
                    adjustFilter.applyMax(progress);
                    gpuImageView.requestRender();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // White Balance
        temperatureSeekBar.setOnRangeChangedListener(new RangeListener() {
            @Override
            public void onProgress(RangeSeekBar seekBar, float progress, float progress2, boolean fromUser) {
                if (fromUser) {
                    if (valueText != null && valueText.getVisibility() == View.GONE) {
                        valueText.removeCallbacks(hideValueRunnable);
                        valueText.setVisibility(View.VISIBLE);
                    }
                    // Shown as the slider value truncated to an int.
                    valueText.setText(String.valueOf((int) progress));
                }
                // Unlike the plain seek bars, this updates the filter on every change, not only on
                // user drags.
                adjustFilter.applyMin(progress);
                gpuImageView.requestRender();
            }

            @Override
            public void onStopTouch(RangeSeekBar seekBar, boolean isLeft) {
                if (valueText != null) {
                    valueText.postDelayed(hideValueRunnable, 500);
                }
            }

            @Override
            public void onStartTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });
        tintSeekBar.setOnRangeChangedListener(new RangeListener() {
            @Override
            public void onProgress(RangeSeekBar seekBar, float progress, float progress2, boolean fromUser) {
                if (fromUser) {
                    if (valueText != null && valueText.getVisibility() == View.GONE) {
                        valueText.removeCallbacks(hideValueRunnable);
                        valueText.setVisibility(View.VISIBLE);
                    }
                    valueText.setText(String.valueOf((int) progress));
                }
                // Tint updates the filter on every change, like temperature.
                adjustFilter.applyMax(progress);
                gpuImageView.requestRender();
            }

            @Override
            public void onStopTouch(RangeSeekBar seekBar, boolean isLeft) {
                if (valueText != null) {
                    valueText.postDelayed(hideValueRunnable, 500);
                }
            }

            @Override
            public void onStartTouch(RangeSeekBar seekBar, boolean isLeft) {

            }
        });

        // 需要时直接打开色调选项
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When this preference is true, the hue tab is clicked 300 ms after binding.
        boolean isNeedShowHueTab = preferences.getBoolean("is_need_show_hue_tab", false);
        if (isNeedShowHueTab) {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // performClick runs the whole hue-tab handler, including the commit and delay
                    // logic.
                    hueTabButton.performClick();
                    // Scrolls to the tab's left edge, bringing the hue tab to the start of the
                    // strip.
                    contentScroll.smoothScrollTo(hueTabButton.getLeft(), 0);
                }
            }, 300);
        }
    }

    // 给图标着色
    private static void tintIcon(Context context, int colorRes, ImageView view) {
        // Tints through the ImageView colour filter. setImageResource does not clear that filter,
        // so a tint stays until another tint replaces it.
        view.setColorFilter(context.getResources().getColor(colorRes));
    }

    // 切换选项卡
    public static void selectTab(MainS23GalaxyAdjustPhotoActivity a, View button) {
        // Resets all nine icons to their normal drawables and all labels to white, then marks only
        // the icon matching button.
        a.contrastImage.setImageResource(R.drawable.ic_contrast_icon);
        a.contrastText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
        a.saturationText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        a.brightnessImage.setImageResource(R.drawable.ic_brightness_icon);
        a.brightnessText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        a.toneImage.setImageResource(R.drawable.ic_tone_icon);
        a.toneText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        a.hslImage.setImageResource(R.drawable.ic_hsl_icon);
        a.hslText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        a.hueImage.setImageResource(R.drawable.ic_hue_icon);
        a.hueText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        a.curveImage.setImageResource(R.drawable.ic_curve_icon);
        a.curveText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        a.sharpnessImage.setImageResource(R.drawable.ic_sharpness_icon);
        a.sharpnessText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        a.whiteBalanceImage.setImageResource(R.drawable.ic_white_balance_icon);
        a.whiteBalanceText.setTextColor(a.getResources().getColor(R.color.white_text_color));

        // A button matching none of the nine icons leaves every tab unselected. Poster and art-cam
        // variants also tint every icon, the chosen one in the variant accent and the rest white;
        // saturation instead swaps drawables.
        if (button == a.contrastImage) {
            a.contrastImage.setImageResource(R.drawable.ic_contrast_select_icon);
            a.contrastText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.poster_maker_accent_color, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.art_cam_editor_accent_color, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            }
        } else if (button == a.saturationImage) {
            a.saturationImage.setImageResource(R.drawable.ic_saturation_select_icon);
            a.saturationText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                // The poster variant shows its own selected saturation drawable instead of a tint.
                a.saturationImage.setImageResource(R.drawable.poster_ic_saturation_select_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.art_ic_saturation_select_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            }
        } else if (button == a.brightnessImage) {
            a.brightnessImage.setImageResource(R.drawable.ic_brightness_select_icon);
            a.brightnessText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.poster_maker_accent_color, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.art_cam_editor_accent_color, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            }
        } else if (button == a.toneImage) {
            a.toneImage.setImageResource(R.drawable.ic_tone_select_icon);
            a.toneText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.poster_maker_accent_color, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.art_cam_editor_accent_color, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            }
        } else if (button == a.hslImage) {
            a.hslImage.setImageResource(R.drawable.ic_hsl_select_icon);
            a.hslText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.poster_maker_accent_color, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.art_cam_editor_accent_color, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            }
        } else if (button == a.hueImage) {
            a.hueImage.setImageResource(R.drawable.ic_hue_select_icon);
            a.hueText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.poster_maker_accent_color, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.art_cam_editor_accent_color, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            }
        } else if (button == a.curveImage) {
            a.curveImage.setImageResource(R.drawable.ic_curve_select_icon);
            a.curveText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.poster_maker_accent_color, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.art_cam_editor_accent_color, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            }
        } else if (button == a.sharpnessImage) {
            a.sharpnessImage.setImageResource(R.drawable.ic_sharpness_select_icon);
            a.sharpnessText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.poster_maker_accent_color, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.art_cam_editor_accent_color, a.sharpnessImage);
                tintIcon(a, R.color.text_color_white, a.whiteBalanceImage);
            }
        } else if (button == a.whiteBalanceImage) {
            a.whiteBalanceImage.setImageResource(R.drawable.ic_white_balance_select_icon);
            a.whiteBalanceText.setTextColor(a.getResources().getColor(R.color.accent_color));

            if (AppVariant.isPosterApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.poster_maker_accent_color, a.whiteBalanceImage);
            } else if (AppVariant.isArtCamApp(a.getPackageName())) {
                tintIcon(a, R.color.text_color_white, a.contrastImage);
                a.saturationImage.setImageResource(R.drawable.ic_saturation_icon);
                tintIcon(a, R.color.text_color_white, a.brightnessImage);
                tintIcon(a, R.color.text_color_white, a.toneImage);
                tintIcon(a, R.color.text_color_white, a.hslImage);
                tintIcon(a, R.color.text_color_white, a.hueImage);
                tintIcon(a, R.color.text_color_white, a.curveImage);
                tintIcon(a, R.color.text_color_white, a.sharpnessImage);
                tintIcon(a, R.color.art_cam_editor_accent_color, a.whiteBalanceImage);
            }
        }
    }

    /**
     * Everything runs inside one try that also catches OutOfMemoryError; any failure finishes the
     * screen with an error toast.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Layout and status bar choice depend on the app variant, decided from the package
            // name.
            if (AppVariant.isCutBgApp(this.getPackageName())) {
                AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_adjust_photo_for_cutbg);
            } else if (AppVariant.isPosterApp(this.getPackageName())) {
                setContentView(R.layout.activity_adjust_photo_for_poster);
                // Status bar colour is set from API 23; older versions go fullscreen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(0xFF0B0B0B);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else if (AppVariant.isCujiApp(this.getPackageName())) {
                AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_adjust_photo_for_cuji);
            } else {
                AppVariant.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
                setContentView(R.layout.activity_adjust_photo);
            }
            // Views must be bound before listeners, because the listeners read the view fields.
            bindViews();
            bindListeners();

            // originalBitmap must be set before start; otherwise the screen finishes with an error
            // toast.
            if (originalBitmap != null) {
                // Halves each side with filtering, so a 4000 × 3000 source becomes 2000 × 1500, a
                // quarter of the pixels. The static field now points to the scaled copy.
                originalBitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth() / 2, originalBitmap.getHeight() / 2, true);
                // backupBitmap and workingBitmap are separate mutable copies, so edits to
                // workingBitmap leave the halved original as it is.
                backupBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                mainImageView.setImageBitmap(workingBitmap);
                mainImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // With zoom off, mainImageView's bitmap rect stays at the fitted size that
                // adjustView and gpuImageView are placed against.
                mainImageView.setScaleEnabled(false);
                // Waits 300 ms so mainImageView can lay out and getBitmapRect can return the
                // fitted rect. If it is still null, no preview is set up.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (workingBitmap != null && mainImageView.getBitmapRect() != null) {
                                mainImageView.setVisibility(View.VISIBLE);
                                adjustView.setImage(workingBitmap, mainImageView.getBitmapRect());
                                adjustView.setVisibility(View.GONE);
                                gpuImageView.setVisibility(View.VISIBLE);
                                curveView.setVisibility(View.GONE);
                                hslView.setVisibility(View.GONE);
                                gpuImageView.setImage(workingBitmap);
                                RectF mainRect = mainImageView.getBitmapRect();
                                // gpuImageView is resized to exactly the displayed bitmap rect,
                                // rounded to whole pixels, so the GPU preview lines up with
                                // mainImageView.
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gpuImageView.getLayoutParams();
                                params.width = Math.round(mainRect.width());
                                params.height = Math.round(mainRect.height());
                                gpuImageView.setLayoutParams(params);
                                gpuImageView.setImage(workingBitmap);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, 300);
            } else {
                finish();
                ToastUtil.makeText(this, this.getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
            }

            // The window background is cleared; the layout covers it.
            getWindow().setBackgroundDrawable(null);
            // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception | OutOfMemoryError e) {
            // The catch also covers OutOfMemoryError from scaling or copying a large bitmap.
            finish();
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped, not the bitmap itself. The caller's next launch must set
        // originalBitmap again.
        if (originalBitmap != null) {
            originalBitmap = null;
        }

        if (mainImageView != null) {
            // Detaching the drawable callback and clearing the image release the view's hold on
            // the bitmap before it is recycled below.
            Drawable d = mainImageView.getDrawable();
            if (d != null)
                d.setCallback(null);
            mainImageView.setImageDrawable(null);
            mainImageView = null;
        }

        // The static copies are recycled and nulled, so a later instance never sees recycled
        // bitmaps here.
        if (backupBitmap != null && !backupBitmap.isRecycled()) {
            backupBitmap.recycle();
            backupBitmap = null;
        }

        if (workingBitmap != null && !workingBitmap.isRecycled()) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like Cancel and is consumed by returning true; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent closeActivityIntent = new Intent("finish_adjustphoto_view");
            closeActivityIntent.setPackage(getPackageName());
            sendBroadcast(closeActivityIntent);      // 发送广播退出当前Activity
            finish();
            overridePendingTransition(0, R.anim.anim_adjust_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void bindViews() {
        backButton = findViewById(R.id.back_btn);

        mainImageView = findViewById(R.id.main_image);
        adjustView = findViewById(R.id.adjust_view);
        gpuImageView = findViewById(R.id.gpuimage_view);
        // CENTER_INSIDE keeps the whole image visible inside the GPU view without cropping.
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        curveLayout = findViewById(R.id.curve_layout);
        curveView = findViewById(R.id.curveimage_view);
        hslView = findViewById(R.id.hslimage_view);

        hslTabButton = findViewById(R.id.hsl_button);
        hueTabButton = findViewById(R.id.hue_button);
        curveTabButton = findViewById(R.id.curve_button);
        sharpnessTabButton = findViewById(R.id.sharpness_button);
        brightnessTabButton = findViewById(R.id.brightness_button);
        whiteBalanceTabButton = findViewById(R.id.white_balance_button);

        cancelButton = findViewById(R.id.cancelBtn);
        doneButton = findViewById(R.id.doneBtn);

        adjustLayout = findViewById(R.id.adjust_layout);
        contentScroll = findViewById(R.id.adjust_content);

        contrastOption = findViewById(R.id.adjust_contrast);
        saturationOption = findViewById(R.id.adjust_saturation);
        brightnessOption = findViewById(R.id.adjust_brightness);
        toneOption = findViewById(R.id.adjust_tone);

        contrastImage = findViewById(R.id.contrast_image);
        saturationImage = findViewById(R.id.saturation_image);
        brightnessImage = findViewById(R.id.brightness_image);
        toneImage = findViewById(R.id.tone_image);

        hslImage = findViewById(R.id.hsl_image);
        hueImage = findViewById(R.id.hue_image);
        curveImage = findViewById(R.id.curve_image);
        sharpnessImage = findViewById(R.id.sharpness_image);
        whiteBalanceImage = findViewById(R.id.white_balance_image);

        contrastText = findViewById(R.id.contrast_text);
        saturationText = findViewById(R.id.saturation_text);
        brightnessText = findViewById(R.id.brightness_text);
        toneText = findViewById(R.id.tone_text);

        hslText = findViewById(R.id.hsl_text);
        hueText = findViewById(R.id.hue_text);
        curveText = findViewById(R.id.curve_text);
        sharpnessText = findViewById(R.id.sharpness_text);
        whiteBalanceText = findViewById(R.id.white_balance_text);

        adjustSeekBar = findViewById(R.id.adjust_seekbar);

        loadingView = findViewById(R.id.loading_image);
        valueText = findViewById(R.id.adjust_value_text);

        // Configures the paint FilterTask draws with: smooth edges, dithering and filtered bitmap
        // sampling.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // Hue Bar
        hueBar = findViewById(R.id.hue_bar);
        hueSeekBar = findViewById(R.id.hue_seekBar);
        chromaSeekBar = findViewById(R.id.chroma_seekBar);
        // White-to-red gradient colours for the chroma slider.
        hueBarColors = new int[] { Color.WHITE, Color.RED };

        // Curve RGB Bar
        curveRgbBar = findViewById(R.id.curve_rgb_bar);
        curveBarRgb = findViewById(R.id.curve_bar_rgb);
        curveBarRgbSelected = findViewById(R.id.curve_bar_rgb_selected);
        curveBarRed = findViewById(R.id.curve_bar_red);
        curveBarRedSelected = findViewById(R.id.curve_bar_red_selected);
        curveBarGreen = findViewById(R.id.curve_bar_green);
        curveBarGreenSelected = findViewById(R.id.curve_bar_green_selected);
        curveBarBlue = findViewById(R.id.curve_bar_blue);
        curveBarBlueSelected = findViewById(R.id.curve_bar_blue_selected);
        curveResetButton = findViewById(R.id.curve_bar_resetBtn);

        // Sharpness Bar
        sharpnessLayout = findViewById(R.id.sharpness_layout);
        sharpnessSeekBar = findViewById(R.id.sharpness_seekBar);

        // Brightness Bar
        brightnessLayout = findViewById(R.id.brightness_layout);
        highlightSeekBar = findViewById(R.id.highlight_seekBar);
        shadowSeekBar = findViewById(R.id.shadow_seekBar);

        // White Balance Bar
        whiteBalanceBar = findViewById(R.id.white_balance_bar);
        temperatureSeekBar = findViewById(R.id.temperature_seekBar);
        tintSeekBar = findViewById(R.id.tint_seekBar);

        // Both white-balance sliders start at 0.
        temperatureSeekBar.setProgress(0.0f);
        tintSeekBar.setProgress(0.0f);

        // HSL Bar
        hslBar = findViewById(R.id.hsl_bar);
        hslHueSeekBar = findViewById(R.id.hsl_control_hue_seekBar);
        hslSaturationSeekBar = findViewById(R.id.hsl_control_saturation_seekBar);
        hslLightnessSeekBar = findViewById(R.id.hsl_control_lightness_seekBar);
        hslRedButton = findViewById(R.id.hsl_choose_red);
        hslOrangeButton = findViewById(R.id.hsl_choose_orange);
        hslYellowButton = findViewById(R.id.hsl_choose_yellow);
        hslGreenButton = findViewById(R.id.hsl_choose_green);
        hslBlueButton = findViewById(R.id.hsl_choose_blue);
        hslIndigoButton = findViewById(R.id.hsl_choose_indigo);
        hslPurpleButton = findViewById(R.id.hsl_choose_purple);
        hslPinkButton = findViewById(R.id.hsl_choose_pink);

        // Reassigned with the same white-to-red pair, replacing the array created above.
        hueBarColors = new int[] {
                Color.WHITE, Color.RED
        };
        hslWorkHsv = new float[3];

        // Each range listener receives this activity instance.
        hslRedButton.setOnClickListener(new RedRangeClickListener(this));
        hslOrangeButton.setOnClickListener(new OrangeRangeClickListener(this));
        hslYellowButton.setOnClickListener(new YellowRangeClickListener(this));
        hslGreenButton.setOnClickListener(new GreenRangeClickListener(this));
        hslBlueButton.setOnClickListener(new BlueRangeClickListener(this));
        hslIndigoButton.setOnClickListener(new IndigoRangeClickListener(this));
        hslPurpleButton.setOnClickListener(new PurpleRangeClickListener(this));
        hslPinkButton.setOnClickListener(new PinkRangeClickListener(this));

        // The sliders are zeroed before their listeners are attached, so these first setProgress
        // calls reach no listener.
        hslHueSeekBar.setProgress(0.0f);
        hslHueSeekBar.setOnRangeChangedListener(new HueSeekListener(this));

        hslSaturationSeekBar.setProgress(0.0f);
        hslSaturationSeekBar.setOnRangeChangedListener(new SaturationSeekListener(this));

        hslLightnessSeekBar.setProgress(0.0f);
        hslLightnessSeekBar.setOnRangeChangedListener(new LightnessSeekListener(this));

        // Curve View Layout
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) curveLayout.getLayoutParams();
        // Curve area height is the screen height minus 175 dp converted to pixels.
        params.height = BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(175.0f);
        curveLayout.setLayoutParams(params);
    }

    // 更新颜色矩阵滤镜
    public static void applyColorFilter(MainS23GalaxyAdjustPhotoActivity a) {
        // combinedMatrix
        if (a.combinedMatrix == null)
            a.combinedMatrix = new ColorMatrix();

        // toneMatrix
        if (a.toneMatrix == null)
            a.toneMatrix = new ColorMatrix();

        // brightnessMatrix
        if (a.brightnessMatrix == null)
            a.brightnessMatrix = new ColorMatrix();

        // saturationMatrix
        if (a.saturationMatrix == null)
            a.saturationMatrix = new ColorMatrix();

        // contrastMatrix
        if (a.contrastMatrix == null)
            a.contrastMatrix = new ColorMatrix();

        // Only the active option's matrix is rebuilt. The others keep the state from their last
        // use, or identity if never used.
        if (a.contrastMode) {
            // Scales R, G and B by contrastValue c and adds (1 − c) × 128, so 128 stays fixed.
            // With c = 1.5, 200 becomes 300 − 64 = 236 and 50 becomes 11.
            a.contrastMatrix.set(new float[]{
                    a.contrastValue, 0, 0, 0, (1f - a.contrastValue) * 128, 0,
                    a.contrastValue, 0, 0, (1f - a.contrastValue) * 128, 0, 0,
                    a.contrastValue, 0, (1f - a.contrastValue) * 128, 0, 0, 0, 1, 0
            });
        } else if (a.saturationMode) {
            a.saturationMatrix.reset();
            // setSaturation(1) is the identity and setSaturation(0) removes all colour.
            a.saturationMatrix.setSaturation(a.saturationValue);
        } else if (a.brightnessMode) {
            a.brightnessMatrix.reset();
            // Adds brightnessValue to R, G and B; results outside 0..255 are clamped when the
            // filter is applied.
            a.brightnessMatrix.set(new float[] {
                    1, 0, 0, 0, a.brightnessValue,
                    0, 1, 0, 0, a.brightnessValue,
                    0, 0, 1, 0, a.brightnessValue,
                    0, 0, 0, 1, 0
            });
        } else if (a.toneMode) {
            a.toneMatrix.reset();

            // A positive tone adds toneValue to red. Zero or negative adds its magnitude to green:
            // −10 adds 10 to green, and 0 gives the identity.
            if (a.toneValue > 0) {
                a.toneMatrix.set(new float[] {
                        1, 0, 0, 0, a.toneValue,
                        0, 1, 0, 0, 0,
                        0, 0, 1, 0, 0,
                        0, 0, 0, 1, 0
                });
            } else {
                // The field itself is overwritten with the magnitude. The slider listener and the
                // tone option click both reload it from toneRaw before calling here.
                a.toneValue = -a.toneValue;
                a.toneMatrix.set(new float[] {
                        1, 0, 0, 0, 0,
                        0, 1, 0, 0, a.toneValue,
                        0, 0, 1, 0, 0,
                        0, 0, 0, 1, 0
                });
            }
        }

        // Each postConcat applies its matrix after the earlier ones, so pixels pass through tone,
        // then saturation, then brightness, with contrast last.
        a.combinedMatrix.reset();
        a.combinedMatrix.postConcat(a.toneMatrix);
        a.combinedMatrix.postConcat(a.saturationMatrix);
        a.combinedMatrix.postConcat(a.brightnessMatrix);
        a.combinedMatrix.postConcat(a.contrastMatrix);

        // 渲染滤镜
        a.adjustView.setColorMatrixColorFilter(new ColorMatrixColorFilter(a.combinedMatrix));
    }

    // 应用当前滤镜结果
    public static void applyPendingFilter(MainS23GalaxyAdjustPhotoActivity a) {
        // Commits every tool except mode 1 into workingBitmap and shows the result. The colour
        // options call it so mode 1 stays unbaked. Any exception leaves workingBitmap as it was.
        try {
            if (a.mode == 2) { // 色调
                // getBitmapWithFilterApplied renders the current image through the active GPU
                // filter into a new bitmap, which replaces workingBitmap.
                workingBitmap = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            } else if (a.mode == 3) { // 曲线
                workingBitmap = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            } else if (a.mode == 4) { // 锐化
                // Commit amount is sharpnessValue − 7 from 8 upward, otherwise 1. For example, 10
                // gives 3 and 5 gives 1.
                if (a.sharpnessValue >= 8)
                    a.adjustFilter.applyMin(a.sharpnessValue - 7);
                else
                    a.adjustFilter.applyMin(1.0f);

                a.gpuImageView.requestRender();
                // The render is requested first, and ReloadBitmapTask runs 150 ms later, which is
                // why callers wait 400 ms after mode 4.
                a.getWindow().getDecorView().postDelayed(new ReloadBitmapTask(a), 150);
            } else if (a.mode == 5) { // 亮度
                workingBitmap = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            } else if (a.mode == 6) { // 白平衡
                workingBitmap = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            } else if (a.mode == 7) { // HSL
                Bitmap bitmap = null;

                if (a.hslView.bitmap != null) {
                    try {
                        // Copied as mutable ARGB_8888, so workingBitmap is a separate bitmap from
                        // the one hslView holds.
                        bitmap = a.hslView.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    } catch (Exception ignored) {
                    } catch (OutOfMemoryError ignored) {
                    }
                }

                // If the copy failed, for example on OutOfMemoryError, workingBitmap keeps its
                // previous bitmap.
                if (bitmap != null)
                    workingBitmap = bitmap;
                // mainImageView is refreshed even when no copy was made.
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            }
        } catch (final Exception ignored) {
        }
    }

    // 预处理Bitmap
    public static void applyFilterAndShow(MainS23GalaxyAdjustPhotoActivity a) {
        // Makes the same commits as applyPendingFilter, but also bakes mode 1 and posts
        // ApplyBitmapTask for mode 4. Every tool tab and Done call this.
        try {
            if (a.mode == 1) { // 色彩调节
                // Mode 1 is baked before this returns, so the next step always reads the baked
                // bitmap.
                FilterTask filterTask = a.new FilterTask();
                // The AsyncTask methods are called directly, not through execute, so both run on
                // the calling thread.
                filterTask.onPostExecute(filterTask.doInBackground(workingBitmap));
            } else if (a.mode == 2) { // 色调
                workingBitmap = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            } else if (a.mode == 3) { // 曲线
                workingBitmap = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            } else if (a.mode == 4) { // 锐化
                if (a.sharpnessValue >= 8)
                    a.adjustFilter.applyMin(a.sharpnessValue - 7);
                else
                    a.adjustFilter.applyMin(1.0f);

                a.gpuImageView.requestRender();
                // ApplyBitmapTask is posted 150 ms after the render request.
                a.getWindow().getDecorView().postDelayed(new ApplyBitmapTask(a), 150);
            } else if (a.mode == 5) { // 亮度
                workingBitmap = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            } else if (a.mode == 6) { // 白平衡
                workingBitmap = a.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            } else if (a.mode == 7) { // HSL
                Bitmap bitmap = null;

                if (a.hslView.bitmap != null) {
                    try {
                        bitmap = a.hslView.bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    } catch (Exception ignored) {
                    } catch (OutOfMemoryError ignored) {
                    }
                }

                // Without a copy, workingBitmap keeps its current bitmap, and mainImageView is
                // refreshed either way.
                if (bitmap != null)
                    workingBitmap = bitmap;
                if (a.mainImageView != null) {
                    a.mainImageView.setImageBitmap(workingBitmap);
                }
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Moves the three HSL sliders to the given values, skipping any slider that is not yet bound.
     */
    public static void setHslSliders(MainS23GalaxyAdjustPhotoActivity a, float h, float s, float l) {
        if (a.hslHueSeekBar != null) {
            a.hslHueSeekBar.setProgress(h);
        }
        if (a.hslSaturationSeekBar != null) {
            a.hslSaturationSeekBar.setProgress(s);
        }
        if (a.hslLightnessSeekBar != null) {
            a.hslLightnessSeekBar.setProgress(l);
        }
    }

    /**
     * Draws the source bitmap through the combined colour matrix into a new bitmap of the same
     * size. It returns null if the source is null or recycled.
     */
    public final class FilterTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            // Stays null when the source is null or recycled, or when drawing throws;
            // onPostExecute then leaves workingBitmap alone.
            Bitmap result = null;

            try {
                if (params[0] != null && !params[0].isRecycled()) {
                    // ARGB_4444 is created as ARGB_8888 on every supported version (KitKat on), so
                    // the bake keeps 8 bits per channel.
                    Bitmap filtered = Bitmap.createBitmap(params[0].getWidth(), params[0].getHeight(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(filtered);
                    // Without a combined matrix, the shared paint keeps whatever colour filter it
                    // last had. The filter set here also stays on the paint afterwards.
                    if (combinedMatrix != null) {
                        paint.setColorFilter(new ColorMatrixColorFilter(combinedMatrix));
                    }
                    // Source and destination rects are the same full size, so pixels map one to
                    // one with no scaling.
                    canvas.drawBitmap(params[0], new Rect(0, 0, params[0].getWidth(), params[0].getHeight()),
                            new Rect(0, 0, params[0].getWidth(), params[0].getHeight()), paint);
                    result = filtered;
                }
            } catch (Exception ignored) {
            }

            return result;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result changes nothing, so a failed bake keeps the current workingBitmap and
            // view.
            if (result != null) {
                // Runs on the UI thread. The copy keeps the config of the filtered bitmap.
                workingBitmap = result.copy(result.getConfig(), true);

                if (mainImageView != null) {
                    mainImageView.setImageBitmap(workingBitmap);
                }
            }
        }
    }

}
