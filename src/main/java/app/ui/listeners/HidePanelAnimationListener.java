/*
 * Animation end listener for the picture screen that hides the snackbar view only after its
 * animation has finished, so the animation plays on a view that is still visible.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.camera.iphone11.pro.ui.MainS23GalaxyShowPictureActivity;

public class HidePanelAnimationListener extends AnimatorListenerAdapter {
    public final MainS23GalaxyShowPictureActivity activity;

    public HidePanelAnimationListener(MainS23GalaxyShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The snackbar gives up its layout space.
        activity.snackbar.setVisibility(View.GONE);
    }
}
