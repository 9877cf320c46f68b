/*
 * Runnable that makes the capture button, avatar image, camera switch button, bottom bar layout
 * and indicator layout visible again, skipping any of the first four that are null.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ShowControlsRunnable implements Runnable {
    public final MainMainS23GalaxyActivity activity;

    public ShowControlsRunnable(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.takePhotoButton != null) activity.takePhotoButton.setVisibility(View.VISIBLE);
        if (activity.avatarImage != null) activity.avatarImage.setVisibility(View.VISIBLE);
        if (activity.switchCameraButton != null) activity.switchCameraButton.setVisibility(View.VISIBLE);
        if (activity.bottomBarLayout != null) activity.bottomBarLayout.setVisibility(View.VISIBLE);
        // The indicator layout has no null check, so the activity's layout must contain
        // R.id.indicator_layout.
        activity.findViewById(R.id.indicator_layout).setVisibility(View.VISIBLE);
    }
}
