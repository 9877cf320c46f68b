package app.camera.core.main.listener;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.module.TakePhotoButton;

/** Drag on the shutter: TakePhotoButton turns the drag into zoom steps on this activity. */
public class ZoomScrollListener implements TakePhotoButton.ScrollListener {
    /**
     * A strong reference, so this listener must not outlive the activity.
     */
    public final MainMainS23GalaxyActivity activity;

    public ZoomScrollListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }
}
