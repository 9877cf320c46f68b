/*
 * Opens the more-menu layout when run: marks the more button selected, hides the collage indicator
 * while collage is active, hides the bottom bar in night mode and finally makes the rl_more frame
 * visible.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class MoreMenuRevealRunnable implements Runnable {
    private final MainMainS23GalaxyActivity activity;

    public MoreMenuRevealRunnable(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.moreButton.setSelected(true);
        activity.moreButton.setImageResource(R.drawable.ic_more);
        if (activity.collageActive) {
            activity.collageIndicator.setVisibility(View.GONE);
        }
        if (activity.galleryEnabled) {
            activity.closeMoreMenu();
        }
        // Entry 12 of the setting values holds the night mode state
        if (activity.settingValues.get(12).equals("night_on")) {
            activity.bottomBar.setVisibility(View.GONE);
        }
        FrameLayout moreView = (FrameLayout) activity.findViewById(R.id.rl_more);
        moreView.setVisibility(View.VISIBLE);
    }
}
