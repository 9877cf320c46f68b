/*
 * A Runnable that keeps the editor activity and, when run, makes its contentView visible and turns
 * its viewPager back to page 0, skipping either view that is still null.
 */
package lib.edit.image.task;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

/**
 * Shows the editor's main menu again once a tool panel has closed.
 */
public class ShowMenuRunnable implements Runnable {

    public MainS23GalaxyEditImageActivity activity;

    public ShowMenuRunnable(MainS23GalaxyEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.contentView != null) {
            activity.contentView.setVisibility(View.VISIBLE);
        }
        if (activity.viewPager != null) {
            activity.viewPager.setCurrentItem(0);
        }
    }
}
