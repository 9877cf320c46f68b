package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.state.ModeState;

/**
 * Second follow-up of a mode change made by scrolling the mode strip: the pro values (ISO, white
 * balance, scene, focus) are put on the camera in mode 1 and taken off in the other modes.
 */
public class ProModeUpdateRunnable implements Runnable {
    public final ActivityHolder holder;

    public ProModeUpdateRunnable(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MainMainS23GalaxyActivity activity = holder.activity;
        // Reads the shared mode when this runs, not when it was posted.
        if (ModeState.mode == 1) {
            MainMainS23GalaxyActivity.setupProMode(activity);
            activity.cameraController.applyCameraSettings();
        } else if (activity.isProModeVisible()) {
            activity.switchToAutoMode();
        }
    }
}
