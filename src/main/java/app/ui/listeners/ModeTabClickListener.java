/*
 * Click handler that switches the beauty controls to the facelift option: it clears the other
 * beauty flags, sets faceliftSelected, refreshes the buttons and moves viewPager to page 2.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ModeTabClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ModeTabClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainMainS23GalaxyActivity act = activity;
        // A click while facelift is already selected does nothing.
        if (!act.faceliftSelected) {
            act.beautyDefault = false;
            act.toneSelected = false;
            act.faceliftSelected = true;
            act.bigEyesSelected = false;
            act.updateBeautyButtons();
            act.viewPager.setCurrentItem(2);
        }
    }
}
