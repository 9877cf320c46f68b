/*
 * Supplies the type-four background list from the entries of the type-four download directory.
 * listPaths returns entry names, or an empty array when the set is not downloaded, the directory
 * cannot be read or an error occurs. getPath lists the directory again on each call and joins it
 * with the entry at that position.
 */
package com.bramerel.clipboard;

import android.content.Context;

import app.clipboard.listeners.BackgroundPaths;
import app.clipboard.listeners.ItemActionListener;

import java.io.File;

public class ClipboardBgTypeFourAdapter extends ClipboardBaseBackgroundAdapter {

    public ClipboardBgTypeFourAdapter(Context context, ItemActionListener listener) {
        super(context, listener);
    }

    @Override
    public String[] listPaths(Context context) {
        String path[] = null;
        try {
            String dir = BackgroundPaths.getTypeFourDir(context);
            if (BackgroundPaths.isTypeFourDownloaded(context)) {
                File dirFile = new File(dir);
                // File.list returns null when the directory cannot be read, so both null and empty
                // fall through to the empty result.
                String foldernames[] = dirFile.list();
                if(foldernames != null && foldernames.length > 0) {
                    path = new String[foldernames.length];
                    System.arraycopy(foldernames, 0, path, 0, foldernames.length);
                }
            }
        } catch (Exception e) {
        }
        return path != null ? path : new String[0];
    }

    @Override
    public String getPath(Context context, int position) {
        // Reads the file system on every bind and tap, so the path follows the directory's current
        // contents.
        String path[] = listPaths(context);
        if (path.length > position) {
            return BackgroundPaths.getTypeFourDir(context)
                    + File.separator + path[position];
        } else {
            // For an out-of-range position, a single space is returned instead of a path.
            return " ";
        }
    }
}
