/*
 * Runs a 350 ms translationY animation on the video activity's snackbar, from 0 down to its own
 * height, and sets it GONE in the end callback.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;

/**
 * Slides the snackbar down and hides it.
 */
public class PanelHideClickListener implements View.OnClickListener {
    public final CameraShowMainS23GalaxyVideoActivity activity;

    public PanelHideClickListener(CameraShowMainS23GalaxyVideoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        LinearLayout snack = activity.snackbar;
        // The end value is read from getHeight at click time; if the layout has not been measured
        // yet the height is 0, so the snackbar does not move before it is hidden.
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(
                snack, "translationY",
                0.0f, (float) snack.getHeight());
        hideAnim.setDuration(350L);
        hideAnim.start();
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                activity.snackbar.setVisibility(View.GONE);
            }
        });
    }
}
