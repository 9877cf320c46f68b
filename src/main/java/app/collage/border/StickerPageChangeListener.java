/*
 * Keeps the sticker pager and the sticker tab strip in step: on each page change it fills that
 * page's list with the shared sticker adapter and moves the tab strip to the same index.
 */
package app.collage.border;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.photolib.collage.fragment.StirckerFragment;

public class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final StirckerFragment fragment;

    public StickerPageChangeListener(StirckerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int offsetPixels) {}

    @Override
    public void onPageSelected(int i) {
        try {
            // Each page layout must hold a RecyclerView at child 0 and a clickable view at child
            // 1; a wrong index or child type is swallowed by the catch, skipping the remaining
            // steps.
            fragment.pageLayouts.get(i).getChildAt(1).performClick();
            RecyclerView rv = (RecyclerView) fragment.pageLayouts.get(i).getChildAt(0);
            // A fresh five-column vertical staggered grid is set each time, and the single
            // stickerAdapter is moved onto the selected page's list.
            rv.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
            rv.setAdapter(fragment.stickerAdapter);
            // Page index i is used directly as the tab position, so pages and tabs must share the
            // same order.
            fragment.stickerList.scrollToPosition(i);
            fragment.tabAdapter.setSelectedPosition(i);
        } catch (Exception ignored) {}
    }

    @Override
    public void onPageScrollStateChanged(int i) {}
}
