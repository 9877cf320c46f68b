/*
 * Slides the preview screen's top and bottom bars back to their resting position over 300
 * milliseconds each. Each bar starts from whatever translation it has now.
 */
package app.gallery.selector.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyPreviewActivity;

/**
 * 顶部/底部栏滑入动画
 */
public class SlideInRunnable implements Runnable {

    public final MainS23GalaxyPreviewActivity activity;

    public SlideInRunnable(MainS23GalaxyPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(activity.topBar, "translationY",
                activity.topBar.getTranslationY(), 0).setDuration(300);
        // Only the top bar is made visible when the animation starts; the bottom bar's visibility
        // is left unchanged.
        slideDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                activity.topBar.setVisibility(View.VISIBLE);
            }
        });
        slideDown.start();
        // Both animators are started in the same run, so the two bars move together.
        ObjectAnimator.ofFloat(activity.bottomBar, "translationY",
                activity.bottomBar.getTranslationY(), 0).setDuration(300).start();
    }
}
