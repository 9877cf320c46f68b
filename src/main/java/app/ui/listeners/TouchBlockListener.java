/*
 * Touch listener that returns true for every event, consuming all touches on the view it is
 * attached to.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class TouchBlockListener implements View.OnTouchListener {
    public TouchBlockListener(MainMainS23GalaxyActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
