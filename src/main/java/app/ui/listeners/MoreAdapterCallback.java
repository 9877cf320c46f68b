/*
 * Holds the activity so that item clicks from the more-menu adapter can be routed back to it.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.adapter.MoreAdapter;

public class MoreAdapterCallback implements MoreAdapter.OnItemClickListener {
    public final MainMainS23GalaxyActivity activity;

    public MoreAdapterCallback(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }
}
