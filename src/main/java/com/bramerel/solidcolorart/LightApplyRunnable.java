/*
 * Background task that calls setLight with the clicked index minus one, so list item 1 maps to
 * light 0, then posts LightResetRunnable to the UI thread.
 */
package com.bramerel.solidcolorart;

public class LightApplyRunnable implements Runnable {
    public final LightClickListener clickListener;
    
    public LightApplyRunnable(LightClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void run() {
        clickListener.adapter.activity.solidColorArtView.setLight(clickListener.index - 1);
        clickListener.adapter.activity.runOnUiThread(new LightResetRunnable(this));
    }
}
