/*
 * Timer task that hops to the UI thread and triggers the activity's shutter handler, but only
 * while tickTask is set.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import java.util.TimerTask;

public class PreviewRefreshTask extends TimerTask {
    public final MainMainS23GalaxyActivity activity;

    public PreviewRefreshTask(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs on the UI thread, so clearing tickTask before this runnable
                // executes stops the shot.
                if (PreviewRefreshTask.this.activity.tickTask != null) {
                    PreviewRefreshTask.this.activity.handleShutterClick();
                }
            }
        });
    }
}
