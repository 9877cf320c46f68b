package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

/**
 * First follow-up of a mode change made by scrolling the mode strip: the camera is set up again
 * for the new mode, behind the blurred last frame.
 */
public class ModeResetRunnable implements Runnable {
    public final ActivityHolder holder;

    public ModeResetRunnable(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MainMainS23GalaxyActivity activity = holder.activity;
        // Cleared before the reset, the same order VideoSizeFhdHdListener uses.
        activity.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(activity);
    }
}
