package com.brinelin.imageeditlibrary.editimage;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import app.common.base.toast.ToastUtil;
import core.base.lib.bitmap.BitmapRotateUtil;
import core.base.lib.image.BitmapLoader;
import app.sticker.listeners.AutoOpenRunnable;
import app.sticker.listeners.ResizeLayoutRunnable;

public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {

    public String filePath;

    // width and height of the decoded source image
    public int currentIndex;
    public int targetHeight;
    // size requested from FilterShop when loading the image
    public int mode;
    public int resultCode;

    public EditPagerAdapter pagerAdapter;
    public StirckerFragment stickerFragment;
    public FrameLayout frameContainer;
    public LinearLayout bottomToolsLayout;
    public TextView statusText;

    public SeekBar flareSeekBar;
    public RecyclerView recyclerView;
    public RotateLoading loadingView;

    public static boolean borderFlag;
    public View contentView2;

    public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
            }
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                // Paths inside this app's package that BitmapRotateUtil does not flag as special
                // are decoded straight from the file and turned by their stored rotation. A
                // NullPointerException from a failed decode lands in the catch below.
                if (params[0].contains("" + getPackageName()) && !BitmapRotateUtil.isSpecialPath(params[0])) {
                    bitmap = BitmapFactory.decodeFile(params[0]);
                    bitmap = BitmapRotateUtil.rotateBitmap(BitmapRotateUtil.getImageDegree(MainS23GalaxyEditImageActivity.this, params[0]), bitmap);
                    currentIndex = bitmap.getWidth();
                    targetHeight = bitmap.getHeight();
                } else if (Build.VERSION.SDK_INT >= 29) {
                    bitmap = BitmapLoader.loadBitmap(MainS23GalaxyEditImageActivity.this, params[0]);
                    currentIndex = bitmap.getWidth();
                    targetHeight = bitmap.getHeight();
                } else {
                    bitmap = BitmapFactory.decodeFile(params[0]);
                    bitmap = BitmapRotateUtil.rotateBitmap(BitmapRotateUtil.getImageDegree(MainS23GalaxyEditImageActivity.this, params[0]), bitmap);
                    currentIndex = bitmap.getWidth();
                    targetHeight = bitmap.getHeight();
                }
            } catch (Exception e) {
                // Zero width and height mark a failed first decode. onPostExecute then takes the
                // size from the bitmap it displays.
                currentIndex = 0;
                targetHeight = 0;
            } catch (OutOfMemoryError e) {
                currentIndex = 0;
                targetHeight = 0;
            }
            // The displayed bitmap comes from a second decode bounded by mode and resultCode, then
            // scaled with both doubled; for example, mode 540 is passed as 1080.
            Bitmap first_bmp = null;
            try {
                Bitmap decoded = FilterShop.loadBitmap(MainS23GalaxyEditImageActivity.this, params[0], mode, resultCode);
                if (decoded != null && !decoded.isRecycled()) {
                    first_bmp = FilterShop.scaleBitmap(decoded, (mode * 2), (resultCode * 2));
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e) {
            }

            // Null when the second decode failed or gave a recycled bitmap, which makes
            // onPostExecute show the error toast.
            return first_bmp;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
            // stays 1 (error) unless the image was shown and rotated successfully
            int cont_mm = 1;
            try {
                if (result != null) {
                    originalBitmap = result;
                    // The rotation degree is read from filePath, not from the path passed to the
                    // task, so filePath must name the same image.
                    int degree = BitmapRotateUtil.getImageDegree(MainS23GalaxyEditImageActivity.this, filePath);
                    // If rotation fails, the unrotated bitmap is still shown, but the error toast
                    // appears.
                    int rotateFailed;
                    try {
                        originalBitmap = BitmapRotateUtil.rotateBitmap(degree, originalBitmap);
                        rotateFailed = 0;
                    } catch (Exception e) {
                        System.gc();
                        rotateFailed = 1;
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        rotateFailed = 1;
                    }

                    // Runs only when the first decode in doInBackground failed.
                    if (currentIndex == 0 && targetHeight == 0) {
                        currentIndex = originalBitmap.getWidth();
                        targetHeight = originalBitmap.getHeight();
                    }

                    // resultBitmap is a separate mutable copy, so edits to it leave originalBitmap
                    // unchanged.
                    resultBitmap = Bitmap.createBitmap(originalBitmap.copy(
                            originalBitmap.getConfig(), true));
                    originalImageTouch.setImageBitmap(originalBitmap);
                    originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    originalImageTouch.setScaleEnabled(false);
                    // The result view gets its own bitmap instance rather than sharing
                    // originalBitmap.
                    resultImageTouch.setImageBitmap(Bitmap.createBitmap(originalBitmap));
                    resultImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    resultImageTouch.setScaleEnabled(false);

                    // These are posted 200 ms and 400 ms after the image is set, so the resize
                    // step runs after the auto-open step.
                    getWindow().getDecorView().postDelayed(new AutoOpenRunnable(this), 200);
                    getWindow().getDecorView().postDelayed(new ResizeLayoutRunnable(this), 400);
                    cont_mm = rotateFailed;
                }
            } catch (Exception e) {
                // Any failure while showing the image counts as an error, even if the decode
                // succeeded.
                cont_mm = 1;
            } catch (OutOfMemoryError e) {
                cont_mm = 1;
            }

            if (cont_mm != 0) {
                // A failure to show the toast is ignored so the task still finishes.
                try {
                    ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, com.camera.iphone11.pro.R.string.error, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }
    }

    public final class LoadingTask extends AsyncTask {
        public Dialog loadingDialog;
    }

}
