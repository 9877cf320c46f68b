/*
 * Switches the beauty panel to its second tab: sets the tone flag, clears the default, facelift
 * and big-eyes flags, refreshes the buttons and shows page 1. A repeat tap on that tab is ignored.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class SecondTabClickListener implements View.OnClickListener {
    private final MainMainS23GalaxyActivity activity;

    public SecondTabClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.toneSelected) {
            activity.beautyDefault = false;
            activity.toneSelected = true;
            activity.faceliftSelected = false;
            activity.bigEyesSelected = false;
            activity.updateBeautyButtons();
            activity.viewPager.setCurrentItem(1);
        }
    }
}
