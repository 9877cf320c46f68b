/*
 * Keeps the activity's four beauty flags in step with the pager. Selecting page 0, 1, 2 or 3 sets
 * exactly one of beautyDefault, toneSelected, faceliftSelected and bigEyesSelected, clears the
 * other three and refreshes the beauty buttons. Page 3 is the page ModeTabClickListener2 opens, so
 * a tab click and a swipe reach the same flag state.
 */
package app.ui.listeners;

import androidx.viewpager.widget.ViewPager;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    public final MainMainS23GalaxyActivity activity;

    public ViewPagerPageListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll offsets and scroll state are not used; only the settled page matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any position outside 0 to 3 leaves the flags and buttons unchanged.
        if (position == 0) {
            MainMainS23GalaxyActivity mainActivity = this.activity;
            mainActivity.beautyDefault = true;
            mainActivity.toneSelected = false;
            mainActivity.faceliftSelected = false;
            mainActivity.bigEyesSelected = false;
            mainActivity.updateBeautyButtons();
        } else if (position == 1) {
            MainMainS23GalaxyActivity mainActivity2 = this.activity;
            mainActivity2.beautyDefault = false;
            mainActivity2.toneSelected = true;
            mainActivity2.faceliftSelected = false;
            mainActivity2.bigEyesSelected = false;
            mainActivity2.updateBeautyButtons();
        } else if (position == 2) {
            MainMainS23GalaxyActivity mainActivity3 = this.activity;
            mainActivity3.beautyDefault = false;
            mainActivity3.toneSelected = false;
            mainActivity3.faceliftSelected = true;
            mainActivity3.bigEyesSelected = false;
            mainActivity3.updateBeautyButtons();
        } else if (position == 3) {
            MainMainS23GalaxyActivity mainActivity4 = this.activity;
            mainActivity4.beautyDefault = false;
            mainActivity4.toneSelected = false;
            mainActivity4.faceliftSelected = false;
            mainActivity4.bigEyesSelected = true;
            mainActivity4.updateBeautyButtons();
        }
    }
}
