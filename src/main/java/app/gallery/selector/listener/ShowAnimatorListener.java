/*
 * Makes the selector's folder list visible as soon as its slide-in animation starts, so the list
 * is drawn while it moves rather than only when the animation ends.
 */
package app.gallery.selector.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;

/**
 * 文件夹列表滑入动画监听器：
 *  onAnimationStart 时将列表可见
 */
public class ShowAnimatorListener extends AnimatorListenerAdapter {

    public final MainS23GalaxyImageSelectorActivity activity;

    public ShowAnimatorListener(MainS23GalaxyImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.folderRecyclerView.setVisibility(View.VISIBLE);
    }
}
