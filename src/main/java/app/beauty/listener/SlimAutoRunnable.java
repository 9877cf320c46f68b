/*
 * When the "edit_open_slim" preference is true, clicks the main fragment's slim face button so
 * that tool opens without user input. The preference defaults to false, and any exception from the
 * click is swallowed.
 */
package app.beauty.listener;

import android.preference.PreferenceManager;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

public class SlimAutoRunnable implements Runnable {

    public final MainS23GalaxyBeautyActivity.ModeLabelTask ref;

    public SlimAutoRunnable(MainS23GalaxyBeautyActivity.ModeLabelTask task) {
        this.ref = task;
    }

    @Override
    public void run() {
        if (PreferenceManager.getDefaultSharedPreferences(ref.activity).getBoolean("edit_open_slim", false)) {
            try {
                ref.activity.mainFragment.slimFaceButton.performClick();
            } catch (Exception ignored) {
            }
        }
    }
}
