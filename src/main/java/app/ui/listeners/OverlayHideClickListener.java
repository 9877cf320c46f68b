/*
 * On click, reopens the camera when one is present, then returns early if ClickGuard accepts the
 * activity's current effect key. Otherwise it hides the idle text, drops pending idle-handler
 * messages with code 273 and records the current time as the last interaction.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import app.data.ClickGuard;

/**
 * Hides the idle prompt and resets the idle timer.
 */
public class OverlayHideClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public OverlayHideClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cameraController != null && activity.cameraController.camera != null) {
            activity.cameraController.camera.reopenCamera();
        }
        if (ClickGuard.isValidKey(activity.currentEffectKey)) return;
        activity.idleTextView.setVisibility(View.GONE);
        activity.idleHandler.removeMessages(273);
        activity.lastInteractionTime = System.currentTimeMillis();
    }
}
