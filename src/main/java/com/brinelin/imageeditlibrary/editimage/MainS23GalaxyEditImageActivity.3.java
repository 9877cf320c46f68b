package com.brinelin.imageeditlibrary.editimage;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ColorMatrixFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CoolS20StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.EditStickerBorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FlareFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MirrorFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.Os13StickerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.RotateFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TiltShiftFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;
import com.brinelin.imageeditlibrary.editimage.ui.AddTextFragment;
import com.example.fontlibs.FontTextSticker;

import app.collage.core.base.view.PanState;
import app.collage.core.base.view.SelectionState;
import app.common.config.AppConfig;
import app.common.base.config.CollageSettings;
import app.common.base.variant.AppVariant;
import app.util.FileUtil;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Editor screen that reloads results handed back by other screens. Each result arrives as a file
 * path in default shared preferences, is loaded off the main thread, applied on the UI thread, and
 * its key is cleared so it is applied only once.
 */
public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {

	public CollageSettings processor;

	/** main bottom menu */
	public MainMenuFragment mainMenuFragment;
	public StirckerFragment stickerFragment;
	public FilterListFragment filterListFragment;
	public CropFragment cropFragment;
	public RotateFragment rotateFragment;
	public MirrorFragment mirrorFragment;
	public AddTextFragment addTextFragment;
	public AddTagFragment addTagFragment;
	public FrameFragment frameFragment;
	public DoodleFragment doodleFragment;
	public ColorMatrixFragment colorMatrixFragment;
	public TiltShiftFragment tiltShiftFragment;
	public VignetteFragment vignetteFragment;
	public BackgroundFragment backgroundFragment;
	public BorderFragment borderFragment;
	public FlareFragment flareFragment;
	public Os13StickerFragment os13StickerFragment;
	public CoolS20StickerFragment coolS20StickerFragment;
	public EditStickerBorderFragment editStickerBorderFragment;

	public FrameLayout absorbContainer;
	public FrameLayout frameContainer;
	public LinearLayout bottomLayout2;
	public View contentView2;
	public HorizontalScrollView bottomScrollView;
	public RecyclerView recyclerView;
	public TextView statusText;
	public TextView infoText;
	public HorizontalScrollView toolScrollView;
	public BitmapProcessTask bitmapTask;
	public ImageLoadTask imageTask;

	/** ViewPager content adapter */
	public ToolPagerAdapter pagerAdapter;

	public String filePath;
	public boolean isResumed;
	public ArrayList<FontTextSticker> fontStickers = new ArrayList<>();

	/**
	 * Static reference to the activity; it is cleared in onDestroy, so readers must expect null
	 * once the screen is gone.
	 */
	public static MainS23GalaxyEditImageActivity instance;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cleared first so that no other code reaches this activity through the static field while
		// teardown is in progress.
		instance = null;

		// Cancel pending work so no task posts results into views that are about to be released.
		if(bitmapTask!=null){
			bitmapTask.cancel(true);
			bitmapTask = null;
		}
		if(imageTask!=null){
			imageTask.cancel(true);
			imageTask = null;
		}
		
		if(actionReceiver!=null){
			unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}
		
		// The catch also covers remove() being given a null fragment or a fragment manager that is
		// already torn down; destroy continues in every case.
		try{
			// Checking isRecycled avoids recycling the same bitmap twice.
			if(originalBitmap!=null && !originalBitmap.isRecycled()){
				originalBitmap.recycle();
				originalBitmap = null;
			}
			// commitAllowingStateLoss is needed because state may already be saved at this point,
			// and a plain commit would throw.
			getSupportFragmentManager().beginTransaction().remove(editStickerBorderFragment).commitAllowingStateLoss();
		}catch(Exception e){}
		if (viewPager != null) {
			viewPager = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter = null;
		}
		if (originalImageTouch != null) {
			// Detaching the drawable callback and the drawable stops it from keeping a reference
			// to the destroyed view.
			Drawable d = originalImageTouch.getDrawable();
			if (d != null) d.setCallback(null);
			originalImageTouch.setImageDrawable(null);
			originalImageTouch = null;
		}
		if (resultImageTouch != null) {
			Drawable d = resultImageTouch.getDrawable();
			if (d != null) d.setCallback(null);
			resultImageTouch.setImageDrawable(null);
			resultImageTouch = null;
		}
		mainMenuFragment = null;
		stickerFragment = null;
		filterListFragment = null;
		cropFragment = null;
		mirrorFragment = null;
		rotateFragment = null;
		addTextFragment = null;
		addTagFragment = null;
		frameFragment = null;
		doodleFragment = null;
		colorMatrixFragment = null;
		tiltShiftFragment = null;
		vignetteFragment = null;
		backgroundFragment = null;
		borderFragment = null;
		flareFragment = null;
		os13StickerFragment = null;
		coolS20StickerFragment = null;
		// Process-wide static state is reset here so the next editor instance starts with no
		// selection, no pan offset and no pending load.
		boolean fromExit = AppConfig.fromExitTransition;
		AppConfig.pendingLoad = false;
		SelectionState.selectedIndex = -1;
		PanState.offsetX = 0;
		PanState.offsetY = 0;
		AppVariant.release();
		if(processor!=null) processor.release();
		isResumed = false;
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onPause() {
		super.onPause();
		boolean fromExit = AppConfig.fromExitTransition;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Only runs when the clipboard screen was opened from the main menu. It restores the
		// chrome that was hidden while that screen was shown, and the flag is reset so this
		// happens once.
		if (mainMenuFragment != null && mainMenuFragment.clipboardOpened) {
			mainMenuFragment.clipboardOpened = false;
			if(titleText!=null) titleText.setVisibility(View.VISIBLE);
			if(rightIcon!=null) rightIcon.setVisibility(View.VISIBLE);
			if(contentView!=null) contentView.setVisibility(View.VISIBLE);
			// The top bar is shown again only when neither the remove-ad flag nor the monthly flag
			// is set, matching the check in onResume.
			if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
					!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
				if(topBar!=null) topBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before any result handling so callbacks posted from here find the screen marked as
		// resumed.
		isResumed = true;
		boolean fromExit = AppConfig.fromExitTransition;
		// The top bar is hidden if either flag is true; otherwise its visibility is left
		// unchanged.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) ||
				PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
			if(topBar!=null) topBar.setVisibility(View.GONE);
		}
		// Update coins to UI
		if (AppVariant.isCoinEnabled(getPackageName())) {
			// If the coin count was never stored, 20 is shown.
			int currentCoins = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);
			if(subtitleText!=null) subtitleText.setText(String.valueOf(currentCoins));
		}
		// Each block below follows one pattern: read a result path, clear the pending-load flag,
		// load the bitmap on a background thread, apply it on the UI thread, then clear the key.
		// The key is cleared right after the thread starts, so a second onResume will not load the
		// same result again.
		final String doodleResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("doodle_result_file_path", null);
		if (doodleResultPath != null) {
			AppConfig.pendingLoad = false;
			if (stickerView != null) {
				// The border and corner seek bars are reset to 0 to match the new sticker, which
				// is created with no border and no corner radius.
				if (editStickerBorderFragment != null) {
					if (editStickerBorderFragment.borderSeekBar != null) editStickerBorderFragment.borderSeekBar.setProgress(0);
					if (editStickerBorderFragment.cornerSeekBar != null) editStickerBorderFragment.cornerSeekBar.setProgress(0);
				}
				new Thread(new Runnable() {
					@Override public void run() {
						final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, doodleResultPath);
						runOnUiThread(new Runnable() {
							@Override public void run() {
								// If the load failed and bmp is null, copy() throws. The catch
								// then drops that sticker silently, and the key is still cleared.
								try {
									StickerDrawable sticker = new StickerDrawable();
									// The mutable copy becomes the cutout bitmap, which can be
									// edited, while the original stays as the displayed bitmap.
									Bitmap mutableBmp = bmp.copy(bmp.getConfig(), true);
									sticker.setBitmap(bmp);
									sticker.cutoutBitmap = mutableBmp;
									sticker.borderWidth = 0;
									sticker.cornerRadius = 0;
									sticker.borderColor = -1;
									sticker.useSolidColor = true;
									sticker.tag = doodleResultPath;
									sticker.enabled = true;
									StickerItem stickerItem = new StickerItem(sticker);
									// addSticker is only reached when stickerView existed at the
									// time of resume. When it is null the result is dropped, but
									// the key is still cleared.
									stickerView.addSticker(stickerItem, 1);
									stickerView.setShowIcons(true);
									stickerView.setShowBorder(true);
									stickerView.setVisibility(View.VISIBLE);
								} catch (Exception | OutOfMemoryError e) {
								}
							}
						});
					}
				}).start();
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("doodle_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String photoEffectResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("photoeffect_result_file_path", null);
		if (photoEffectResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, photoEffectResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							// onBitmapLoaded receives whatever loadBitmap returned, which may be
							// null if loading failed.
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("photoeffect_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String cropRotateResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("croprotate_result_file_path", null);
		if (cropRotateResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, cropRotateResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("croprotate_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String adjustResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("adjust_result_file_path", null);
		if (adjustResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, adjustResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("adjust_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String clipboardResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_result_file_path", null);
		if (clipboardResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, clipboardResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String blurResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("blur_result_file_path", null);
		if (blurResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, blurResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("blur_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		final String mosaicResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("mosaic_result_file_path", null);
		if (mosaicResultPath != null) {
			AppConfig.pendingLoad = false;
			new Thread(new Runnable() {
				@Override public void run() {
					final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, mosaicResultPath);
					runOnUiThread(new Runnable() {
						@Override public void run() {
							onBitmapLoaded(bmp);
						}
					});
				}
			}).start();
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("mosaic_result_file_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		// This block runs synchronously on the UI thread. It needs a currently selected sticker:
		// with none, getCurrentSticker() leads to an exception, the catch swallows it, and the key
		// is still cleared.
		String clipboardShapeResultPath = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_shape_result_file_path", null);
		if (clipboardShapeResultPath != null) {
			try {
				Bitmap newBitmap = BitmapFactory.decodeFile(clipboardShapeResultPath);
				StickerDrawable oldData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
				// The previous cutout mask and border settings carry over, so only the shape
				// bitmap changes.
				Bitmap mask = oldData.cutoutBitmap;
				StickerDrawable sticker = new StickerDrawable();
				sticker.setBitmap(newBitmap);
				sticker.cutoutBitmap = mask;
				sticker.borderWidth = oldData.borderWidth;
				sticker.cornerRadius = oldData.cornerRadius;
				sticker.borderColor = oldData.borderColor;
				sticker.useSolidColor = oldData.useSolidColor;
				sticker.textureBitmap = oldData.textureBitmap;
				sticker.tag = clipboardShapeResultPath;
				sticker.enabled = true;
				StickerItem stickerItem = new StickerItem(sticker);
				// Scale keeps the on-screen size when the new bitmap has a different pixel width.
				// For example, an old width of 800 and a new width of 400 give a scale of 2.0.
				float scale = 1.0f * oldData.bitmap.getWidth() / newBitmap.getWidth() * 1.0f;
				stickerView.replaceSticker(stickerItem, scale);
				int shapeItemSelectPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt("image_shape_select_position", 0);
				stickerView.setShapeItemSelectPosition(shapeItemSelectPosition);
				// Corner controls are offered only for stickers without a mask.
				if (sticker.hasMask) {
					if (editStickerBorderFragment != null) editStickerBorderFragment.hideCornerLayout();
				} else {
					if (editStickerBorderFragment != null) editStickerBorderFragment.showCornerLayout();
				}
			} catch (Exception | OutOfMemoryError e) {
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("clipboard_shape_result_file_path", null).apply();
		}
		final String importedPhotoPath = PreferenceManager.getDefaultSharedPreferences(this).getString("import_photo_path", null);
		if (importedPhotoPath != null) {
			AppConfig.pendingLoad = false;
			if (stickerView != null) {
				try {
					if (editStickerBorderFragment != null) {
						if (editStickerBorderFragment.borderSeekBar != null) editStickerBorderFragment.borderSeekBar.setProgress(0);
						if (editStickerBorderFragment.cornerSeekBar != null) editStickerBorderFragment.cornerSeekBar.setProgress(0);
					}
					new Thread(new Runnable() {
						@Override public void run() {
							final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, importedPhotoPath);
							runOnUiThread(new Runnable() {
								@Override public void run() {
									try {
										StickerDrawable sticker = new StickerDrawable();
										Bitmap mutableBmp = bmp.copy(bmp.getConfig(), true);
										sticker.setBitmap(bmp);
										sticker.cutoutBitmap = mutableBmp;
										sticker.borderWidth = 0;
										sticker.cornerRadius = 0;
										sticker.borderColor = -1;
										sticker.useSolidColor = true;
										sticker.tag = importedPhotoPath;
										sticker.enabled = true;
										StickerItem stickerItem = new StickerItem(sticker);
										stickerView.addSticker(stickerItem, 1);
										stickerView.setShowIcons(true);
										stickerView.setShowBorder(true);
										stickerView.setVisibility(View.VISIBLE);
									} catch (Exception | OutOfMemoryError e) {
									}
								}
							});
						}
					}).start();
				} catch (Exception | OutOfMemoryError e) {
				}
			}
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("import_photo_path", null).apply();
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.VISIBLE);
			}
		}
		// A cutout result is passed as a fixed file in internal storage instead of a preference
		// key. It is deleted only after the sticker has been replaced successfully; if replacement
		// fails inside the UI runnable, the file stays and is picked up again on the next resume.
		try {
			final String filename = "cutout_temp.png";
			String path = getFilesDir().getAbsolutePath() + File.separator + filename;
			if (FileUtil.exists(path)) {
				new Thread(new Runnable() {
					@Override public void run() {
						final Bitmap bmp = AppConfig.loadBitmap(MainS23GalaxyEditImageActivity.this, path);
						runOnUiThread(new Runnable() {
							@Override public void run() {
								try {
									StickerDrawable oldData = (StickerDrawable) stickerView.getCurrentSticker().getDrawable();
									StickerDrawable sticker = new StickerDrawable();
									sticker.setBitmap(bmp);
									sticker.cutoutBitmap = oldData.cutoutBitmap;
									sticker.borderWidth = oldData.borderWidth;
									sticker.cornerRadius = oldData.cornerRadius;
									sticker.borderColor = oldData.borderColor;
									sticker.useSolidColor = oldData.useSolidColor;
									sticker.textureBitmap = oldData.textureBitmap;
									sticker.tag = path;
									sticker.enabled = true;
									StickerItem stickerItem = new StickerItem(sticker);
									float scale = 1.0f * oldData.bitmap.getWidth() / bmp.getWidth() * 1.0f;
									stickerView.replaceSticker(stickerItem, scale);
									stickerView.setShowBorder(true);
									stickerView.setShowIcons(true);
									FileUtil.delete(path);
									if (sticker.hasMask) {
										if (editStickerBorderFragment != null) editStickerBorderFragment.hideCornerLayout();
									} else {
										if (editStickerBorderFragment != null) editStickerBorderFragment.showCornerLayout();
									}
								} catch (Exception | OutOfMemoryError e) {
								}
							}
						});
					}
				}).start();
			}
		} catch (Exception | OutOfMemoryError e) {
			// An error while scheduling the work removes the temp file so it is not retried on
			// every resume.
			FileUtil.delete(getFilesDir().getAbsolutePath() + File.separator + "cutout_temp.png");
		}
		// The absorb container is hidden last, whenever the tool scroll view is visible. This
		// overrides the earlier VISIBLE calls from the result blocks.
		showStickers();
		if (toolScrollView != null && toolScrollView.getVisibility() == View.VISIBLE) {
			if (absorbContainer != null) {
				absorbContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		isResumed = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
			// Looks for a decor child whose resource entry is navigationBarBackground and, if
			// found, paints that bar black. Children with NO_ID are skipped because looking up a
			// resource name for them would throw.
			boolean isGestureNavigation = false;
			if (rootView != null) {
				for (int i = 0; i < rootView.getChildCount(); i++) {
					String pkgName = rootView.getChildAt(i).getContext().getPackageName();
					int id = rootView.getChildAt(i).getId();
					if (id != View.NO_ID) {
						String resourceName = getResources().getResourceEntryName(rootView.getChildAt(i).getId());
						if ("navigationBarBackground".equals(resourceName)) {
							isGestureNavigation = true;
							break;
						}
					}
				}
			}
			if (isGestureNavigation) {
				// Get application window
				Window window = getWindow();
				// Let the window draw the system bar backgrounds
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// Set the navigation bar to black
				window.setNavigationBarColor(Color.BLACK);
			}
		}
	}
}
