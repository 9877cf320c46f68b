/*
 * Runs on the UI thread after LoadColorRunnable has set the chosen palette color on the art view.
 * It hides the loading spinner and paints the color preview. It resets gradient mode and style,
 * clears the gradient, light and shape selections and refreshes their lists. It then shows the
 * transparency controls and redraws the art view with all strokes restored and color picking
 * turned off.
 */
package com.bramerel.solidcolorart;

import android.view.View;

public class ApplyColorRunnable implements Runnable {
    public final LoadColorRunnable loadRunnable;

    public ApplyColorRunnable(LoadColorRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void run() {
        MainS23GalaxySolidColorArtActivity.ColorAdapter2.ModeClickListener modeClickListener = loadRunnable.clickListener;
        MainS23GalaxySolidColorArtActivity activity = modeClickListener.adapter.activity;
        activity.loadingView.stop();
        activity.loadingView.setVisibility(View.GONE);
        activity.colorView.setBackgroundColor(activity.colorPalette[modeClickListener.index]);
        activity.gradientMode = 1;
        activity.gradientStyle = 0;
        activity.selectedGradientIndex = -1;
        activity.gradientAdapter.notifyDataSetChanged();
        activity.selectedLightIndex = -1;
        activity.lightAdapter.notifyDataSetChanged();
        activity.selectedShapeIndex = -1;
        activity.shapeAdapter.notifyDataSetChanged();
        activity.transparencyLayout.setVisibility(View.VISIBLE);
        // The seek bar and the art view get the same value, so the slider matches what is drawn.
        activity.transparencySeekBar.setProgress(178);
        activity.solidColorArtView.setTransparency(178);
        activity.solidColorArtView.restoreAllStrokes();
        activity.solidColorArtView.invalidate();
        activity.solidColorArtView.setIsPickColor(false);
    }
}
