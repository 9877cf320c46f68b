/*
 * Runs on the UI thread after a solid color is applied: it stops the loader, clears the gradient,
 * light and shape selections so their lists redraw unselected, and resets transparency to 178 on
 * both the seek bar and the view before redrawing.
 */
package com.bramerel.solidcolorart;

import android.view.View;

public class ColorResetRunnable implements Runnable {
    public final ColorApplyRunnable applyRunnable;
    
    public ColorResetRunnable(ColorApplyRunnable applyRunnable) {
        this.applyRunnable = applyRunnable;
    }
    
    @Override
    public void run() {
        applyRunnable.listener.activity.loadingView.stop();
        applyRunnable.listener.activity.loadingView.setVisibility(View.GONE);
        // Resetting gradientMode to 1 and gradientStyle to 0 means the next gradient cycle click
        // moves to mode 2, style 1.
        applyRunnable.listener.activity.gradientMode = 1;
        applyRunnable.listener.activity.gradientStyle = 0;
        applyRunnable.listener.activity.selectedGradientIndex = -1;
        applyRunnable.listener.activity.gradientAdapter.notifyDataSetChanged();
        applyRunnable.listener.activity.selectedLightIndex = -1;
        applyRunnable.listener.activity.lightAdapter.notifyDataSetChanged();
        applyRunnable.listener.activity.selectedShapeIndex = -1;
        applyRunnable.listener.activity.shapeAdapter.notifyDataSetChanged();
        applyRunnable.listener.activity.colorView.setBackgroundColor(applyRunnable.color);
        applyRunnable.listener.activity.transparencyLayout.setVisibility(View.VISIBLE);
        // The seek bar and the view get the same value so the slider matches what is drawn.
        applyRunnable.listener.activity.transparencySeekBar.setProgress(178);
        applyRunnable.listener.activity.solidColorArtView.setTransparency(178);
        // restoreAllStrokes replays the erase and restore strokes before invalidate so the redraw
        // uses the new color and transparency.
        applyRunnable.listener.activity.solidColorArtView.restoreAllStrokes();
        applyRunnable.listener.activity.solidColorArtView.invalidate();
    }
}
