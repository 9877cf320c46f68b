/*
 * Captures the frame only while isIndicatorClicked is false, stores the raw and flipped bitmaps on
 * the activity and sends message 2 to its background handler; then, on the UI thread, resets an
 * expanded panel and shows the default camera hint.
 */
package app.ui.listeners;

import android.os.Message;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ShowPreviewRunnable implements Runnable {
    public final MainMainS23GalaxyActivity activity;

    public ShowPreviewRunnable(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.isIndicatorClicked) {
            this.activity.glRender.createFrameBitmap();
            this.activity.blurBitmap = this.activity.glRender.captureFrame();
            this.activity.thumbBitmap = this.activity.glRender.flipBitmap(
                    this.activity.blurBitmap);
            Message msg = Message.obtain();
            msg.what = 2;
            this.activity.backgroundHandler.sendMessage(msg);
            // Set after the capture, so later runs skip to the UI update.
            this.activity.isIndicatorClicked = true;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ShowPreviewRunnable.this.activity.isPanelExpanded) {
                    ShowPreviewRunnable.this.activity.isSwitching = true;
                    ShowPreviewRunnable.this.activity.resetReductionEffect();
                }
                // Alpha is forced to 1 too, since a view faded to 0 stays unseen even when
                // VISIBLE.
                ShowPreviewRunnable.this.activity.defaultCameraHint.setAlpha(1.0f);
                ShowPreviewRunnable.this.activity.defaultCameraHint.setVisibility(View.VISIBLE);
            }
        });
    }
}
