/*
 * Receives the loaded folders for the single picker and stores them on the activity; when there is
 * at least one, it sets up the drawer's list, enables the folder button and shows the first
 * folder.
 */
package app.gallery.editor;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;
import com.lanbetec.editimagesingleselector.adapter.FolderAdapter;

import java.util.ArrayList;

import app.gallery.editor.callback.FolderLoadCallback;
import app.gallery.editor.model.Folder;

/**
 * Fills the single picker's folder drawer once the folders are loaded, enables its button and
 * shows the first folder.
 */
public class NavigatorCallback implements FolderLoadCallback {
    public final MainS23GalaxyImageSingleSelectorActivity activity;

    public NavigatorCallback(MainS23GalaxyImageSingleSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFoldersLoaded(ArrayList<Folder> folders) {
        // The list is stored even when null or empty, but then the button flag is left as it was
        // and no folder is shown.
        activity.folders = folders;
        if (folders == null || folders.isEmpty()) {
            return;
        }
        activity.folderButtonEnabled = true;
        activity.folderList.setLayoutManager(new LinearLayoutManager(activity));
        activity.folderList.setAdapter(new FolderAdapter(activity, folders));
        // When the folders come through FolderLoadTask, index 0 is the all-pictures folder that
        // FolderLoader.loadFolders puts first.
        activity.showFolder(folders.get(0));
    }
}
