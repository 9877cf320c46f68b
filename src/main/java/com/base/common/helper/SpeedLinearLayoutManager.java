/*
 * Replaces the default smooth scroll with a scroller that has a fixed time per pixel, taken from
 * the screen density. A scroll to any position therefore runs at one steady rate, set by
 * MILLIS_PER_DP.
 */
package com.base.common.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** A LinearLayoutManager whose smooth scroll glides at a slower, even speed (0.3 ms per dp). */
public class SpeedLinearLayoutManager extends LinearLayoutManager {

    private static final float MILLIS_PER_DP = 0.3f;

    public SpeedLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Dividing by density turns the per-dp time into a per-pixel time. At density 3
                // each pixel takes 0.1 ms, so 300 dp (900 px) takes 90 ms.
                return MILLIS_PER_DP / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
