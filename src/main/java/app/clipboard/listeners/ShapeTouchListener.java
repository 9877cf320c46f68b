/*
 * Treats any touch on the attached view as an outside touch: it flags the activity's shape layout
 * and resets it, and skips both steps if the layout is null.
 */
package app.clipboard.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.bramerel.clipboard.ClipboardShapeItemLayout;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;

public class ShapeTouchListener implements View.OnTouchListener {
    public final MainS23GalaxyClipboardShapeActivity activity;

    public ShapeTouchListener(MainS23GalaxyClipboardShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ClipboardShapeItemLayout shapeLayout = activity.shapeLayout;
        if (shapeLayout != null) {
            shapeLayout.isOutsideTouch = true;
            shapeLayout.reset();
        } // end if
        // Returning true consumes every event, including moves and ups.
        return true;
    }
}
