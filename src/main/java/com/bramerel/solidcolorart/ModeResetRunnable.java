/*
 * Runs on the UI thread after a preset gradient is applied: it stops and hides the loader, clears
 * the color, light and shape selections, shows the transparency controls, and resets transparency
 * to 178 before redrawing.
 */
package com.bramerel.solidcolorart;

import android.view.View;

public class ModeResetRunnable implements Runnable {
    public final ModeApplyRunnable applyRunnable;
    
    public ModeResetRunnable(ModeApplyRunnable applyRunnable) {
        this.applyRunnable = applyRunnable;
    }
    
    @Override
    public void run() {
        applyRunnable.clickListener.adapter.activity.loadingView.stop();
        applyRunnable.clickListener.adapter.activity.loadingView.setVisibility(View.GONE);
        // The gradient selection stays on the clicked preset, and gradientMode and gradientStyle
        // keep the values ModeClickListener set.
        applyRunnable.clickListener.adapter.activity.selectedColorIndex = -1;
        applyRunnable.clickListener.adapter.activity.colorAdapter.notifyDataSetChanged();
        applyRunnable.clickListener.adapter.activity.selectedLightIndex = -1;
        applyRunnable.clickListener.adapter.activity.lightAdapter.notifyDataSetChanged();
        applyRunnable.clickListener.adapter.activity.selectedShapeIndex = -1;
        applyRunnable.clickListener.adapter.activity.shapeAdapter.notifyDataSetChanged();
        applyRunnable.clickListener.adapter.activity.transparencyLayout.setVisibility(View.VISIBLE);
        // Seek bar and view take the same value so the slider matches the drawn art.
        applyRunnable.clickListener.adapter.activity.transparencySeekBar.setProgress(178);
        applyRunnable.clickListener.adapter.activity.solidColorArtView.setTransparency(178);
        // restoreAllStrokes replays the erase and restore strokes before invalidate so the redraw
        // uses the new gradient and transparency.
        applyRunnable.clickListener.adapter.activity.solidColorArtView.restoreAllStrokes();
        applyRunnable.clickListener.adapter.activity.solidColorArtView.invalidate();
    }
}
