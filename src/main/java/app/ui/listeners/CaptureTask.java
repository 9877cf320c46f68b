/*
 * Queued on the renderer by each timer tick, it reads the current frame, flips it and hands it to
 * the collage owner.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

public class CaptureTask implements Runnable {
    public final CollageTimerTask timerTask;

    public CaptureTask(CollageTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.owner.activity.glRender.createFrameBitmap();
        Bitmap cap = timerTask.owner.activity.glRender.captureFrame();
        final Bitmap bitmap = timerTask.owner.activity.glRender.flipBitmap(cap);
        // Once stopTimer clears pendingTask, a frame captured in flight is dropped, not added.
        if (timerTask.owner.pendingTask != null) {
            if (timerTask.period > 0) {
                timerTask.owner.activity.runOnUiThread(new RefreshTask(this));
            }
            timerTask.owner.addBitmap(bitmap);
        }
    }
}
