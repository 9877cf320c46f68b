/*
 * A timer task that, when it fires, hides the avatar image behind a scale-in animation, but only
 * while the activity's autoFocusTask is set; the timer thread itself touches no views and hands
 * all work to the UI thread.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

import java.util.TimerTask;

public class HideOverlayTask extends TimerTask {
    public final MainMainS23GalaxyActivity activity;

    public HideOverlayTask(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // autoFocusTask is checked when the UI Runnable runs, not when the timer fired; if
                // it is null then, nothing happens and the avatar keeps its visibility.
                if (activity.autoFocusTask != null) {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_gallery_scale_in);
                    activity.avatarImage.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The image becomes INVISIBLE, keeping its layout space, only once the
                            // animation ends.
                            activity.avatarImage.setVisibility(View.INVISIBLE);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                }
            }
        });
    }
}
