/*
 * Builds one ImageView tab per page of a ViewPager's adapter and keeps the tab icons and a bottom
 * indicator in step with the pager's current page. setViewPager must be called first: it stores
 * the pager, rebuilds the tabs, registers a page-change listener and calls updateTabs. updateTabs
 * picks each tab's icon, using the selected variant for the current page, then invalidates so
 * onDraw repaints the underline and the indicator under the current tab. Icons and icon bounds are
 * applied only when the adapter implements TabIconProvider.
 */
package com.vellelin.singleselector.viewpageslidetab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of icon tabs, one per page of a ViewPager: a tab tap turns to its page, the current tab
 * shows its selected icon over an indicator bar, and a thin underline runs along the bottom.
 * The pager's adapter gives the icons through TabIconProvider.
 */
public class AdvancedPagerSlidingTabStrip extends LinearLayout {

    public interface TabIconProvider {
        /** A drawable resource id. */
        Object getTabIcon(int position);

        /** A drawable resource id; 0 keeps the normal icon. */
        Object getSelectedTabIconRes(int position);

        /**
         * Each tab's maximum width and height come from this rectangle, so a provider must return
         * a non-null Rect for every position.
         */
        Rect getTabIconBounds(int position);
    }

    private ViewPager viewPager;
    private final Paint paint = new Paint();
    /**
     * ARGB colours: the indicator default is fully opaque, while the underline default has an
     * alpha of 0x20 and so draws as a faint line.
     */
    private int indicatorColor = 0xFF2196F3;
    private int underlineColor = 0x20000000;

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and without this the underline and indicator would
        // never be painted.
        setWillNotDraw(false);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    /**
     * The pager must already have an adapter, because getCount is called on it directly. The tab
     * count is read once here, so a later change to the adapter's page count needs another call.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so that each click listener captures its own page index.
            final int position = i;
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (adapter instanceof TabIconProvider) {
                Rect bounds = ((TabIconProvider) adapter).getTabIconBounds(i);
                tab.setMaxWidth(bounds.width());
                tab.setMaxHeight(bounds.height());
                tab.setAdjustViewBounds(true);
            }
            tab.setContentDescription(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 shares the strip's width equally among the tabs; for
            // example, 4 tabs on a 400 px strip get 100 px each.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            params.gravity = Gravity.CENTER;
            addView(tab, params);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Sets the icons for the page that is already current, because no page-change event fires
        // for it.
        updateTabs();
    }

    private void updateTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (!(adapter instanceof TabIconProvider)) {
            return;
        }
        TabIconProvider provider = (TabIconProvider) adapter;
        for (int i = 0; i < getChildCount(); i++) {
            // The provider returns Object, and this cast requires an Integer drawable id; any
            // other type throws ClassCastException.
            int icon = (Integer) provider.getTabIcon(i);
            if (i == viewPager.getCurrentItem()) {
                int selected = (Integer) provider.getSelectedTabIconRes(i);
                // A selected id of 0 means there is no selected variant, so the normal icon is
                // kept.
                if (selected != 0) {
                    icon = selected;
                }
            }
            ((ImageView) getChildAt(i)).setImageResource(icon);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline covers the bottom 2 px across the full width and is drawn first, so the
        // indicator paints over it.
        canvas.drawRect(0, height - 2, getWidth(), height, paint);
        // Skips the indicator before setViewPager has run, or when the current page has no tab,
        // such as after the adapter grew without a rebuild.
        if (viewPager != null && viewPager.getCurrentItem() < getChildCount()) {
            View tab = getChildAt(viewPager.getCurrentItem());
            paint.setColor(indicatorColor);
            // The indicator is 6 px tall and spans exactly the current tab's left and right edges.
            canvas.drawRect(tab.getLeft(), height - 6, tab.getRight(), height, paint);
        }
    }
}
