/*
 * Loads a border background bitmap from a path on whatever thread runs this task. It then posts to
 * the main thread, where it switches the border fragment to image mode. From there it pushes the
 * border width, corner radius, mode, colour and bitmap to the activity's current sticker.
 */
package app.clipboard.listeners;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.clipboard.ClipboardBorderFragment;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.config.AppConfig;

public class BorderBitmapLoader implements Runnable {
    public final ClipboardBorderFragment fragment;
    public final String path;

    public BorderBitmapLoader(ClipboardBorderFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap bitmap = AppConfig.loadBitmap(fragment.getActivity(), path);
        // Posted to the main looper because seek bars and the sticker view may only be touched on
        // the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.isColorMode = false;
                fragment.bgBitmap = bitmap;

                // A width of 0 would show no border, so a newly chosen image starts at 50.
                if (fragment.borderSeekBar.getProgress() == 0) {
                    fragment.borderSeekBar.setProgress(50);
                }
                if (fragment.cornerSeekBar.getProgress() == 0) {
                    fragment.cornerSeekBar.setProgress(0);
                }

                MainS23GalaxyClipboardActivity activity = fragment.activity;
                // With no activity, the fragment still keeps the new bitmap and mode, but no
                // sticker is redrawn.
                if (activity != null) {
                    activity.updateCurrentSticker(
                            fragment.borderSeekBar.getProgress(),
                            fragment.cornerSeekBar.getProgress(),
                            fragment.isColorMode,
                            fragment.selectedColor,
                            fragment.bgBitmap);
                }
            }
        });
    }
}
