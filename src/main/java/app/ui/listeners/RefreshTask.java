/*
 * Posted to the UI thread after a repeating collage capture, it calls the activity's timer-capture
 * hook and swallows any exception it throws.
 */
package app.ui.listeners;

public class RefreshTask implements Runnable {
    public final CaptureTask captureTask;

    public RefreshTask(CaptureTask captureTask) {
        this.captureTask = captureTask;
    }

    @Override
    public void run() {
        try {
            captureTask.timerTask.owner.activity.onTimerCapture();
        } catch (Exception e) {
        }
    }
}
