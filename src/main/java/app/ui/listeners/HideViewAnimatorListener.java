/*
 * Sets the video activity's snackbar to GONE when the animation it listens to ends. Once animated
 * away, the view then takes no layout space and no touches.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;

// AnimatorListenerAdapter for hiding the snackbar view after animation
public class HideViewAnimatorListener extends AnimatorListenerAdapter {
    public final CameraShowMainS23GalaxyVideoActivity activity;

    public HideViewAnimatorListener(CameraShowMainS23GalaxyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.snackbar.setVisibility(View.GONE);
    }
}
