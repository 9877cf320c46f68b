/*
 * Runs when the preview bars' slide-out animation ends. It hides the top bar, then 5 milliseconds
 * later calls setBarsVisible(false) on the activity. That call goes through the top bar's
 * postDelayed, so it runs on the main thread.
 */
package app.gallery.selector.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyPreviewActivity;

/**
 * 滑出动画结束后隐藏顶部栏，5毫秒后调用setBarsVisible(false)
 */
public class SlideOutAnimatorListener extends AnimatorListenerAdapter {
    public final MainS23GalaxyPreviewActivity activity;

    public SlideOutAnimatorListener(MainS23GalaxyPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.topBar.setVisibility(View.GONE);
        activity.topBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.setBarsVisible(false);
            }
        }, 5);
    }
}
