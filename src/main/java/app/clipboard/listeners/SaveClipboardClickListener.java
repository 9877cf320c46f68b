/*
 * Saves the clipboard composition when the save button is tapped. It first decides whether the
 * premium path applies: non-ad variants always clear isPrimeBackground and clipActive, while ad
 * variants clear them only when one of three purchase or reward preferences is true. With a flag
 * still set, it captures the workspace, crops it to the image rectangle and passes it to
 * AppVariant.saveBitmap on the UI thread. Otherwise it shows a loading view and, on a worker
 * thread, captures the result, writes it as clipboard.png in the app's files directory and stores
 * its path in the preferences. Back on the UI thread it broadcasts and finishes the activity, or
 * shows an error toast when no result was produced.
 */
package app.clipboard.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.DensityUtils;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;

// 剪贴簿保存点击监听器
public class SaveClipboardClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public SaveClipboardClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 检查广告相关条件
        if (AppVariant.isAdApp(this.activity.getPackageName())) {
            // The reward flag is consumed: watch_ad_success is reset to false, so one rewarded ad
            // covers a single save.
            if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("is_prime_month", false) || PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("watch_ad_success", false)) {
                this.activity.isPrimeBackground = false;
                this.activity.clipActive = false;
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("watch_ad_success", false).apply();
            }
        } else {
            this.activity.isPrimeBackground = false;
            this.activity.clipActive = false;
        }
        // A flag can still be set here only in an ad variant where none of the three preferences
        // was true.
        if (this.activity.isPrimeBackground || this.activity.clipActive) {
            // getBitmapRect gives the image's rectangle; when it is null, the fallback covers the
            // screen width and the screen height minus 155dp, e.g. a 1080x2400 screen at density 3
            // gives (0, 0, 1080, 1935).
            this.activity.clipRect = this.activity.imageView.getBitmapRect();
            if (this.activity.clipRect == null) {
                this.activity.clipRect = new RectF(0.0f, 0.0f, BitmapUtil.getScreenWidth(), BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(155.0f));
            }
            // Sticker borders and control icons are hidden so they are not drawn into the captured
            // bitmap; this method does not switch them back on.
            this.activity.stickerView.setShowBorder(false);
            this.activity.stickerView.setShowIcons(false);
            Bitmap bmp = BitmapUtil.getViewBitmap(this.activity.workSpace);
            // Rect values are rounded to whole pixels, e.g. a left edge of 12.6 becomes 13.
            Bitmap clipBmp = BitmapUtil.cropBitmap(bmp, Math.round(this.activity.clipRect.left), Math.round(this.activity.clipRect.top), Math.round(this.activity.clipRect.width()), Math.round(this.activity.clipRect.height()), true);
            AppVariant.saveBitmap(this.activity, clipBmp);
        } else {
            // isActive true marks the fallback rectangle; the worker then saves the whole
            // workspace without cropping.
            this.activity.clipRect = this.activity.imageView.getBitmapRect();
            if (this.activity.clipRect == null) {
                this.activity.isActive = true;
                this.activity.clipRect = new RectF(0.0f, 0.0f, BitmapUtil.getScreenWidth(), BitmapUtil.getScreenHeight() - DensityUtils.dpToPx(155.0f));
            } else {
                this.activity.isActive = false;
            }
            this.activity.loadingView.setVisibility(View.VISIBLE);
            this.activity.loadingView.start();
            this.activity.stickerView.setShowBorder(false);
            this.activity.stickerView.setShowIcons(false);
            // Capture, cropping and the PNG write run off the UI thread while the loading view
            // spins.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With a transparent background only the sticker view is captured, so the
                    // workspace background is left out of the result.
                    boolean isTransparent = PreferenceManager.getDefaultSharedPreferences(SaveClipboardClickListener.this.activity).getBoolean("is_select_transparent_bg", false);
                    try {
                        if (isTransparent) {
                            Bitmap bgBmp = BitmapUtil.getViewBitmap(SaveClipboardClickListener.this.activity.stickerView);
                            SaveClipboardClickListener.this.activity.resultBitmap = bgBmp;
                        } else {
                            Bitmap bgBmp2 = BitmapUtil.getViewBitmap(SaveClipboardClickListener.this.activity.workSpace);
                            if (!SaveClipboardClickListener.this.activity.isActive) {
                                bgBmp2 = BitmapUtil.cropBitmap(bgBmp2, Math.round(SaveClipboardClickListener.this.activity.clipRect.left), Math.round(SaveClipboardClickListener.this.activity.clipRect.top), Math.round(SaveClipboardClickListener.this.activity.clipRect.width()), Math.round(SaveClipboardClickListener.this.activity.clipRect.height()), true);
                            }
                            SaveClipboardClickListener.this.activity.resultBitmap = bgBmp2;
                        }
                    } catch (Exception e) {
                    }
                    // A null resultBitmap makes compress throw, so it ends in the catch below like
                    // a failed write.
                    try {
                        File outputFile = new File(SaveClipboardClickListener.this.activity.getFilesDir(), "clipboard.png");
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        // PNG is lossless, so the quality value 100 does not change the output.
                        if (!SaveClipboardClickListener.this.activity.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                            throw new IOException("compress failed");
                        }
                        fos.flush();
                        fos.close();
                        // The path is stored only after flush and close succeed.
                        PreferenceManager.getDefaultSharedPreferences(SaveClipboardClickListener.this.activity).edit().putString("clipboard_result_file_path", outputFile.getAbsolutePath()).apply();
                    } catch (Exception e2) {
                        // A null result is the signal the UI runnable uses to choose the error
                        // path.
                        SaveClipboardClickListener.this.activity.resultBitmap = null;
                    }
                    // The loading view and the finish or toast must be handled on the UI thread.
                    SaveClipboardClickListener.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SaveClipboardClickListener.this.activity.loadingView.setVisibility(View.GONE);
                            SaveClipboardClickListener.this.activity.loadingView.stop();
                            if (SaveClipboardClickListener.this.activity.resultBitmap != null) {
                                // The broadcast is limited to this app's package; finish then
                                // plays only the clipboard_scale_out exit animation, with 0
                                // meaning no enter animation.
                                Intent intent = new Intent("finish_clipboard_view");
                                intent.setPackage(SaveClipboardClickListener.this.activity.getPackageName());
                                SaveClipboardClickListener.this.activity.sendBroadcast(intent);
                                SaveClipboardClickListener.this.activity.finish();
                                SaveClipboardClickListener.this.activity.overridePendingTransition(0, R.anim.clipboard_scale_out);
                                return;
                            }
                            int toastMode = ToastUtil.mode;
                            // On failure the activity stays open, so the user can try to save
                            // again.
                            ToastUtil.showToast(SaveClipboardClickListener.this.activity, SaveClipboardClickListener.this.activity.getResources().getText(R.string.error), 0);
                        }
                    });
                }
            }).start();
            // This runs on the UI thread right after the worker starts, so the flag is set before
            // the save completes and is set even when it fails.
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("from_homepage_edit", true).apply();
        }
    }
}
