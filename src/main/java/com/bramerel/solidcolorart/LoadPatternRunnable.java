/*
 * Runs on a background thread and only posts ApplyPatternRunnable to the UI thread, where all the
 * shape work happens.
 */
package com.bramerel.solidcolorart;

public class LoadPatternRunnable implements Runnable {
    public final PatternClickListener clickListener;

    public LoadPatternRunnable(PatternClickListener patternClickListener) {
        this.clickListener = patternClickListener;
    }

    @Override
    public void run() {
        this.clickListener.adapter.activity.runOnUiThread(new ApplyPatternRunnable(this));
    }
}
