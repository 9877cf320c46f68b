/*
 * Click handler for one gradient cycle item: each click advances the shared gradient mode, marks
 * this item selected, hides the shape view and anti button, shows the loader, and applies the
 * gradient on a new thread.
 */
package com.bramerel.solidcolorart;

import android.view.View;

public class CycleClickListener implements View.OnClickListener {
    public final MainS23GalaxySolidColorArtActivity.GradientAdapter adapter;
    public final int index;
    
    public CycleClickListener(MainS23GalaxySolidColorArtActivity.GradientAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }
    
    @Override
    public void onClick(View view) {
        // Modes cycle 1, 2, 3, 4, 1 with gradientStyle one less than the new mode; for example
        // mode 4 becomes mode 1, style 0. Any other mode value leaves both unchanged.
        if (adapter.activity.gradientMode == 1) {
            adapter.activity.gradientMode = 2;
            adapter.activity.gradientStyle = 1;
        } else if (adapter.activity.gradientMode == 2) {
            adapter.activity.gradientMode = 3;
            adapter.activity.gradientStyle = 2;
        } else if (adapter.activity.gradientMode == 3) {
            adapter.activity.gradientMode = 4;
            adapter.activity.gradientStyle = 3;
        } else if (adapter.activity.gradientMode == 4) {
            adapter.activity.gradientMode = 1;
            adapter.activity.gradientStyle = 0;
        }
        adapter.activity.selectedGradientIndex = index;
        adapter.notifyDataSetChanged();
        adapter.activity.shapeView.setVisibility(View.GONE);
        adapter.activity.antiButton.setVisibility(View.GONE);
        adapter.activity.loadingView.setVisibility(View.VISIBLE);
        adapter.activity.loadingView.start();
        // gradientStyle is set before the thread starts, so CycleApplyRunnable reads the new
        // style.
        new Thread(new CycleApplyRunnable(this)).start();
    }
}
