/*
 * Runs the skin tone page: releasing the slider calls applyTone, which tints srcPixels into
 * dstPixels and shows the result as a fresh ARGB_8888 preview. srcPixels, dstPixels, bitmapWidth
 * and bitmapHeight are filled outside this class, and until srcPixels is set applyTone does
 * nothing. reset puts the slider back to 50 and drops the buffers and the preview.
 */
package image.beauty.com.imagebeauty.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.camera.iphone11.pro.R;

import app.util.DensityUtils;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import image.beauty.com.imagebeauty.points.BlushKeyPoint;

/**
 * Skin tone page: the slider (middle = unchanged) warms skin pixels towards a tan above the
 * middle and cools them towards a pale tone below it. Skin pixels are those with
 * r > 95, g > 40, b > 20, r > g, r > b and r - min(g, b) > 15.
 */
public class SkinColorFragment extends BaseFragment {
    public View rootView;
    public MainS23GalaxyBeautyActivity activity;
    public SeekBar skinSeekBar;
    public int bitmapWidth, bitmapHeight;
    /**
     * Both arrays hold bitmapWidth * bitmapHeight ARGB pixels, row after row, since setPixels
     * reads them with stride bitmapWidth.
     */
    public int[] srcPixels, dstPixels;
    public Bitmap previewBitmap;

    public void reset() {
        if (this.activity.originalImageView != null) {
            this.activity.originalImageView.setVisibility(View.VISIBLE);
        }
        if (this.activity.resultImageView != null) {
            this.activity.resultImageView.setVisibility(View.VISIBLE);
        }
        if (this.skinSeekBar != null) {
            // 50 is the middle, where tintSkin's amount is 0 and no pixel changes.
            this.skinSeekBar.setProgress(50);
        }
        this.activity.originalImageTouch.setScaleEnabled(true);
        BlushKeyPoint.recycleBitmap(this.previewBitmap);
        this.previewBitmap = null;
        // With srcPixels null, applyTone returns at once until the buffers are filled again.
        this.srcPixels = null;
        this.dstPixels = null;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.activity.compareButton.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dp2px(5.0F);
        this.activity.compareButton.setLayoutParams(layoutParams);
    }

    /** Tints the skin pixels of srcPixels into dstPixels for slider value progress (0..100). */
    public static void tintSkin(int[] source, int[] target, int progress) {
        // Maps 0..100 to -1..1. Example: progress 75 gives 0.5, so red +10, green +2 (2.5
        // truncated) and blue -10, turning skin (200, 150, 120) into (210, 152, 110). Progress 0
        // gives -1: red -20, green -5, blue +20.
        float amount = (progress - 50) / 50f;
        for (int i = 0; i < source.length; i++) {
            int color = source[i];
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            // Tested on each untouched source pixel, so the result never depends on earlier slider
            // values.
            if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15) {
                r = clamp(r + (int) (20 * amount));
                g = clamp(g + (int) (5 * amount));
                b = clamp(b - (int) (20 * amount));
                // The alpha byte is kept from the source pixel.
                target[i] = (color & 0xff000000) | (r << 16) | (g << 8) | b;
            } else {
                target[i] = color;
            }
        }
    }

    private static int clamp(int value) {
        // Keeps each channel in 0..255 so a shifted value cannot carry into the neighbouring byte
        // when packed.
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /** Renders the tone for the slider's value and shows it. */
    public void applyTone() {
        if (this.srcPixels == null || this.activity == null) {
            return;
        }
        tintSkin(this.srcPixels, this.dstPixels, this.skinSeekBar.getProgress());
        Bitmap bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(this.dstPixels, 0, this.bitmapWidth, 0, 0, this.bitmapWidth, this.bitmapHeight);
        // The previous preview is recycled and replaced so only one preview bitmap is held at a
        // time.
        BlushKeyPoint.recycleBitmap(this.previewBitmap);
        this.previewBitmap = bitmap;
        this.activity.originalImageTouch.setImageBitmap(bitmap);
        this.activity.shareIcon.setVisibility(View.VISIBLE);
        this.activity.compareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        this.skinSeekBar = (SeekBar) this.rootView.findViewById(R.id.skin_color_seekbar);
        this.skinSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The tone is rendered once when the finger lifts, not on each progress step.
                applyTone();
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_beauty_skin_color, group, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BlushKeyPoint.recycleBitmap(this.previewBitmap);
        this.activity = null;
        this.rootView = null;
    }
}
