/*
 * Runs on the UI thread after a cycle gradient is applied: it stops and hides the loader, clears
 * the color, light and shape selections, shows the transparency controls and resets transparency
 * to 178 before redrawing the art view.
 */
package com.bramerel.solidcolorart;

import android.view.View;

public class CycleResetRunnable implements Runnable {
    public final CycleApplyRunnable applyRunnable;
    
    public CycleResetRunnable(CycleApplyRunnable applyRunnable) {
        this.applyRunnable = applyRunnable;
    }
    
    @Override
    public void run() {
        applyRunnable.clickListener.adapter.activity.loadingView.stop();
        applyRunnable.clickListener.adapter.activity.loadingView.setVisibility(View.GONE);
        // The gradient selection is left as is, so the clicked item stays marked while the other
        // lists are cleared.
        applyRunnable.clickListener.adapter.activity.selectedColorIndex = -1;
        applyRunnable.clickListener.adapter.activity.colorAdapter.notifyDataSetChanged();
        applyRunnable.clickListener.adapter.activity.selectedLightIndex = -1;
        applyRunnable.clickListener.adapter.activity.lightAdapter.notifyDataSetChanged();
        applyRunnable.clickListener.adapter.activity.selectedShapeIndex = -1;
        applyRunnable.clickListener.adapter.activity.shapeAdapter.notifyDataSetChanged();
        applyRunnable.clickListener.adapter.activity.transparencyLayout.setVisibility(View.VISIBLE);
        // Seek bar and view take the same value so the slider matches the drawing.
        applyRunnable.clickListener.adapter.activity.transparencySeekBar.setProgress(178);
        applyRunnable.clickListener.adapter.activity.solidColorArtView.setTransparency(178);
        // restoreAllStrokes replays the erase and restore strokes before invalidate so the redraw
        // picks up the new gradient and transparency.
        applyRunnable.clickListener.adapter.activity.solidColorArtView.restoreAllStrokes();
        applyRunnable.clickListener.adapter.activity.solidColorArtView.invalidate();
    }
}
