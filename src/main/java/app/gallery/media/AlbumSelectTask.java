/*
 * Chooses which album the gallery screen opens with once the album list exists, then fills the
 * folder list. All state is read from and written to the activity held by the AlbumLoader. If the
 * albums were already loaded, the entry at index 1 is reopened at once. Otherwise each entry named
 * AlbumConstants.appAlbumName is matched against the activity's package, and a match is recorded
 * in isFolderLocked and folderPosition and its images are loaded. Index 1 is the fallback when
 * nothing matches.
 */
package app.gallery.media;

import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity;
import com.vellelin.singleselector.MainS23GalaxyImageProductionActivity.AlbumLoader;

import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.gallery.media.constant.AlbumConstants;
import app.gallery.media.model.AlbumEntry;

import java.util.ArrayList;

public class AlbumSelectTask implements Runnable {
    public final AlbumLoader loader;

    public AlbumSelectTask(AlbumLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Runs before any loadFolderImages call below, so every path through run starts with an
        // emptied cache, even when folders turns out to be null or empty.
        BitmapUtils.clearCache();
        MainS23GalaxyImageProductionActivity activity = loader.activity;
        ArrayList<AlbumEntry> folders = activity.folders;
        // A null or empty list ends the task with nothing loaded and the folder list left
        // unpopulated.
        if (folders != null && !folders.isEmpty()) {
            int size = activity.folders.size();
            // On a repeat load the name matching is skipped; index 1 needs at least two entries,
            // or get throws IndexOutOfBoundsException.
            if (activity.isAlbumLoaded) {
                MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(1));
                MainS23GalaxyImageProductionActivity.populateFolderList(activity);
                return;
            }

            // The loop does not stop at a match: if several entries carry the app album name, each
            // one loads its images in turn and folderPosition ends on the last.
            for (int i = 0; i < size; i++) {
                String name = activity.folders.get(i).name;
                if (name != null) {
                    // All eleven branches do the same work. Together they need the name to match
                    // and packageName to equal one of PACKAGE_ONE to PACKAGE_ELEVEN. packageName
                    // must be non-null, or equals throws.
                    if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_ONE)) {
                        // Stays set for the rest of run, which keeps the fallback load below from
                        // also running.
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_TWO)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_THREE)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_FOUR)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_FIVE)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_SIX)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_SEVEN)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_EIGHT)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_NINE)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_ELEVEN)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    } else if (name.equals(AlbumConstants.appAlbumName) && activity.packageName.equals(AppConfig.PACKAGE_TEN)) {
                        activity.isFolderLocked = true;
                        activity.folderPosition = i;
                        MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(i));
                    }
                }
            }
            // Fallback when nothing matched: the entry at index 1 opens, as on the repeat-load
            // path. The flag is not reset at the start of run, so a true value left by an earlier
            // run also skips this load.
            if (!activity.isFolderLocked) {
                MainS23GalaxyImageProductionActivity.loadFolderImages(activity, activity.folders.get(1));
            }
            MainS23GalaxyImageProductionActivity.populateFolderList(activity);
        }
    }
}
