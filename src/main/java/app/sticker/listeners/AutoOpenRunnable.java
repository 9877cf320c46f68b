/*
 * Opens editor tools automatically after an image load by simulating taps on the main menu's
 * filter, border and effect buttons. Each tap is gated by its own boolean in default shared
 * preferences, read through the load task's activity. The three checks are independent, so several
 * set flags produce several clicks in filter, border, effect order. Any exception from a click is
 * swallowed, so a failed tap doesn't stop the later ones.
 */
package app.sticker.listeners;

import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

public class AutoOpenRunnable implements Runnable {
    public final MainS23GalaxyEditImageActivity.ImageLoadTask holder;

    public AutoOpenRunnable(MainS23GalaxyEditImageActivity.ImageLoadTask task) {
        this.holder = task;
    }

    @Override
    public void run() {
        if (PreferenceManager.getDefaultSharedPreferences(holder.activity).getBoolean("edit_open_filter", false)) {
            try {
                // performClick runs the button's click listener right away, as a real tap would.
                holder.activity.mainMenuFragment.filterButton.performClick();
            } catch (Exception ignored) {
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(holder.activity).getBoolean("edit_open_frame", false)) {
            try {
                holder.activity.mainMenuFragment.borderButton.performClick();
            } catch (Exception ignored) {
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(holder.activity).getBoolean("edit_open_effect", false)) {
            try {
                holder.activity.mainMenuFragment.effectButton.performClick();
            } catch (Exception ignored) {
            }
        }
    }
}
