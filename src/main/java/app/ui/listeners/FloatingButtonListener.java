/*
 * Keeps a reference to the main camera activity for the floating camera button's click callback
 * and defines no methods of its own.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.ui.FloatingCameraButton;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class FloatingButtonListener implements FloatingCameraButton.OnFloatingCBClickListener {
    public final MainMainS23GalaxyActivity activity;

    public FloatingButtonListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }
}
