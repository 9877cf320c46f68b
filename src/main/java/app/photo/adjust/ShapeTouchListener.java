/*
 * On a press on the tattoo layer, clears the selected flag on every tattoo child and redraws each
 * one. It then sends the "no_choose_shape" broadcast. The event is never consumed.
 */
package app.photo.adjust;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.base.common.shapeview.ScaleRotateView;
import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * A touch on the tattoo layer beside every tattoo deselects them all and hides the opacity bar.
 */
public class ShapeTouchListener implements View.OnTouchListener {
    public final AdjustLegActivity activity;

    public ShapeTouchListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Assumes every child of shapeLayout is a ScaleRotateView; the cast fails otherwise.
            for (int i = 0; i < activity.shapeLayout.getChildCount(); i++) {
                ScaleRotateView shape = (ScaleRotateView) activity.shapeLayout.getChildAt(i);
                shape.selected = false;
                shape.invalidate();
            }
            Intent intent = new Intent("no_choose_shape");
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        }
        // Returning false lets the touch continue to other handlers.
        return false;
    }
}
