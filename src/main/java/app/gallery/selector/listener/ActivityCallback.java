/*
 * Data-load callback that only carries a reference to the image selector activity. Runnables such
 * as FolderInitRunnable use it to reach that activity.
 */
package app.gallery.selector.listener;

import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;

import app.gallery.selector.callback.DataLoadCallback;

public class ActivityCallback implements DataLoadCallback {

    public final MainS23GalaxyImageSelectorActivity activity;
    public ActivityCallback(MainS23GalaxyImageSelectorActivity activity) {
        this.activity = activity;
    }
}
