/*
 * Runs on a background thread to set the clicked palette color on the art view, then posts
 * ApplyColorRunnable to the UI thread to update the rest of the screen.
 */
package com.bramerel.solidcolorart;

public class LoadColorRunnable implements Runnable {
    public final MainS23GalaxySolidColorArtActivity.ColorAdapter2.ModeClickListener clickListener;

    public LoadColorRunnable(MainS23GalaxySolidColorArtActivity.ColorAdapter2.ModeClickListener modeClickListener) {
        this.clickListener = modeClickListener;
    }

    @Override
    public void run() {
        MainS23GalaxySolidColorArtActivity activity = this.clickListener.adapter.activity;
        activity.solidColorArtView.setColor(activity.colorPalette[this.clickListener.index]);
        clickListener.adapter.activity.runOnUiThread(new ApplyColorRunnable(this));
    }
}
