/*
 * Implements TakePhotoButton.TouchListener and holds only a public reference to the main activity;
 * it declares no methods of its own.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.module.TakePhotoButton;

public class MainShutterListener implements TakePhotoButton.TouchListener {

    public final MainMainS23GalaxyActivity activity;

    public MainShutterListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

}
