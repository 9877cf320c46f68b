/*
 * Runs on the UI thread after a light is applied: it stops and hides the loader, clears the color,
 * gradient and shape selections while keeping the light selection, shows the transparency
 * controls, and resets transparency to 178 before redrawing.
 */
package com.bramerel.solidcolorart;

import android.view.View;

public class LightResetRunnable implements Runnable {
    public final LightApplyRunnable applyRunnable;
    
    public LightResetRunnable(LightApplyRunnable applyRunnable) {
        this.applyRunnable = applyRunnable;
    }
    
    @Override
    public void run() {
        applyRunnable.clickListener.adapter.activity.loadingView.stop();
        applyRunnable.clickListener.adapter.activity.loadingView.setVisibility(View.GONE);
        applyRunnable.clickListener.adapter.activity.selectedColorIndex = -1;
        applyRunnable.clickListener.adapter.activity.colorAdapter.notifyDataSetChanged();
        // Mode 1 and style 0 restart the gradient cycle, so the next cycle click gives mode 2,
        // style 1.
        applyRunnable.clickListener.adapter.activity.gradientMode = 1;
        applyRunnable.clickListener.adapter.activity.gradientStyle = 0;
        applyRunnable.clickListener.adapter.activity.selectedGradientIndex = -1;
        applyRunnable.clickListener.adapter.activity.gradientAdapter.notifyDataSetChanged();
        applyRunnable.clickListener.adapter.activity.selectedShapeIndex = -1;
        applyRunnable.clickListener.adapter.activity.shapeAdapter.notifyDataSetChanged();
        applyRunnable.clickListener.adapter.activity.transparencyLayout.setVisibility(View.VISIBLE);
        // The seek bar and view get the same value so the slider matches what is drawn.
        applyRunnable.clickListener.adapter.activity.transparencySeekBar.setProgress(178);
        applyRunnable.clickListener.adapter.activity.solidColorArtView.setTransparency(178);
        // restoreAllStrokes replays the erase and restore strokes before invalidate so the redraw
        // uses the new light and transparency.
        applyRunnable.clickListener.adapter.activity.solidColorArtView.restoreAllStrokes();
        applyRunnable.clickListener.adapter.activity.solidColorArtView.invalidate();
    }
}
