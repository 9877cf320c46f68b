package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the snap after a drag finishes, copies the view's final rotation into the owner's tracked
 * angles.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final RotationTouchListener owner;

    public AnimationEndListener(RotationTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        RotationTouchListener.readRotation(owner, true);
    }
}
