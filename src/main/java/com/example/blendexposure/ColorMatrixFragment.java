/*
 * Lets the user tune contrast, saturation, brightness and tone of the image in the host activity's
 * ExposureView with one shared seek bar. Tapping one of four adjust buttons selects it, highlights
 * it, moves the bar to that adjustment's stored progress and reapplies the filter. Dragging the
 * bar updates that adjustment's progress and value, then calls handleColorMatrix.
 * handleColorMatrix rebuilds only the selected adjustment's matrix, keeps the other three, and
 * joins all four into one ColorMatrixColorFilter on the view. onActivityCreated wires the buttons
 * and the activity's seek bar widgets, and needs rootView from onCreateView and a non-null
 * activity.
 */
package com.example.blendexposure;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;

public class ColorMatrixFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	public View rootView;
	public ExposureView exposureView;
	public Bitmap bitmapCopy;
	/**
	 * Each adjustment keeps its own matrix, so switching to another adjustment keeps earlier
	 * edits. combinedMatrix is their product and is rebuilt on every handleColorMatrix call. All
	 * five start null and are created there on first use.
	 */
	public ColorMatrix brightnessMatrix, saturationMatrix, toneMatrix, contrastMatrix, combinedMatrix;
	public Paint paint;
	public LinearLayout seekbarLayout;
	public FrameLayout seekbarTouchLayout;
	public SeekBar seekBar;
	public TextView progressText;
    public LinearLayout contrastButton, saturationButton, brightnessButton, toneButton;
    public ImageView contrastImage, saturationImage, brightnessImage, toneImage;
    public TextView contrastText, saturationText, brightnessText, toneText;
    /**
     * Values fed to the matrices. Contrast and saturation are multipliers (progress / 100).
     * Brightness is an offset added to each RGB channel. Tone is an offset added to red or green,
     * depending on its sign.
     */
    public float toneValue = 0, brightnessValue = 0, saturationValue = 0, contrastValue = 0;
    /**
     * onClick leaves exactly one flag true. handleColorMatrix rebuilds only the matrix for that
     * flag, and onProgressChanged updates only its value.
     */
    public boolean contrastSelected, saturationSelected, brightnessSelected, toneSelected;
	/**
	 * Progress is stored in each adjustment's own units. Contrast and saturation run 0..200, and
	 * brightness runs -50..50. Tone runs -20..20. The defaults are the neutral values, which give
	 * identity matrices.
	 */
	public float contrastProgress = 100;
	public float saturationProgress = 100;
	public float brightnessProgress = 0;
	public float toneProgress = 0;
    /**
     * Host activity that supplies exposureView and the seek bar widgets. It must be assigned
     * before onActivityCreated, or no listeners are attached.
     */
    public MainS23GalaxyExposureChangeActivity activity;
	// Fades out and hides the progress label
	public Runnable hideProgressTextRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(500);
				// Visibility turns GONE at once, and onProgressChanged tests for GONE to show the
				// label again on the next drag.
				progressText.startAnimation(animation);
				progressText.setVisibility(View.GONE);
			} catch (Exception localException) {
			}
		}
	};
	
	/**
	 * Puts all four buttons back to their unselected icon and white label. Any view still null, as
	 * before onActivityCreated, is skipped. Selection flags and matrices are left as they are.
	 */
	public void resetAdjustButtons() {
        ImageView contrastIcon;
        if ((contrastIcon = this.contrastImage) != null) {
            contrastIcon.setImageResource(R.drawable.adjust_contrast_icon);
        }
        TextView contrastLabel;
        if ((contrastLabel = this.contrastText) != null) {
            CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, contrastLabel);
        }
        ImageView saturationIcon;
        if ((saturationIcon = this.saturationImage) != null) {
            saturationIcon.setImageResource(R.drawable.adjust_saturation_icon);
        }
        TextView saturationLabel;
        if ((saturationLabel = this.saturationText) != null) {
            CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, saturationLabel);
        }
        ImageView brightnessIcon;
        if ((brightnessIcon = this.brightnessImage) != null) {
            brightnessIcon.setImageResource(R.drawable.adjust_brightness_icon);
        }
        TextView brightnessLabel;
        if ((brightnessLabel = this.brightnessText) != null) {
            CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, brightnessLabel);
        }
        ImageView toneIcon;
        if ((toneIcon = this.toneImage) != null) {
            toneIcon.setImageResource(R.drawable.adjust_tone_icon);
        }
        TextView toneLabel;
        if ((toneLabel = this.toneText) != null) {
            CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, toneLabel);
        }
    }

    // Rebuilds the matrix of the selected adjustment and applies the combined filter
    public void handleColorMatrix() {
        if (this.combinedMatrix == null) {
            this.combinedMatrix = new ColorMatrix();
        }
        if (this.toneMatrix == null) {
            this.toneMatrix = new ColorMatrix();
        }
        if (this.brightnessMatrix == null) {
            this.brightnessMatrix = new ColorMatrix();
        }
        if (this.saturationMatrix == null) {
            this.saturationMatrix = new ColorMatrix();
        }
        if (this.contrastMatrix == null) {
            this.contrastMatrix = new ColorMatrix();
        }
        // Only the first true flag, checked in the order contrast, saturation, brightness, tone,
        // is rebuilt. If none is set, every matrix stays as it was, which is identity right after
        // creation.
        if (this.contrastSelected) {
            float scale = this.contrastValue;
            // Contrast scales each RGB channel by scale and adds (1 - scale) * 128 so that mid-gray
            // 128 stays fixed. Example: scale = 1.5 gives offset -64, so 128 maps to 128 and 200
            // maps to 236.
            float offset = (1.0f - scale) * 128.0f;
            this.contrastMatrix.set(new float[]{scale, 0.0f, 0.0f, 0.0f, offset, 0.0f, scale, 0.0f, 0.0f, offset, 0.0f, 0.0f, scale, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        } else if (this.saturationSelected) {
            this.saturationMatrix.reset();
            // saturationValue runs 0..2. 0 gives grayscale, 1 leaves colors unchanged and 2
            // strengthens them.
            this.saturationMatrix.setSaturation(this.saturationValue);
        } else if (this.brightnessSelected) {
            this.brightnessMatrix.reset();
            // brightnessValue goes into the offset column of the R, G and B rows. Example: 20
            // turns a channel value of 100 into 120, with results clamped to 0..255.
            this.brightnessMatrix.set(new float[]{1, 0.0f, 0.0f, 0.0f, this.brightnessValue, 0.0f, 1, 0.0f, 0.0f, this.brightnessValue, 0.0f, 0.0f, 1, 0.0f, this.brightnessValue, 0.0f, 0.0f, 0.0f, 1, 0.0f});
        } else if (this.toneSelected) {
            this.toneMatrix.reset();
            float tone = this.toneValue;
            // A positive tone adds to the red offset (array index 4). A negative tone adds its
            // magnitude to the green offset (index 9). Example: tone -10 adds 10 to green.
            if (tone > 0.0f) {
                this.toneMatrix.set(new float[]{1, 0.0f, 0.0f, 0.0f, tone, 0.0f, 1, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1, 0.0f});
            } else {
                float negatedTone = -tone;
                // toneValue loses its sign here. onClick and onProgressChanged reassign it from
                // the signed toneProgress before each call, so the sign comes back.
                this.toneValue = negatedTone;
                this.toneMatrix.set(new float[]{1, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1, 0.0f, 0.0f, negatedTone, 0.0f, 0.0f, 1, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1, 0.0f});
            }
        }
        // postConcat(m) makes this matrix m times itself. Pixels therefore pass through tone
        // first, then saturation, then brightness, and contrast last.
        this.combinedMatrix.reset();
        this.combinedMatrix.postConcat(this.toneMatrix);
        this.combinedMatrix.postConcat(this.saturationMatrix);
        this.combinedMatrix.postConcat(this.brightnessMatrix);
        this.combinedMatrix.postConcat(this.contrastMatrix);
        // Covers a call made before onActivityCreated has stored the view, which needs activity to
        // be set.
        if (this.exposureView == null) {
            this.exposureView = activity.exposureView;
        }
        CommonUtils.newBuilderWith("handleColorMatrix: ").append(this.combinedMatrix.getArray()).toString();
        // A new filter is built on every call so the view picks up the current matrix values.
        this.exposureView.setColorMatrixColorFilter(new ColorMatrixColorFilter(this.combinedMatrix));
    }

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Keeps an immutable ARGB_8888 copy of the activity's static result bitmap, but only when
		// one exists.
		if (MainS23GalaxyExposureChangeActivity.resultBitmap != null) {
			bitmapCopy = MainS23GalaxyExposureChangeActivity.resultBitmap.copy(
					Bitmap.Config.ARGB_8888, false);
		}
        // Every step below depends on the host activity. With activity null, the buttons and the
        // bar get no listeners.
        if (activity != null) {
            exposureView = activity.exposureView;

            contrastButton = rootView.findViewById(R.id.adjust_contrast);
            saturationButton = rootView.findViewById(R.id.adjust_saturation);
            brightnessButton = rootView.findViewById(R.id.adjust_brightness);
            toneButton = rootView.findViewById(R.id.adjust_tone);
            contrastImage = rootView.findViewById(R.id.contrast_image);
            saturationImage = rootView.findViewById(R.id.saturation_image);
            brightnessImage = rootView.findViewById(R.id.brightness_image);
            toneImage = rootView.findViewById(R.id.tone_image);
            contrastText = rootView.findViewById(R.id.contrast_text);
            saturationText = rootView.findViewById(R.id.saturation_text);
            brightnessText = rootView.findViewById(R.id.brightness_text);
            toneText = rootView.findViewById(R.id.tone_text);
            contrastButton.setOnClickListener(this);
            saturationButton.setOnClickListener(this);
            brightnessButton.setOnClickListener(this);
            toneButton.setOnClickListener(this);
            seekbarLayout = activity.adjustSeekbarLayout;
            seekbarTouchLayout = activity.adjustSeekbarTouchLayout;
            seekBar = activity.adjustSeekBar;
            progressText = activity.adjustProgressText;
            // Forwards touches on the surrounding layout to the seek bar, clamped to its width
            seekbarTouchLayout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        Rect rect = new Rect();
                        seekBar.getHitRect(rect);
                        // The forwarded event uses the vertical center of the bar's hit rect. x is
                        // measured from the rect's left edge and clamped to 0..width. Example:
                        // with left 40 and width 600, a touch at 20 becomes 0 and a touch at 700
                        // becomes 600.
                        float centerY = (float) (rect.top + (rect.height() / 2));
                        float x = motionEvent.getX() - ((float) rect.left);
                        if (x < 0.0f) {
                            x = 0.0f;
                        } else if (x > ((float) rect.width())) {
                            x = (float) rect.width();
                        }
                        return seekBar.onTouchEvent(MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), x, centerY, motionEvent.getMetaState()));
                    } catch (Exception e) {
                        // On any exception the touch is reported as not consumed.
                        return false;
                    }
                }
            });
            seekBar.setOnSeekBarChangeListener(this);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
        }
    }

	@Override
	public void onClick(View v) {
		if (v == contrastButton) {
			contrastSelected = true;
			saturationSelected = false;
			brightnessSelected = false;
			toneSelected = false;
			seekbarLayout.setVisibility(View.VISIBLE);
			// The bar shows 0..100, while contrastProgress runs 0..200. Example: the default 100
			// places the bar at 50.
			seekBar.setProgress(Math.round(contrastProgress * 1f / 200 * 100));
			contrastImage.setImageResource(R.drawable.adjust_contrast_select_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.accent_color, contrastText);
			saturationImage.setImageResource(R.drawable.adjust_saturation_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, saturationText);
			brightnessImage.setImageResource(R.drawable.adjust_brightness_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, brightnessText);
			toneImage.setImageResource(R.drawable.adjust_tone_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, toneText);
			// A value of 1.0 at progress 100 makes the contrast matrix identity, because the
			// offset (1 - 1) * 128 is 0.
			contrastValue = (float) (contrastProgress * 1f / 100.0);
			handleColorMatrix();
		} else if (v == this.saturationButton) {
			contrastSelected = false;
			saturationSelected = true;
			brightnessSelected = false;
			toneSelected = false;
			seekbarLayout.setVisibility(View.VISIBLE);
			// The same halving as contrast applies. The default 100 gives bar 50 and
			// saturationValue 1.
			seekBar.setProgress(Math.round(saturationProgress * 1f / 200 * 100));
			contrastImage.setImageResource(R.drawable.adjust_contrast_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, contrastText);
			saturationImage.setImageResource(R.drawable.adjust_saturation_select_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.accent_color, saturationText);
			brightnessImage.setImageResource(R.drawable.adjust_brightness_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, brightnessText);
			toneImage.setImageResource(R.drawable.adjust_tone_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, toneText);
			saturationValue = saturationProgress * 1f / 100;
			handleColorMatrix();
		} else if (v == this.brightnessButton) {
			contrastSelected = false;
			saturationSelected = false;
			brightnessSelected = true;
			toneSelected = false;
			seekbarLayout.setVisibility(View.VISIBLE);
			// brightnessProgress -50..50 is shifted by 50 onto the 0..100 bar. Example: 0 gives
			// 50.
			seekBar.setProgress(Math.round((brightnessProgress + 50) * 1f / 100 * 100));
			contrastImage.setImageResource(R.drawable.adjust_contrast_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, contrastText);
			saturationImage.setImageResource(R.drawable.adjust_saturation_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, saturationText);
			brightnessImage.setImageResource(R.drawable.adjust_brightness_select_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.accent_color, brightnessText);
			toneImage.setImageResource(R.drawable.adjust_tone_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, toneText);
			brightnessValue = brightnessProgress * 1f;
			handleColorMatrix();
		} else if (v == this.toneButton) {
			contrastSelected = false;
			saturationSelected = false;
			brightnessSelected = false;
			toneSelected = true;
			seekbarLayout.setVisibility(View.VISIBLE);
			// Tone -20..20 maps to (tone + 20) / 40 * 100. Example: 10 gives 75, and 0 gives 50.
			seekBar.setProgress(Math.round((toneProgress + 20) * 1f / 40 * 100));
			contrastImage.setImageResource(R.drawable.adjust_contrast_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, contrastText);
			saturationImage.setImageResource(R.drawable.adjust_saturation_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, saturationText);
			brightnessImage.setImageResource(R.drawable.adjust_brightness_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.white_text_color, brightnessText);
			toneImage.setImageResource(R.drawable.adjust_tone_select_icon);
			CommonUtils.applyTextColorFromFragment(this, R.color.accent_color, toneText);
			// toneValue is reassigned from the signed toneProgress here, which restores the sign
			// handleColorMatrix may have dropped.
			toneValue = toneProgress;
			handleColorMatrix();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view is inflated once and the same instance is returned on later calls.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_colormatrix, null);
		}
		return rootView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress calls from onClick arrive with fromUser false. That keeps them from
		// overwriting the stored progress of the newly selected adjustment.
		if (fromUser) {
			if ((progressText != null) && (progressText.getVisibility() == View.GONE)) {
				// A pending hide is removed before the label is shown again, so it does not vanish
				// during the drag.
				progressText.removeCallbacks(hideProgressTextRunnable);
				progressText.setVisibility(View.VISIBLE);
			}
            if (progressText != null) {
                progressText.setText(String.valueOf(progress));
            }
            if (contrastSelected) {
                // This is the inverse of the mapping in onClick: bar position progress gives 2 * progress,
                // so 50 gives 100.
                contrastProgress = progress * 2.0f;
                contrastValue = (float) (contrastProgress * 1f / 100.0);
            } else if (saturationSelected) {
                // Bar 0..100 gives saturation progress 0..200 and a value of 0..2. Example:
                // progress 25 gives 50, then 0.5.
                saturationProgress = progress * 2.0f;
                this.saturationValue = saturationProgress * 1f / 100;
            } else if (brightnessSelected) {
                // Example: bar 80 gives a brightness progress of 30, which adds 30 to each RGB
                // channel.
                brightnessProgress = progress - 50;
                brightnessValue = brightnessProgress * 1f;
            } else if (toneSelected) {
                // Bar position 0..100 gives a tone of -20..20. Example: progress = 75 gives 10.
                toneProgress = progress * 0.4f - 20;
                toneValue = toneProgress;
            }
            handleColorMatrix();
        }
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		if (progressText != null) {
			// The label hides 500 ms after the finger lifts, unless a new drag shows it again
			// first.
			progressText.postDelayed(hideProgressTextRunnable, 500);
		}
	}
}
