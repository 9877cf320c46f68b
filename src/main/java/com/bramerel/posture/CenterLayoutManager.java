/*
 * Makes a linear RecyclerView smooth-scroll so the target item ends up centered in the visible
 * area. Each smoothScrollToPosition call creates a fresh CenterSmoothScroller, and the scroll
 * machinery consults its distance and speed overrides while animating.
 */
package com.bramerel.posture;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {


    public CenterLayoutManager(Context context) {
        super(context);
    }


    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        try {
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        } catch (Exception e) {

        }
    }


    public static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }


        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Aligns midpoints: with box 0..1000 and view 100..300 this gives 500 - 100 - 100 =
            // 300, which moves the view to 400..600; snapPreference is ignored.
            return (boxEnd - boxStart) / 2 + boxStart - (viewEnd - viewStart) / 2 - viewStart;
        }


        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This works out to 100 ms per inch, so at 400 dpi one pixel takes 0.25 ms.
            return 100f / displayMetrics.densityDpi;
        }


    }


}
