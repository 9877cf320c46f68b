/*
 * Background task that sets a picked color on solidColorArtView, then posts a ColorResetRunnable
 * to the UI thread to update the views.
 */
package com.bramerel.solidcolorart;

public class ColorApplyRunnable implements Runnable {
    public final ColorPickerListener listener;
    public final int color;
    
    public ColorApplyRunnable(ColorPickerListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }
    
    @Override
    public void run() {
        listener.activity.solidColorArtView.setColor(color);
        listener.activity.runOnUiThread(new ColorResetRunnable(this));
    }
}
