/*
 * Touch handler for the camera area. It closes the More layout when its button is selected, resets
 * the panels and leaves collage mode. It returns true, so it consumes every touch and later
 * handlers never see it.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class CameraTouchListener implements View.OnTouchListener {
    public final MainMainS23GalaxyActivity activity;

    public CameraTouchListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.moreButton.isSelected()) {
            activity.hideMoreLayout();
        }

        activity.resetPanels();
        if (activity.isCollageMode) {
            activity.isCollageMode = false;
        }

        return true;
    }
}
