/*
 * On each timer tick, queues a CaptureTask on the renderer; period is kept for that task, which
 * refreshes the UI only when it is positive.
 */
package app.ui.listeners;

import java.util.TimerTask;

public class CollageTimerTask extends TimerTask {
    public final CollageCapture owner;
    public final long period;

    public CollageTimerTask(CollageCapture owner, long period) {
        this.owner = owner;
        this.period = period;
    }

    @Override
    public void run() {
        owner.activity.glRender.queueRunnable(new CaptureTask(this));
    }
}
