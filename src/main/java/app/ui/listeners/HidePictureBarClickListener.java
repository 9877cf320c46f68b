/*
 * On click, slides the picture screen's snackbar bar down out of view and then removes it from the
 * layout.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.camera.iphone11.pro.ui.MainS23GalaxyShowPictureActivity;

public class HidePictureBarClickListener implements View.OnClickListener {
    public final MainS23GalaxyShowPictureActivity activity;

    public HidePictureBarClickListener(MainS23GalaxyShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Moves from 0 to the bar's current height over 350 ms. translationY stays at that height
        // after the bar is hidden, so any code that shows it again has to reset the translation.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this.activity.snackbar, "translationY", new float[]{0.0F, this.activity.snackbar.getHeight()});
        animator.setDuration(350L);
        animator.start();
        // Registering the listener right after start() still catches the end event, because the
        // end arrives frames later.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                activity.snackbar.setVisibility(View.GONE);
            }
        });
    }
}
