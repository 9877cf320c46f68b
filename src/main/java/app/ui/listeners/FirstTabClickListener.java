/*
 * Switches the beauty panel to its first tab: sets the default flag, clears the other three tab
 * flags, refreshes the buttons and shows page 0. Tapping the tab that is already active does
 * nothing.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class FirstTabClickListener implements View.OnClickListener {
    private final MainMainS23GalaxyActivity activity;

    public FirstTabClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.beautyDefault) {
            activity.beautyDefault = true;
            activity.toneSelected = false;
            activity.faceliftSelected = false;
            activity.bigEyesSelected = false;
            activity.updateBeautyButtons();
            activity.viewPager.setCurrentItem(0);
        }
    }
}
