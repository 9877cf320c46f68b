/*
 * Runnable that flashes the camera mode label: it sets the text to the selfie or auto string from
 * the renderer's front-camera flag, shows the label and fades it out.
 */
package app.ui.listeners;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ModeLabelFader implements Runnable {
    public final MainMainS23GalaxyActivity activity;
    public final TextView modeLabel;

    public ModeLabelFader(MainMainS23GalaxyActivity activity, TextView modeLabel) {
        this.activity = activity;
        this.modeLabel = modeLabel;
    }

    @Override
    public void run() {
        GLRender render = activity.glRender;
        // With no renderer the label keeps its previous text but still shows and fades.
        if (render != null) {
            if (render.frontCamera) {
                modeLabel.setText(activity.getResources().getString(R.string.camera_selfie));
            } else {
                modeLabel.setText(activity.getResources().getString(R.string.camera_auto));
            }
        }

        modeLabel.setVisibility(View.VISIBLE);

        // The fade starts from alpha 1, so a label left at 0 by an earlier run becomes visible
        // again; it lasts 1000 ms, and then the label is set GONE.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(modeLabel, "alpha", 1f, 0f);
        fadeOut.setDuration(1000);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { }
            @Override public void onAnimationEnd(Animator animation) {
                modeLabel.setVisibility(View.GONE);
            }
            @Override public void onAnimationCancel(Animator animation) { }
            @Override public void onAnimationRepeat(Animator animation) { }
        });
        fadeOut.start();
    }
}
