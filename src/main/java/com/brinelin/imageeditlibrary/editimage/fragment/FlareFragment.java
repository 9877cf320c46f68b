/*
 * Runs a flare-overlay editing mode inside the host editing activity, sharing that activity's
 * views and original bitmap. enterFlareMode hides non-empty sticker layers, keeps a mutable copy
 * of the original bitmap and, after an 80 ms delay, reads the on-screen image rect, swaps the
 * touch image view for the flare view and clicks the first option. Each option click gives the
 * flare view the copy, a decoded flare drawable and that rect at full alpha, and the seek bar then
 * changes the overlay alpha. exitFlareMode undoes the view changes and, unless originalShown is
 * set, reloads the copy into the activity.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.FlareView;
import com.bramerel.sticker.StickerView;

import app.util.DensityUtils;

/**
 * activity must be assigned before onActivityCreated runs; otherwise no widget is looked up or
 * wired, and the option fields stay null.
 */
public class FlareFragment extends BaseEditFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

	// Assigned by the hosting activity
	public MainS23GalaxyEditImageActivity activity;
	
	public View rootView;
	public SeekBar alphaSeekBar;
	public TextView alphaText;
	
	public FlareView flareView;
	/**
	 * Mutable copy of the activity's bitmap made on entry, used as the flare view's base image and
	 * handed back to the activity on exit. If the activity bitmap is null, the field keeps
	 * whatever it held before.
	 */
	public Bitmap originalBitmap;
	/**
	 * Null until the delayed runnable in enterFlareMode finds a rect; onClick passes it to the
	 * flare view as-is.
	 */
	public RectF flareRect;
    public FrameLayout flareOption1;
	public FrameLayout flareOption2;
	public FrameLayout flareOption3;
	public FrameLayout flareOption4;
	public FrameLayout flareOption5;
	public FrameLayout flareOption6;
	
	/**
	 * When true, exitFlareMode only re-shows the image view instead of reloading the copied
	 * bitmap; exit always resets it to false.
	 */
	public boolean originalShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused across calls until onDestroyView clears it.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_edit_image_flare, null);
		}
		return rootView;
	}

	public void enterFlareMode() {
		// Only layers that have content are hidden, matching the checks in exitFlareMode; any
		// exception is swallowed so the mode is still entered.
		try {
            // Hide the existing stickers
	    	StickerView mStickerView = activity.stickerView;
			if(mStickerView!=null && mStickerView.getStickerCount()>0){
				mStickerView.setVisibility(View.GONE);
			}

            FrameLayout tempTextStickerView = activity.textStickerView;
            if(tempTextStickerView!=null && tempTextStickerView.getChildCount()>0){
				tempTextStickerView.setVisibility(View.GONE);
			}

            FrameLayout tempTagStickerView = activity.tagStickerView;
            if(tempTagStickerView!=null && tempTagStickerView.getChildCount()>0){
                tempTagStickerView.setVisibility(View.GONE);
            }

		} catch (Exception e) {
		}

		// exitFlareMode sets this back to 0.
		activity.currentMode = 15;

		// Redraw the original touchable image view
		activity.originalImageTouch.setImageBitmap(activity.originalBitmap);
        activity.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		if(activity.originalBitmap!=null) {
			// The copy is mutable (true), so later drawing cannot touch the activity's own bitmap
			// object.
			originalBitmap = activity.originalBitmap.copy(activity.originalBitmap.getConfig(), true);
		}

		// Get rect of the original touchable image view
        Handler mHandler = new Handler();
		// The delay gives the image view time to lay out the new bitmap with FIT_TO_SCREEN before
		// its bitmap rect is read. If the rect is null, the view swap and default selection are
		// skipped and the image view stays visible.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				RectF rect = activity.originalImageTouch.getBitmapRect();
				if(rect!=null) {
					flareRect = rect;
					
					activity.originalImageTouch.setVisibility(View.GONE); // Hide the original touchable image view to show flare view
					flareView.setVisibility(View.VISIBLE); 
					
					// Make the default selection
			        flareOption1.performClick();
				}
			}
		}, 80L);

		activity.shareIcon.setVisibility(View.VISIBLE);
		activity.stickerContainer.setVisibility(View.GONE);
		
		// Enlarge the bottom tool bar
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)activity.viewPager.getLayoutParams();
		llp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		// Flare mode needs a taller bar for the options and slider; exitFlareMode shrinks it back
		// to 70 dp.
		llp.height = DensityUtils.dpToPx(125.0F);
		activity.viewPager.setLayoutParams(llp);
	}
	public void exitFlareMode() {
		try {
            // Show the existing stickers again
            StickerView mStickerView = activity.stickerView;
            if(mStickerView!=null && mStickerView.getStickerCount()>0){
                mStickerView.setVisibility(View.VISIBLE);
            }

            FrameLayout tempTextStickerView = activity.textStickerView;
            if(tempTextStickerView!=null && tempTextStickerView.getChildCount()>0){
                tempTextStickerView.setVisibility(View.VISIBLE);
            }

            FrameLayout tempTagStickerView = activity.tagStickerView;
            if(tempTagStickerView!=null && tempTagStickerView.getChildCount()>0){
                tempTagStickerView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }

		activity.currentMode = 0;
		
		activity.viewPager.setCurrentItem(0);
		
		// Both branches end with the image view visible; only the else branch first hands the
		// copied bitmap back through onBitmapLoaded.
		if(originalShown) {
			activity.originalImageTouch.setVisibility(View.VISIBLE);
		}else {
			activity.onBitmapLoaded(originalBitmap);
			activity.originalImageTouch.setVisibility(View.VISIBLE);
		}
		if(alphaText != null){
			alphaText.setVisibility(View.GONE);
		}
		
		// The flare view's cache is released before it is hidden.
		flareView.destroyCacheBitmap();
		flareView.setVisibility(View.GONE);
		activity.rootLayout.setVisibility(View.GONE);
		activity.headerText.setText("");
		activity.shareIcon.setVisibility(View.GONE);
		originalShown = false;
		
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)activity.viewPager.getLayoutParams();
		llp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		llp.height = DensityUtils.dpToPx(70.0F);
		activity.viewPager.setLayoutParams(llp);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (activity != null) {
			flareView = activity.flareView;
			alphaText = activity.counterText;
			
			// rootView comes from onCreateView, which runs before this callback.
			alphaSeekBar = (SeekBar) rootView.findViewById(R.id.flare_alpha_seekbar);
			flareOption1 = (FrameLayout) rootView.findViewById(R.id.flare_1);
			flareOption2 = (FrameLayout) rootView.findViewById(R.id.flare_2);
			flareOption3 = (FrameLayout) rootView.findViewById(R.id.flare_3);
			flareOption4 = (FrameLayout) rootView.findViewById(R.id.flare_4);
			flareOption5 = (FrameLayout) rootView.findViewById(R.id.flare_5);
			flareOption6 = (FrameLayout) rootView.findViewById(R.id.flare_6);
			
			alphaSeekBar.setOnSeekBarChangeListener(this);
			
			flareOption1.setOnClickListener(this);
			flareOption2.setOnClickListener(this);
			flareOption3.setOnClickListener(this);
			flareOption4.setOnClickListener(this);
			flareOption5.setOnClickListener(this);
			flareOption6.setOnClickListener(this);
			
			// A programmatic setProgress reports fromUser as false, so onProgressChanged leaves
			// the flare view and counter untouched here.
			alphaSeekBar.setProgress(255);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing these lets the next onCreateView inflate a fresh layout; flareView and
		// alphaText belong to the activity and are kept.
		if (rootView != null) {
			rootView = null;
		}
		if (alphaSeekBar != null) {
			alphaSeekBar = null;
		}
		if (flareOption1 != null) {
			flareOption1 = null;
		}
		if (flareOption2 != null) {
			flareOption2 = null;
		}
		if (flareOption3 != null) {
			flareOption3 = null;
		}
		if (flareOption4 != null) {
			flareOption4 = null;
		}
		if (flareOption5 != null) {
			flareOption5 = null;
		}
		if (flareOption6 != null) {
			flareOption6 = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The six branches differ only in the flare drawable and which option gets the highlight
		// background; the other five get background 0. The drawable is decoded again on every
		// click. The slider is reset to 255 without firing the user path, so alpha is also set to
		// 255 explicitly.
		if(v==flareOption1) {
			alphaSeekBar.setProgress(255);
			flareView.setImageRect(flareRect);
			flareView.setBitmaps(originalBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.flare_1));
			flareView.setAlpha(255);
			
			flareOption1.setBackgroundResource(R.drawable.shape_fliter_item_bg);
			flareOption2.setBackgroundResource(0);
			flareOption3.setBackgroundResource(0);
			flareOption4.setBackgroundResource(0);
			flareOption5.setBackgroundResource(0);
			flareOption6.setBackgroundResource(0);
			
			flareView.invalidate();
		}else if(v==flareOption2) {
			alphaSeekBar.setProgress(255);
			flareView.setImageRect(flareRect);
			flareView.setBitmaps(originalBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.flare_2));
			flareView.setAlpha(255);
			
			flareOption1.setBackgroundResource(0);
			flareOption2.setBackgroundResource(R.drawable.shape_fliter_item_bg);
			flareOption3.setBackgroundResource(0);
			flareOption4.setBackgroundResource(0);
			flareOption5.setBackgroundResource(0);
			flareOption6.setBackgroundResource(0);
			
			flareView.invalidate();
		}else if(v==flareOption3) {
			alphaSeekBar.setProgress(255);
			flareView.setImageRect(flareRect);
			flareView.setBitmaps(originalBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.flare_3));
			flareView.setAlpha(255);
			
			flareOption1.setBackgroundResource(0);
			flareOption2.setBackgroundResource(0);
			flareOption3.setBackgroundResource(R.drawable.shape_fliter_item_bg);
			flareOption4.setBackgroundResource(0);
			flareOption5.setBackgroundResource(0);
			flareOption6.setBackgroundResource(0);
			
			flareView.invalidate();
		}else if(v==flareOption4) {
			alphaSeekBar.setProgress(255);
			flareView.setImageRect(flareRect);
			flareView.setBitmaps(originalBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.flare_4));
			flareView.setAlpha(255);
			
			flareOption1.setBackgroundResource(0);
			flareOption2.setBackgroundResource(0);
			flareOption3.setBackgroundResource(0);
			flareOption4.setBackgroundResource(R.drawable.shape_fliter_item_bg);
			flareOption5.setBackgroundResource(0);
			flareOption6.setBackgroundResource(0);
			
			flareView.invalidate();
		}else if(v==flareOption5) {
			alphaSeekBar.setProgress(255);
			flareView.setImageRect(flareRect);
			flareView.setBitmaps(originalBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.flare_5));
			flareView.setAlpha(255);
			
			flareOption1.setBackgroundResource(0);
			flareOption2.setBackgroundResource(0);
			flareOption3.setBackgroundResource(0);
			flareOption4.setBackgroundResource(0);
			flareOption5.setBackgroundResource(R.drawable.shape_fliter_item_bg);
			flareOption6.setBackgroundResource(0);
			
			flareView.invalidate();
		}else if(v==flareOption6) {
			alphaSeekBar.setProgress(255);
			flareView.setImageRect(flareRect);
			flareView.setBitmaps(originalBitmap, BitmapFactory.decodeResource(getResources(), R.drawable.flare_6));
			flareView.setAlpha(255);
			
			flareOption1.setBackgroundResource(0);
			flareOption2.setBackgroundResource(0);
			flareOption3.setBackgroundResource(0);
			flareOption4.setBackgroundResource(0);
			flareOption5.setBackgroundResource(0);
			flareOption6.setBackgroundResource(R.drawable.shape_fliter_item_bg);
			
			flareView.invalidate();
		}
	}
	
	// Called continuously while user moves the slider
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags change alpha, so programmatic resets in onClick do not echo back here.
		if (fromUser) {
			if(flareView != null){
				flareView.setAlpha(progress);
			}
			 if(alphaText != null){
				 // The 0–255 value is shown as a percentage: progress 128 gives 128 / 2.55 = 50.2,
				 // rounded to 50; 255 gives 100.
				 alphaText.setText(String.valueOf(Math.round(progress / 2.55f)));
			 }
		}
	}

	// Called when the user first touches the SeekBar
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The counter is visible only while a drag is in progress.
		if(alphaText != null){
			alphaText.setVisibility(View.VISIBLE);
		}
	}

	// Called after the user finishes moving the SeekBar
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Hiding here pairs with onStartTrackingTouch; exitFlareMode also hides it in case the
		// mode ends mid-drag.
		if(alphaText != null){
			alphaText.setVisibility(View.GONE);
		}
	}

}
