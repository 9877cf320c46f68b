package com.base.common.UI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that scrolls itself on while running: autoPollTask moves the list a few pixels and
 * posts itself again every 20 ms until stopAutoScroll.
 */
public class AutoPollRecyclerView extends RecyclerView {
    public boolean running;
    public boolean canRun;

    public final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            // Clearing either flag ends the loop at the next tick, since the task reposts itself
            // only while both are set.
            if (running && canRun) {
                scrollBy(2, 2);
                postDelayed(this, 20L);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopAutoScroll() {
        running = false;
        // Removing the callback also drops a run that is already queued.
        removeCallbacks(autoPollTask);
    }
}
