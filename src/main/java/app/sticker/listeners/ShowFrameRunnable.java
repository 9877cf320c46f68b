/*
 * Makes the edit activity's frame layout visible and does nothing when the layout is null. It
 * changes a view, so it has to run on the main thread.
 */
package app.sticker.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;

public class ShowFrameRunnable implements Runnable {
    public final MainS23GalaxyEditImageActivity activity;

    public ShowFrameRunnable(MainS23GalaxyEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.frameLayout != null) {
            activity.frameLayout.setVisibility(View.VISIBLE);
        }
    }
}
