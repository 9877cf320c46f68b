/*
 * Shows message as a short toast in the main activity when run. Any exception from building or
 * showing the toast is swallowed, so a failed toast never reaches whatever posts this runnable.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.widget.Toast;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

// Runnable that shows a short toast message on the UI thread
public class ShowToastRunnable implements Runnable {
    public final MainMainS23GalaxyActivity activity;
    public final String message;

    public ShowToastRunnable(MainMainS23GalaxyActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            ToastUtil.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) { }
    }
}
