/*
 * When a flip animation set ends, copies the view's final X and Y rotation into the host's cached
 * angles, so later drags and side checks start from there.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class RotationAnimEndListener extends AnimatorListenerAdapter {
    public final RotationTouchListener host;

    public RotationAnimEndListener(RotationTouchListener host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        RotationTouchListener.readRotation(this.host, true);
    }
}
