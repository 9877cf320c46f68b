package app.feedback;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Wraps a toast's own handler so that a toast whose window token is already gone (Android 7.x)
 * is dropped instead of crashing the app.
 */
public class SafeToastHandler extends Handler {
    private final Handler handler;

    public SafeToastHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // A BadTokenException from a toast whose window is gone is swallowed here; every other
        // exception still propagates.
        try {
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // super.dispatchMessage lands here for messages without a callback, and the wrapped
        // handler does the work.
        handler.handleMessage(msg);
    }
}
