/*
 * Shutter button callback on the main camera screen: it hides the hint text, then calls
 * onShutterClicked unless ClickGuard reports a repeated click on the tpb view.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.module.TakePhotoButton;

import app.data.ClickGuard;

/**
 * Listener for the take photo button.
 */
public class TakePhotoListener implements TakePhotoButton.ClickListener {
    public final MainMainS23GalaxyActivity activity;

    public TakePhotoListener(MainMainS23GalaxyActivity act) {
        activity = act;
    }

    @Override
    public void onClick() {
        float ratio = MainMainS23GalaxyActivity.aspectRatio;
        activity.hideHintText();
        if (activity.autoFocusEnabled || activity.glRender == null || activity.glRender.frontCamera) {
        }
        // The repeat check is keyed on the R.id.tpb id, so taps that ClickGuard counts as repeats
        // are dropped.
        if (!ClickGuard.isRepeatedClick(R.id.tpb)) {
            activity.onShutterClicked();
        }
    }
}
