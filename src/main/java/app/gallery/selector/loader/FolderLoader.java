package app.gallery.selector.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.camera.iphone11.pro.R;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import app.gallery.editor.model.Folder;
import app.gallery.selector.listener.ActivityCallback;
import app.gallery.selector.listener.FolderInitRunnable;

/**
 * Reads the media store's pictures newest first and groups them for the pickers: an
 * "all pictures" folder first, then one folder per parent directory in order of first
 * appearance. The folders go to the screen on its main thread through FolderInitRunnable.
 */
public class FolderLoader implements Runnable {
    /**
     * The query and the file checks run on whichever thread calls run(); the activity's folders
     * and the callback are touched only on the UI thread.
     */
    public final MainS23GalaxyImageSelectorActivity activity;
    public final ActivityCallback callback;

    public FolderLoader(MainS23GalaxyImageSelectorActivity activity, ActivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ArrayList<Folder> folders = loadFolders(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Assigned before FolderInitRunnable runs, so the callback sees the new list.
                activity.folders = folders;
                new FolderInitRunnable(callback).run();
            }
        });
    }

    /** The folders as both pickers show them; runs the query on the calling thread. */
    public static ArrayList<Folder> loadFolders(Context context) {
        ArrayList<Folder> folders = new ArrayList<>();
        ArrayList<Image> all = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "date_added", "_display_name"}, null, null, "date_added DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone, are left out of every folder,
                // including all pictures.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Image image = new Image(path, cursor.getLong(1), cursor.getString(2), 1);
                all.add(image);
                String name = new File(path).getParentFile().getName();
                Folder folder = null;
                // Index 0 is the all-pictures folder, so matching starts at 1. Folders match on
                // directory name alone, so same-named directories in different places share one
                // folder.
                for (int i = 1; i < folders.size(); i++) {
                    if (folders.get(i).name.equals(name)) {
                        folder = folders.get(i);
                    }
                }
                if (folder == null) {
                    // The all-pictures folder is created with the first kept image and wraps the
                    // list all itself, so every later image shows up in it too.
                    if (folders.isEmpty()) {
                        folders.add(new Folder(context.getString(R.string.all_pictures), all));
                    }
                    folder = new Folder(name, new ArrayList<Image>());
                    folders.add(folder);
                }
                folder.images.add(image);
            }
            cursor.close();
        }
        // Empty when the query returns null or no file qualifies; otherwise all pictures never
        // appears without a folder after it.
        return folders;
    }
}
