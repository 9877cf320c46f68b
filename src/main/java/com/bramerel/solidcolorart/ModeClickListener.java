/*
 * Click handler for one gradient preset item: item 0 opens the custom gradient editor in place of
 * the transparency controls, and any other item resets the gradient cycle and applies that preset
 * on a new thread behind the loader.
 */
package com.bramerel.solidcolorart;

import android.view.View;

public class ModeClickListener implements View.OnClickListener {
    public final MainS23GalaxySolidColorArtActivity.GradientAdapter adapter;
    public final int index;
    
    public ModeClickListener(MainS23GalaxySolidColorArtActivity.GradientAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }
    
    @Override
    public void onClick(View view) {
        if (index == 0) {
            // isRestoreMode records whether the transparency controls were showing before they are
            // hidden below.
            if (adapter.activity.transparencyLayout.getVisibility() == View.VISIBLE) {
                adapter.activity.isRestoreMode = true;
            } else {
                adapter.activity.isRestoreMode = false;
            }
            adapter.activity.customGradientLayout.setVisibility(View.VISIBLE);
            adapter.activity.transparencyLayout.setVisibility(View.GONE);
        } else {
            adapter.activity.customGradientLayout.setVisibility(View.GONE);
            // Resetting to mode 1, style 0 means a later cycle click moves on to mode 2, style 1.
            adapter.activity.gradientMode = 1;
            adapter.activity.gradientStyle = 0;
            adapter.activity.selectedGradientIndex = index;
            adapter.notifyDataSetChanged();
            adapter.activity.shapeView.setVisibility(View.GONE);
            adapter.activity.antiButton.setVisibility(View.GONE);
            adapter.activity.loadingView.setVisibility(View.VISIBLE);
            adapter.activity.loadingView.start();
            new Thread(new ModeApplyRunnable(this)).start();
        }
    }
}
