/*
 * Runs the vignette editing screen using views owned by the hosting activity. showControls
 * replaces the normal image with the VignetteImageView and makes the pager taller; resetState
 * undoes this and restores the default settings. One seek bar edits either intensity or feather,
 * depending on intensitySelected. Each tab button sets that flag before loading its stored value
 * into the seek bar, and onProgressChanged maps the value and passes it to the image view. A color
 * list and an absorb button choose the vignette color. The activity field must be assigned before
 * onActivityCreated, and showControls relies on views looked up there.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.VignetteColorAdapter;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;
import com.bramerel.sticker.StickerView;

import app.common.base.variant.AppVariant;
import app.util.DensityUtils;
import lib.image.core.util.BitmapUtil;
import app.math.CommonUtils;

public class VignetteFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener {
    public View rootView;
    public MainS23GalaxyEditImageActivity activity;
    public VignetteImageView vignetteImageView;
    public LinearLayout panelLayout;
    /**
     * Decides which stored value the shared seek bar edits: true for intensity, false for feather.
     */
    public boolean intensitySelected;
    /**
     * Default intensity progress. 75 maps to an intensity of 75 * 2 - 100 = 50.
     */
    public int intensityValue = 75;
    /**
     * Default feather progress. 30 maps to a feather of 1 - 30 / 100 = 0.7.
     */
    public int featherValue = 30;
    public VignetteColorAdapter colorAdapter;
    public LinearLayout intensityLayout;
    public LinearLayout featherLayout;
    public ImageView intensityImage;
    public ImageView featherImage;
    public TextView intensityText;
    public TextView featherText;
    public FrameLayout seekTouchLayout;
    public View closeView;
    public SeekBar seekBar;
    public RecyclerView colorList;
    public ImageView absorbButton;

    /**
     * reset all state
     */
    public void resetState() {
        try {
            StickerView stickerView = activity.stickerView;
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                activity.stickerView.setVisibility(View.VISIBLE);
            }
            FrameLayout stickerContainer = activity.textStickerView;
            if (stickerContainer != null && stickerContainer.getChildCount() > 0) {
                activity.textStickerView.setVisibility(View.VISIBLE);
            }
            FrameLayout tagStickerContainer = activity.tagStickerView;
            if (tagStickerContainer != null && tagStickerContainer.getChildCount() > 0) {
                activity.tagStickerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // Unlike the sticker block above, these steps are not wrapped in a try, so an exception
        // here reaches the caller.
        activity.currentMode = 0;
        activity.viewPager.setCurrentItem(0);
        activity.originalImageTouch.setVisibility(View.VISIBLE);
        vignetteImageView.setVisibility(View.GONE);
        activity.rootLayout.setVisibility(View.GONE);
        activity.headerText.setText("");
        panelLayout.setVisibility(View.GONE);
        // Defaults are written back and applied to the view, so the next session starts at
        // intensity 50 and feather 0.7 rather than the last values the user chose.
        intensityValue = 75;
        featherValue = 30;
        vignetteImageView.setVignetteIntensity(intensityValue * 2 - 100);
        vignetteImageView.setVignetteFeather(1 - featherValue / 100f);
        activity.shareIcon.setVisibility(View.GONE);
        activity.resultImageTouch.setVisibility(View.GONE);
        activity.stickerContainer.setVisibility(View.GONE);
        // The pager goes back to 70 dp tall; showControls raises it to 120 dp.
        LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        flp.height = DensityUtils.dpToPx(70.0F);
        activity.viewPager.setLayoutParams(flp);
    }

    /**
     * start show controls
     */
    public void showControls() {
        try {
            StickerView stickerView = activity.stickerView;
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                activity.stickerView.setVisibility(View.GONE);
            }
            FrameLayout stickerContainer = activity.textStickerView;
            if (stickerContainer != null && stickerContainer.getChildCount() > 0) {
                activity.textStickerView.setVisibility(View.GONE);
            }
            FrameLayout tagStickerContainer = activity.tagStickerView;
            if (tagStickerContainer != null && tagStickerContainer.getChildCount() > 0) {
                activity.tagStickerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Mode 11 is set while these controls are shown, and resetState sets it back to 0. Sticker
        // layers with content were hidden just above and stay hidden until resetState shows them
        // again.
        activity.currentMode = 11;
        activity.originalImageTouch.setImageBitmap(activity.originalBitmap);
        activity.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        activity.resultImageTouch.setImageBitmap(activity.originalBitmap);
        activity.resultImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        activity.resultImageTouch.setScaleEnabled(false);
        activity.resultImageTouch.setVisibility(View.GONE);
        // The bitmap rectangle is read after the fit-to-screen display type is set and before the
        // original view is hidden, then handed to the vignette view.
        RectF bitmapRect = activity.originalImageTouch.getBitmapRect();
        activity.originalImageTouch.setVisibility(View.GONE);
        activity.vignetteImageView.setBitmapRectF(bitmapRect);
        // The assignment inside the call stores the original bitmap as the view's source and also
        // displays it.
        activity.vignetteImageView.setImageBitmap(activity.vignetteImageView.sourceBitmap = activity.originalBitmap);
        activity.vignetteImageView.setDisplayType(it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        activity.vignetteImageView.setVisibility(View.VISIBLE);
        activity.shareIcon.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        flp.height = DensityUtils.dpToPx(120.0F);
        activity.viewPager.setLayoutParams(flp);
        // After 80 ms, feather is clicked and then intensity. Intensity therefore ends up
        // selected, with its value in the seek bar and its icon highlighted, while the intensity
        // click puts feather's tab back in the unselected look.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (featherLayout != null) {
                    featherLayout.performClick();
                }
                if (intensityLayout != null) {
                    intensityLayout.performClick();
                }
                activity.stickerContainer.setVisibility(View.VISIBLE);
                if (vignetteImageView != null) {
                    // select the adapter entry matching the current vignette color
                    int currentColor = vignetteImageView.getColor();
                    int len = colorAdapter.colors.length;
                    for (int i = 0; i < len; i++) {
                        // Each adapter entry is parsed as a hex string with a leading "#" and
                        // compared with the view's color. The first match is selected and the list
                        // refreshed; if nothing matches, the previous selection stays.
                        if (currentColor == CommonUtils.parseColorFromBuilder(CommonUtils.newBuilderWith("#"), colorAdapter.colors[i])) {
                            colorAdapter.selectedIndex = i;
                            colorAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }, 80);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and reused until onDestroyView clears rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_vignette, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            vignetteImageView = activity.vignetteImageView;
            intensityLayout = (LinearLayout) rootView.findViewById(R.id.vignette_intensity);
            featherLayout = (LinearLayout) rootView.findViewById(R.id.vignette_feather);
            intensityImage = (ImageView) rootView.findViewById(R.id.intensity_image);
            intensityText = (TextView) rootView.findViewById(R.id.intensity_text);
            featherImage = (ImageView) rootView.findViewById(R.id.feather_image);
            featherText = (TextView) rootView.findViewById(R.id.feather_text);
            intensityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before setProgress because setProgress can call
                    // onProgressChanged, which uses the flag to pick the target. In the other
                    // order, the intensity value would be written into featherValue.
                    intensitySelected = true;
                    panelLayout.setVisibility(View.VISIBLE);
                    seekBar.setProgress(intensityValue);
                    // The selected icon depends on the app variant, read from the package name.
                    // The unselected icons are the same for every variant.
                    if (AppVariant.isArtVariant(getActivity().getPackageName())) {
                        intensityImage.setImageResource(R.drawable.art_vignette_intensity_select_icon);
                    } else if (AppVariant.isPosterVariant(getActivity().getPackageName())) {
                        intensityImage.setImageResource(R.drawable.poster_vignette_intensity_select_icon);
                    } else {
                        intensityImage.setImageResource(R.drawable.vignette_intensity_select_icon);
                    }
                    intensityText.setTextColor(getResources().getColor(R.color.accent_color));
                    featherImage.setImageResource(R.drawable.vignette_feather_icon);
                    featherText.setTextColor(getResources().getColor(R.color.white_text_color));
                    activity.shareIcon.setVisibility(View.VISIBLE);
                }
            });
            featherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before setProgress for the same reason, so the loaded feather value
                    // is not written into intensityValue.
                    intensitySelected = false;
                    panelLayout.setVisibility(View.VISIBLE);
                    seekBar.setProgress(featherValue);
                    if (AppVariant.isArtVariant(getActivity().getPackageName())) {
                        featherImage.setImageResource(R.drawable.art_vignette_feather_select_icon);
                    } else if (AppVariant.isPosterVariant(getActivity().getPackageName())) {
                        featherImage.setImageResource(R.drawable.poster_vignette_feather_select_icon);
                    } else {
                        featherImage.setImageResource(R.drawable.vignette_feather_select_icon);
                    }
                    featherText.setTextColor(getResources().getColor(R.color.accent_color));
                    intensityImage.setImageResource(R.drawable.vignette_intensity_icon);
                    intensityText.setTextColor(getResources().getColor(R.color.white_text_color));
                    activity.shareIcon.setVisibility(View.VISIBLE);
                }
            });
            // These views are borrowed from the activity. The tab handlers above use panelLayout
            // and seekBar, which are only assigned here.
            panelLayout = activity.bottomLayout;
            seekTouchLayout = activity.cropContainer;
            closeView = activity.dividerView;
            seekBar = activity.blurSeekBar;
            // Tapping the divider only hides the bottom panel; the stored values and the selected
            // tab are kept.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panelLayout.setVisibility(View.GONE);
                }
            });
            // forward touches on the container to the seek bar, clamped to its width
            seekTouchLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        Rect hbound = new Rect();
                        seekBar.getHitRect(hbound);
                        // y is pinned to the seek bar's vertical middle. x is shifted by its left
                        // edge and clamped. For example, with left 32 and width 500, a touch at 10
                        // becomes 0 and one at 600 becomes 500.
                        float y = hbound.top + hbound.height() / 2;
                        float x = event.getX() - hbound.left;
                        if (x < 0)
                            x = 0;
                        else if (x > hbound.width())
                            x = hbound.width();
                        MotionEvent evt = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(),
                                x, y, event.getMetaState());
                        // Returns whether the seek bar consumed the event. On any exception the
                        // touch is left unconsumed.
                        return seekBar.onTouchEvent(evt);
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
            seekBar.setOnSeekBarChangeListener(this);
            panelLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch that reaches the panel itself stops it from falling
                    // through to the views underneath.
                    return true;
                }
            });
            absorbButton = (ImageView) rootView.findViewById(R.id.absorb_color_btn);
            colorList = (RecyclerView) rootView.findViewById(R.id.color_list);
            colorAdapter = new VignetteColorAdapter(getContext());
            colorList.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            colorList.setAdapter(colorAdapter);
            absorbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures what the original image view currently draws and gives it to the
                    // color-picking overlay. Setting selectedIndex to -1 then clears the list's
                    // highlight.
                    Bitmap absorbBitmap = BitmapUtil.getViewBitmap(activity.originalImageTouch);
                    activity.absorbColorView.setAbsorbBitmap(absorbBitmap);
                    activity.absorbColorView.setVisibility(View.VISIBLE);
                    colorAdapter.selectedIndex = -1;
                    colorAdapter.notifyDataSetChanged();
                }
            });
            colorAdapter.setOnColorItemClickListener(new VignetteColorAdapter.OnColorItemClickListener() {
                @Override
                public void onColorItemClick(int color) {
                    // A picked color goes straight to the vignette view; no stored field records
                    // it.
                    vignetteImageView.setVignetteColor(color);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling rootView forces re-inflation. The panel, seek bar and touch container references
        // are kept.
        if (rootView != null) {
            rootView = null;
        }
        if (featherLayout != null) {
            featherLayout = null;
        }
        if (intensityLayout != null) {
            intensityLayout = null;
        }
        if (featherImage != null) {
            featherImage = null;
        }
        if (intensityImage != null) {
            intensityImage = null;
        }
        if (featherText != null) {
            featherText = null;
        }
        if (intensityText != null) {
            intensityText = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is routed by intensitySelected, including the ones caused by setProgress in
        // the tab handlers. Intensity progress p becomes 2p - 100, so 75 gives 50 and 0 gives
        // -100. Feather progress p becomes 1 - p / 100, so 30 gives 0.7 and 100 gives 0.
        if (intensitySelected) {
            intensityValue = progress;
            vignetteImageView.setVignetteIntensity(intensityValue * 2 - 100);
        } else {
            featherValue = progress;
            vignetteImageView.setVignetteFeather(1 - featherValue / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
