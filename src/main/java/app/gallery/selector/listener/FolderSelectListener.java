/*
 * Reacts to a folder picked in the selector's folder adapter by showing that folder's images in
 * the activity, then hiding the folder list.
 */
package app.gallery.selector.listener;

import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;
import com.lanbetec.imageselector.adapter.FolderAdapter;

import app.gallery.editor.model.Folder;

/**
 * 文件夹选择回调：切换文件夹并隐藏抽屉
 */
public class FolderSelectListener implements FolderAdapter.OnFolderSelectListener {

    public final MainS23GalaxyImageSelectorActivity activity;

    public FolderSelectListener(MainS23GalaxyImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderSelect(Folder folderInfo) {
        activity.showFolder(folderInfo);
        activity.hideFolder();
    }
}
