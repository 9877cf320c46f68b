/*
 * Callback through which a finished folder scan hands over its list of folders.
 */
package app.gallery.editor.callback;

import app.gallery.editor.model.Folder;

import java.util.ArrayList;

/**
 * 文件夹扫描完成后的回调
 */
public interface FolderLoadCallback {
    void onFoldersLoaded(ArrayList<Folder> folders);
}
