/*
 * Click handler that selects the big-eyes beauty option. It clears the other three flags,
 * refreshes the beauty buttons and moves the pager to page 3.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ModeTabClickListener2 implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ModeTabClickListener2(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks while big eyes is already selected change nothing.
        if (!activity.bigEyesSelected) {
            activity.beautyDefault = false;
            activity.toneSelected = false;
            activity.faceliftSelected = false;
            activity.bigEyesSelected = true;
            activity.updateBeautyButtons();
            activity.viewPager.setCurrentItem(3);
        }
    }
}
