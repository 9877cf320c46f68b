/*
 * Touch listener that claims every touch by returning true, so touches stop at this view; the
 * fragment argument is not stored.
 */
package app.editimage.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;

public class ConsumeTouchListener implements View.OnTouchListener {

    public ConsumeTouchListener(AddTagFragment fragment) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
