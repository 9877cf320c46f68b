package app.gallery.editor;

import android.app.Activity;

import java.util.ArrayList;

import app.gallery.editor.callback.FolderLoadCallback;
import app.gallery.editor.model.Folder;
import app.gallery.selector.loader.FolderLoader;

/**
 * Loads the single picker's folders off the main thread and hands them to the callback on it.
 */
public class FolderLoadTask {

    /**
     * Starts a new thread on each call. Nothing cancels it or checks the activity's state before
     * the callback runs on the main thread.
     */
    public static void attach(final Activity activity, final FolderLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Folder> folders = FolderLoader.loadFolders(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFoldersLoaded(folders);
                    }
                });
            }
        }).start();
    }
}
