package app.gallery.media;

import android.view.View;

import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;
import com.vellelin.singleselector.adapter.ProductionFolderAdapter.FolderClickListener;

import app.gallery.media.model.AlbumEntry;

/**
 * Opens a tapped album on the pictures page: the tab strip hides, paging stops and the title shows
 * the album's name until back (or AlbumsTabRunnable) returns to the albums page.
 */
public class FolderAdapterListener implements FolderClickListener {
    public final MainS23GalaxyImageProductionActivity activity;

    public FolderAdapterListener(MainS23GalaxyImageProductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderClick(AlbumEntry folder) {
        activity.isShowingFolders = true;
        activity.tabStrip.setVisibility(View.GONE);
        activity.folderNameText.setText(folder.name);
        activity.viewPager.setCurrentItem(0);
        activity.viewPager.setIsCanScroll(false);
        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, folder);
    }
}
