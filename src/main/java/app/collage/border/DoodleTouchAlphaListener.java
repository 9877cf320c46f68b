/*
 * Fades the doodle options layout back in over 50 ms when a finger lifts from the view this
 * listener is attached to.
 */
package app.collage.border;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.telvivo.photolib.collage.fragment.DoodleFragment;

public class DoodleTouchAlphaListener implements View.OnTouchListener {
    public final DoodleFragment fragment;

    public DoodleTouchAlphaListener(DoodleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both a secondary finger lifting and the final finger lifting start the fade.
        if (event.getAction() == MotionEvent.ACTION_POINTER_UP ||
                event.getAction() == MotionEvent.ACTION_UP) {
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(50);

            fragment.optionsLayout.startAnimation(alpha);
            fragment.optionsLayout.setVisibility(View.VISIBLE);
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
