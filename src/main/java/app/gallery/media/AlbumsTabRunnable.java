/*
 * Switches the screen from an opened album back to the albums page. The tab strip is shown at zero
 * alpha, the pager moves to page 1 with swiping re-enabled, the title shows the albums string and
 * pendingAlbumReload is set.
 */
package app.gallery.media;

import android.view.View;
import com.camera.iphone11.pro.R;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;

public class AlbumsTabRunnable implements Runnable {
    public final MainS23GalaxyImageProductionActivity activity;

    public AlbumsTabRunnable(MainS23GalaxyImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception from these view calls is swallowed, which can leave the screen only partly
        // switched.
        try {
            if (activity.isShowingFolders) {
                activity.tabStrip.setVisibility(View.VISIBLE);
                activity.tabStrip.setAlpha(0.0f);
                activity.viewPager.setCurrentItem(1);
                activity.isShowingFolders = false;

                activity.viewPager.setIsCanScroll(true);

                activity.folderNameText.setText(activity.getResources().getString(R.string.albums));
                activity.pendingAlbumReload = true;
            }
        } catch (Exception e) {
        }
    }
}
