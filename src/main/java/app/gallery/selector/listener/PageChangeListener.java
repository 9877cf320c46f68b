/*
 * Keeps the preview screen's page counter and select state in step with the ViewPager. Each time a
 * page is selected, it shows the one-based position over the image count, for example 3/10 for
 * position 2, and updates the select state for that page's image.
 */
package app.gallery.selector.listener;

import androidx.viewpager.widget.ViewPager;

import com.lanbetec.imageselector.MainS23GalaxyPreviewActivity;

/**
 * ViewPager切换时更新页码与当前图片信息
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final MainS23GalaxyPreviewActivity activity;

    public PageChangeListener(MainS23GalaxyPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.indicatorText.setText(position + 1 + "/" + activity.images.size());
        activity.updateSelectState(activity.images.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
