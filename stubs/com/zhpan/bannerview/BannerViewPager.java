// Replacement for BannerViewPager (com.zhpan.bannerview.BannerViewPager) on androidx ViewPager: a
// looping banner that pages on by itself every interval while its lifecycle owner is started, shows
// a row of dots for the pages and reports page clicks.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleObserver {
    private final ViewPager viewPager;
    private final List<T> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener onPageClickListener;
    private int interval = 3000;
    private boolean userInputEnabled = true;
    private boolean looping;
    private int normalColor = 0xFFC8C8C8;
    private int checkedColor = 0xFFFFFFFF;
    private int dotWidth = 16;
    private int dotGap = 16;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                // From the last page, this smooth-scrolls back through every page to the first.
                // The library's looping banner keeps moving forward past the end, while here
                // swiping by hand also stops at both ends.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                return userInputEnabled && super.onInterceptTouchEvent(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return userInputEnabled && super.onTouchEvent(event);
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        return this;
    }

    /** Milliseconds between two automatic page turns. */
    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int width) {
        this.dotWidth = width;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        this.dotGap = gap;
        return this;
    }

    public void setUserInputEnabled(boolean userInputEnabled) {
        this.userInputEnabled = userInputEnabled;
    }

    /** Shows the pages of the list, from the first. */
    public void create(List<T> list) {
        data.clear();
        data.addAll(list);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Every page is inflated from the layout for view type 0, whereas the library asks
                // the adapter for each position's view type.
                View page = LayoutInflater.from(container.getContext()).inflate(adapter.getLayoutId(0), container, false);
                adapter.bindData(new BaseViewHolder<T>(page), data.get(position), position, data.size());
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPageClickListener != null) {
                            onPageClickListener.onPageClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        invalidate();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startLoop() {
        if (!looping) {
            looping = true;
            handler.postDelayed(loopRunnable, interval);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopLoop() {
        looping = false;
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = data.size();
        if (count < 2) {
            return;
        }
        float radius = dotWidth / 2f;
        float total = count * dotWidth + (count - 1) * dotGap;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() - dotGap - radius;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == viewPager.getCurrentItem() ? checkedColor : normalColor);
            canvas.drawCircle(x, y, radius, dotPaint);
            x += dotWidth + dotGap;
        }
    }
}
