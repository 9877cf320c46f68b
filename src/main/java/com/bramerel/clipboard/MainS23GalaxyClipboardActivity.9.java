package com.bramerel.clipboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.bramerel.sticker.StickerView;

import app.common.base.variant.AppVariant;
import app.common.base.save.ClipboardEditor;
import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.clipboard.listeners.BackPressClickListener;
import app.clipboard.listeners.StickerDrawable;
import com.bramerel.sticker.StickerBorderOptions;
import com.bramerel.sticker.StickerCropTool;
import com.bramerel.sticker.StickerFlipTool;
import com.bramerel.sticker.StickerIcon;
import com.bramerel.sticker.StickerItem;
import com.bramerel.sticker.StickerScaleTool;
import java.util.Arrays;

public class MainS23GalaxyClipboardActivity extends AppCompatActivity {

    public static boolean cutoutPending;
    public static Bitmap cachedBitmap;
    public static int cachedWidth;
    public static boolean isSaveDialogShown;

    public Bitmap editableBitmap;
    public StickerView stickerView;
    public ImageViewTouch imageView;
    public SeekBar seekBar;
    public LinearLayout toolbarLayout;
    public TextView frameText;
    public TextView headerText;
    public RotateLoading loadingView;
    public TextView infoText;
    public ClipboardFrameView frameView;
    public boolean borderMenuClosing;
    public String filePath;
    public LoadImageTask loadTask;
    public ClipboardEditor editor;
    public HorizontalScrollView borderMenuScroll;
    public int centerX;
    public int centerY;
    public int imageWidth;
    public int imageHeight;
    public Bitmap originalBitmap;
    public Bitmap processedBitmap;

    /**
     * Loads the picked image off the main thread, shows a spinner meanwhile, then builds the
     * blurred background and the single editable sticker. params[0] is the image path or URI
     * string.
     */
    public final class LoadImageTask extends AsyncTask<String, Integer, Bitmap> {
        public LoadImageTask(BackPressClickListener listener) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainS23GalaxyClipboardActivity.this.loadingView.setVisibility(View.VISIBLE);
            MainS23GalaxyClipboardActivity.this.loadingView.start();
        }

        @Override
        public Bitmap doInBackground(String... params) {
            int width;
            int height;
            // First pass only records the full-resolution size in imageWidth and imageHeight. Any
            // failure here, including running out of memory, leaves both at 0 so onPostExecute can
            // fall back to the preview's size.
            try {
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    Bitmap bitmapHigh = AppVariant.loadBitmapFromUri(MainS23GalaxyClipboardActivity.this, params[0]);
                    MainS23GalaxyClipboardActivity.this.imageWidth = bitmapHigh.getWidth();
                    MainS23GalaxyClipboardActivity.this.imageHeight = bitmapHigh.getHeight();
                } else {
                    Bitmap bitmapHigh = BitmapFactory.decodeFile(params[0]);
                    // Below API 29 the raw file is decoded, so its EXIF rotation is applied first;
                    // that way width and height match the orientation the user sees.
                    int rotation = AppConfig.getExifRotation(MainS23GalaxyClipboardActivity.this, params[0]);
                    Bitmap rotated = AppConfig.rotateBitmap(rotation, bitmapHigh);
                    MainS23GalaxyClipboardActivity.this.imageWidth = rotated.getWidth();
                    MainS23GalaxyClipboardActivity.this.imageHeight = rotated.getHeight();
                }
            } catch (Exception e2) {
                MainS23GalaxyClipboardActivity.this.imageWidth = 0;
                MainS23GalaxyClipboardActivity.this.imageHeight = 0;
            } catch (OutOfMemoryError e) {
                MainS23GalaxyClipboardActivity.this.imageWidth = 0;
                MainS23GalaxyClipboardActivity.this.imageHeight = 0;
            }
            // Second pass decodes a smaller preview near the centerX by centerY request. This is
            // the bitmap that is actually displayed and edited.
            try {
                Bitmap bitmapHigh = decodeSampledBitmap(MainS23GalaxyClipboardActivity.this, params[0], MainS23GalaxyClipboardActivity.this.centerX, MainS23GalaxyClipboardActivity.this.centerY);
                if (bitmapHigh == null || bitmapHigh.isRecycled()) {
                    return null;
                }
                // Keep the preview within twice the requested size, preserving the aspect ratio
                int targetWidth = MainS23GalaxyClipboardActivity.this.centerX * 2;
                int targetHeight = MainS23GalaxyClipboardActivity.this.centerY * 2;
                width = bitmapHigh.getWidth();
                height = bitmapHigh.getHeight();
                boolean shouldScale = false;
                // The longer side is fitted to its target and the other side keeps the ratio. With
                // centerX 540 and centerY 960 the targets are 1080 by 1920. A 3000 by 2000 image
                // becomes 1080 by 720, and a 2000 by 4000 image becomes 960 by 1920.
                if (width > targetWidth || height > targetHeight) {
                    shouldScale = true;
                    if (width > height && width > targetWidth) {
                        height = (int) ((float) height * ((float) targetWidth / (float) width));
                        width = targetWidth;
                    } else {
                        width = (int) ((float) width * ((float) targetHeight / (float) height));
                        height = targetHeight;
                    }
                }
                if (shouldScale) {
                    return Bitmap.createScaledBitmap(bitmapHigh, width, height, true);
                }
                // Already within bounds, so it is returned unscaled and no extra bitmap is
                // allocated.
                return bitmapHigh;
            } catch (Exception e) {
                return null;
            } catch (OutOfMemoryError e2) {
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            MainS23GalaxyClipboardActivity.this.loadingView.stop();
            MainS23GalaxyClipboardActivity.this.loadingView.setVisibility(View.GONE);
            // Stays true unless every step below succeeds. It is also true when result is null or
            // any step throws, so each of those cases ends in the error toast.
            boolean loadFailed = true;
            if (result != null) {
                try {
                    MainS23GalaxyClipboardActivity.this.originalBitmap = result;
                    int rotation = AppConfig.getExifRotation(MainS23GalaxyClipboardActivity.this, MainS23GalaxyClipboardActivity.this.filePath);
                    boolean rotateFailed;
                    try {
                        // The preview is rotated here as well, since the sampled decode does not
                        // apply EXIF orientation.
                        MainS23GalaxyClipboardActivity.this.originalBitmap = AppConfig.rotateBitmap(rotation, MainS23GalaxyClipboardActivity.this.originalBitmap);
                        rotateFailed = false;
                    } catch (Exception | OutOfMemoryError e) {
                        System.gc();
                        rotateFailed = true;
                    }
                    // Both are 0 only when the first pass failed, so the preview's size stands in
                    // for the full size.
                    if (MainS23GalaxyClipboardActivity.this.imageWidth == 0 && MainS23GalaxyClipboardActivity.this.imageHeight == 0) {
                        MainS23GalaxyClipboardActivity.this.imageWidth = MainS23GalaxyClipboardActivity.this.originalBitmap.getWidth();
                        MainS23GalaxyClipboardActivity.this.imageHeight = MainS23GalaxyClipboardActivity.this.originalBitmap.getHeight();
                    }
                    // The sticker's cutout works on this mutable copy, which leaves originalBitmap
                    // untouched as the source for the blur and the sticker image.
                    MainS23GalaxyClipboardActivity.this.editableBitmap = Bitmap.createBitmap(MainS23GalaxyClipboardActivity.this.originalBitmap.copy(MainS23GalaxyClipboardActivity.this.originalBitmap.getConfig(), true));
                    // The blurred copy fills the background behind the sticker.
                    MainS23GalaxyClipboardActivity.this.processedBitmap = MainS23GalaxyClipboardActivity.this.applyBlur(MainS23GalaxyClipboardActivity.this.originalBitmap, 5);
                    MainS23GalaxyClipboardActivity.this.imageView.setImageBitmap(MainS23GalaxyClipboardActivity.this.processedBitmap);
                    MainS23GalaxyClipboardActivity.this.imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    // Zoom is disabled so the bitmap rect read just below stays valid for the
                    // frame clip.
                    MainS23GalaxyClipboardActivity.this.imageView.setScaleEnabled(false);
                    MainS23GalaxyClipboardActivity.this.seekBar.setProgress(20);
                    // This must come after setImageBitmap and setDisplayType, because
                    // getBitmapRect depends on the bitmap and on how it is fitted.
                    MainS23GalaxyClipboardActivity.this.frameView.setClipRectF(MainS23GalaxyClipboardActivity.this.imageView.getBitmapRect());

                    // Each corner icon is paired with the tool that handles its touch. The integer
                    // passed to StickerIcon differs for each of the four icons.
                    StickerIcon deleteIcon5 = new StickerIcon(ContextCompat.getDrawable(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.drawable.sticker_ic_close_white_18dp), 0);
                    deleteIcon5.action = new StickerBorderOptions();

                    StickerIcon scaleIcon5 = new StickerIcon(ContextCompat.getDrawable(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.drawable.sticker_ic_scale_white_18dp), 3);
                    scaleIcon5.action = new StickerScaleTool();

                    StickerIcon rotateIcon5 = new StickerIcon(ContextCompat.getDrawable(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.drawable.sticker_ic_flip_white_18dp), 2);
                    rotateIcon5.action = new StickerFlipTool();

                    StickerIcon editIcon5 = new StickerIcon(ContextCompat.getDrawable(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.drawable.sticker_ic_crop_white_18dp), 1);
                    editIcon5.action = new StickerCropTool();
                    MainS23GalaxyClipboardActivity.this.stickerView.setIcons(Arrays.asList(new StickerIcon[]{deleteIcon5, scaleIcon5, rotateIcon5, editIcon5}));
                    // Earlier stickers are cleared first, so only the one added below is on the
                    // view.
                    MainS23GalaxyClipboardActivity.this.stickerView.resetStickers();

                    StickerDrawable drawable5 = new StickerDrawable();
                    drawable5.setBitmap(MainS23GalaxyClipboardActivity.this.originalBitmap);
                    drawable5.cutoutBitmap = MainS23GalaxyClipboardActivity.this.editableBitmap;
                    drawable5.borderWidth = 50;
                    drawable5.cornerRadius = 0;
                    // -1 as an ARGB int is opaque white.
                    drawable5.borderColor = -1;
                    drawable5.useSolidColor = true;

                    StickerItem item5 = new StickerItem(drawable5);

                    MainS23GalaxyClipboardActivity.this.stickerView.addSticker(item5, 1);
                    MainS23GalaxyClipboardActivity.this.stickerView.setShowBorder(true);
                    MainS23GalaxyClipboardActivity.this.stickerView.setShowIcons(true);
                    MainS23GalaxyClipboardActivity.this.borderMenuScroll.setVisibility(View.VISIBLE);
                    // Sizing runs last, once the sticker and the border menu are in place.
                    MainS23GalaxyClipboardActivity.this.resizeStickerView();
                    loadFailed = rotateFailed;
                } catch (Exception | OutOfMemoryError e) {
                }
            }
            if (loadFailed) {
                // Toast failures are ignored so a failed load cannot crash the activity.
                try {
                    ToastUtil.makeText(MainS23GalaxyClipboardActivity.this, com.camera.iphone11.pro.R.string.error, 0).show();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final class ImageSaveTask extends AsyncTask {
        public ImageSaveTask(BackPressClickListener listener) {
        }
    }
}
