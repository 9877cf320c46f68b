package com.bramerel.clipboard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.camera.iphone11.pro.R;
import com.bramerel.sticker.StickerView;

import app.util.FileUtils;
import app.common.base.save.SaveDialog;
import app.common.base.save.SaveDialogListener;
import lib.core.base.save.SaveOptions;
import lib.core.base.save.SizeOption;
import lib.core.base.toast.AppToast;
import lib.core.base.util.BitmapLoader;
import lib.core.base.util.SaveFormatUtils;
import lib.photo.clipboard.BgImageLoadTask;
import lib.photo.clipboard.BorderImageLoadTask;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerHolder;
import com.bramerel.sticker.StickerItem;
import lib.ui.kit.metrics.DisplayUtils;
import java.util.ArrayList;

public class MainS23GalaxyClipboardActivity extends AppCompatActivity {
	public String filePath, filePath2;
	public Bitmap originalBitmap, resultBitmap;
	public int imageWidth, imageHeight, centerX;
	public static Bitmap cachedBitmap;
	public static boolean isSaveDialogShown, cutoutPending, needsReload;
	public RectF clipRect;
	public static int cachedWidth, cachedHeight;
	public ImageViewTouch imageView;
	public SaveOptions editor;
	public LinearLayout layout, toolbarLayout, borderLayout;
	public TextView bgText;
	public SeekBar seekBar;
	public boolean bgMenuOpen, borderMenuClosing, isActive;
	public ClipboardBgFragment bgFragment;
	public ClipboardBorderFragment borderFragment;
	public Bitmap editableBitmap;
	public StickerView stickerView2;
	public ImageSaveTask saveTask;
	public ImageView imageView8;
	
	/**
	 * Applies border settings to the selected sticker's drawable, then swaps in a new StickerItem
	 * wrapping that same drawable. This is a no-op when nothing is selected. Any exception,
	 * including a drawable that is not a StickerDrawable, is silently swallowed.
	 */
	public void updateCurrentSticker(int borderSize, int radius, boolean solidFill, int borderColor, Bitmap bgImage) {
		try {
			StickerHolder currentSticker = stickerView2.getCurrentSticker();
                    if (currentSticker != null) {
                        StickerDrawable drawable = (StickerDrawable) currentSticker.getDrawable();
                        if (drawable != null) {
                            drawable.borderSize = borderSize;
                            drawable.radius = radius;
                            drawable.solidFill = solidFill;
                            drawable.borderColor = borderColor;
                            drawable.borderBitmap = bgImage;
                            drawable.invalidateSelf();
                            // Changing the fields alone only repaints. Replacing the item lets the
                            // sticker view rebuild it from the updated drawable.
                            StickerItem item = new StickerItem(drawable);
                            stickerView2.replaceSticker(item);
                        }
                    }
                    
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sizes the sticker overlay to the displayed bitmap's on-screen rectangle, so stickers stay
	 * inside the photo. The 400 ms delay gives the zoom view time to lay out its bitmap first. If
	 * the rectangle is still null then, nothing changes.
	 */
	public void resizeStickerView() {
		getWindow().getDecorView().postDelayed(new Runnable() {
		@Override public void run() {
		final RectF bitmapRect = imageView.getBitmapRect();
		if (bitmapRect != null) {
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) stickerView2.getLayoutParams();
			// Fractional sizes are truncated, so a 1079.6 px wide rectangle gives a width of 1079.
			p.width = (int) bitmapRect.width();
			p.height = (int) bitmapRect.height();
			stickerView2.setLayoutParams(p);
		}
	}
	}, 400);
	}
	
	public void showExitDialog() {
		View v_dialog = View.inflate(this, R.layout.dialog_exit, null);
		TextView message = ((TextView) v_dialog.findViewById(R.id.exit_msg));
		TextView cancel = ((TextView) v_dialog.findViewById(R.id.cancel));
		TextView exit = ((TextView) v_dialog.findViewById(R.id.exit));

		message.setText(R.string.exit_or_save);

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(v_dialog);

		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Older dialog themes draw a title divider. It is looked up by system id at runtime and
		// made transparent only if this theme has one.
		View dv = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
		if (dv != null) {
			dv.setBackgroundColor(Color.TRANSPARENT);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Closing finishes the activity without saving. It also records that the user left through
		// this exit, via the from_homepage_clipboard preference.
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				MainS23GalaxyClipboardActivity.this.finish();
				MainS23GalaxyClipboardActivity.this.overridePendingTransition(0, R.anim.clipboard_out);
				PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyClipboardActivity.this).edit().putBoolean("from_homepage_clipboard", true).apply();
			}
		});

		// Window attributes are applied after show(), so the 305 dp width overrides the width the
		// dialog was shown with.
		try {
			dialog.show();
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = Math.round(DisplayUtils.dpToPx(305.0f));
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			dialog.setCancelable(true);
			// Back cancels the dialog, but touches outside it do not.
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setAttributes(layoutParams);
		} catch (Exception ignored) {
		}
	}
	
	public final void showSaveDialog() {
		ArrayList<SizeOption> watermarks;
		// With a transparent background, size options come from the source file and image
		// dimensions. Otherwise they come from the clip rectangle. The catch repeats the same
		// expression, so a second failure propagates.
		try {
			watermarks = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false) ? SaveFormatUtils.getTransparentSizeOptions(MainS23GalaxyClipboardActivity.this, getResources(), filePath, imageWidth, imageHeight) : SaveFormatUtils.getSizeOptions(getResources(), (int) clipRect.width(), (int) clipRect.height());
		} catch (Exception ignored) {
			watermarks = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_select_transparent_bg", false) ? SaveFormatUtils.getTransparentSizeOptions(MainS23GalaxyClipboardActivity.this, getResources(), filePath, imageWidth, imageHeight) : SaveFormatUtils.getSizeOptions(getResources(), (int) clipRect.width(), (int) clipRect.height());
		}
		new SaveDialog(this, "Original", ".png", filePath2, watermarks, new SaveDialogListener() {
			@Override public void onError() {
				try {
					AppToast.makeText(MainS23GalaxyClipboardActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onSave(SaveOptions editor, boolean keepShowingDialog) {
				// When the user chooses not to see the dialog again, the chosen quality and format
				// are stored. Later saves can then reuse them.
				if (!keepShowingDialog) {
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("clipboard_save_dialog_need_show", false).apply();
					String qualityFromJpegQuality = SaveFormatUtils.getQualityName(editor);
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("clipboard_save_quality_without_show_save_dialog", qualityFromJpegQuality).apply();
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("clipboard_save_format_without_show_save_dialog", editor.format).apply();
				}
				// The chosen options are stored on the activity before saveImage runs.
				MainS23GalaxyClipboardActivity.this.editor = editor;
				saveImage();
			}
		}).show();
	}
	
	@Override public void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 18, 19 and 20 are matched with RESULT_OK, so a cancelled pick does
		// nothing. Code 18 adds the picked image as a new sticker, 19 loads it as the background
		// fragment's image, and 20 loads it as the border fragment's image.
		if (requestCode == 18 && resultCode == RESULT_OK) {
				String string = FileUtils.getPath(this, data.getData());
				if (string != null) {
					try {
						// The bitmap is decoded off the UI thread, and the sticker is built and
						// added back on the UI thread. An OutOfMemoryError during decoding is not
						// caught inside this runnable, so it ends only the worker thread.
						final Thread thread = new Thread(new Runnable() {
							@Override public void run() {
								Bitmap decodeFile = BitmapLoader.load(MainS23GalaxyClipboardActivity.this, string);
								MainS23GalaxyClipboardActivity.this.runOnUiThread(new Runnable() {
									@Override public void run() {
										try {
											StickerDrawable drawable = new StickerDrawable();
											drawable.setBitmap(decodeFile);
											drawable.sourceBitmap = decodeFile;
											// A new sticker starts with a solid white border 50
											// units wide and square corners. updateCurrentSticker
											// later overwrites all four of these values.
											drawable.borderSize = 50;
											drawable.radius = 0;
											drawable.borderColor = Color.WHITE;
											drawable.solidFill = true;
											StickerItem item = new StickerItem(drawable);
											MainS23GalaxyClipboardActivity.this.stickerView2.addSticker(item, 1);
											MainS23GalaxyClipboardActivity.this.stickerView2.setShowBorder(false);
											MainS23GalaxyClipboardActivity.this.stickerView2.setShowIcons(false);
										} catch (Exception | OutOfMemoryError ignored) {
										}
									}
								});
							}
						});
						thread.start();
					} catch (Exception | OutOfMemoryError ignored) {
					}
				}
		} else if (requestCode == 19 && resultCode == RESULT_OK) {
				String string = FileUtils.getPath(this, data.getData());
				final ClipboardBgFragment fragment = bgFragment;
				if (fragment != null) {
					if (string != null) {
						try {
							// Every adapter selection is cleared before the picked file loads, so
							// no preset stays highlighted next to a custom image. Each adapter may
							// still be null if its page has not been created yet.
							if (fragment.typeOneAdapter != null) {
								fragment.typeOneAdapter.clearSelection();
							}
							if (fragment.typeTwoAdapter != null) {
								fragment.typeTwoAdapter.clearSelection();
							}
							if (fragment.typeThreeAdapter != null) {
								fragment.typeThreeAdapter.clearSelection();
							}
							if (fragment.typeFourAdapter != null) {
								fragment.typeFourAdapter.clearSelection();
							}
							new Thread(new BgImageLoadTask(fragment, string)).start();
							// The flag is set as soon as loading starts, before BgImageLoadTask
							// finishes, so it stays true even if that load fails.
							fragment.hasBackgroundChanged = true;
						} catch (Exception | OutOfMemoryError e) {
						}
					}
				}
		} else if (requestCode == 20 && resultCode == RESULT_OK) {
			String string = FileUtils.getPath(this, data.getData());
			final ClipboardBorderFragment fragment = MainS23GalaxyClipboardActivity.this.borderFragment;
			if (fragment != null) {
				if (string != null) {
					try {
						if (fragment.adapterOne != null) {
							fragment.adapterOne.clearSelection();
						}
						if (fragment.adapterTwo != null) {
							fragment.adapterTwo.clearSelection();
						}
						if (fragment.adapterThree != null) {
							fragment.adapterThree.clearSelection();
						}
						if (fragment.adapterFour != null) {
							fragment.adapterFour.clearSelection();
						}
						new Thread(new BorderImageLoadTask(fragment, string)).start();
					} catch (Exception | OutOfMemoryError e) {
					}
				}
			}
		}
	}
	
}
