/*
 * Closes the activity held by the ExitHandler, then sets R.anim.activity_out as its exit
 * animation, with 0, meaning no animation, for the enter side.
 */
package app.gallery.media;

import com.camera.iphone11.pro.R;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity.ExitHandler;

public class ActivityFinishTask implements Runnable {
    public final ExitHandler handler;

    public ActivityFinishTask(ExitHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.finish();
        handler.activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
