/*
 * Animation end listener that makes the activity's focus view visible once the animation ends,
 * reaching the activity through the ActivityCameraCallback holder.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShowViewAnimatorEndListener extends AnimatorListenerAdapter {
    public final ActivityCameraCallback owner;

    public ShowViewAnimatorEndListener(ActivityCameraCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.activity.focusView.setVisibility(View.VISIBLE);
    }
}
