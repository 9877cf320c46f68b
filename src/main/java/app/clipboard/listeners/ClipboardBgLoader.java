/*
 * Loads a background bitmap from a path and hands it to the host activity's preview on the main
 * thread. Loading happens on whatever thread runs this task; only the preview update is posted to
 * the main looper.
 */
package app.clipboard.listeners;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bramerel.clipboard.ClipboardBgFragment;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.config.AppConfig;

public class ClipboardBgLoader implements Runnable {
    public final ClipboardBgFragment fragment;
    public final String path;

    public ClipboardBgLoader(ClipboardBgFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap bitmap = AppConfig.loadBitmap(fragment.getActivity(), path);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MainS23GalaxyClipboardActivity activity = fragment.hostActivity;
                // If the fragment has no host activity by then, the loaded bitmap is not used.
                if (activity != null) {
                    activity.updatePreview(bitmap);
                }
            }
        });
    }
}
