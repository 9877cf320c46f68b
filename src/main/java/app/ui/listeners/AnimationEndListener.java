package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Records on the holder that the animation finished, letting other code check the flag instead of
 * holding an animator reference.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final ActivityHolder owner;

    public AnimationEndListener(ActivityHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ActivityHolder.setAnimationEnded(owner, true);
    }
}
