/*
 * When run, shows the activity's compare toggle, and does nothing when the toggle is null; as a
 * Runnable it can be posted to run later.
 */
package app.beauty.listener;

import android.view.View;
import android.widget.ImageView;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

public class ShowViewRunnable implements Runnable {

    public final MainS23GalaxyBeautyActivity activity;

    public ShowViewRunnable(MainS23GalaxyBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageView imageView = activity.compareToggle;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
