package com.bramerel.clipboard;

import android.content.Context;

import app.clipboard.listeners.BackgroundPaths;
import app.clipboard.listeners.ItemActionListener;

import java.io.File;

/**
 * Lists background files from the type-three directory and resolves each file name to a full path.
 */
public class ClipboardBgTypeThreeAdapter extends ClipboardBaseBackgroundAdapter {

    public ClipboardBgTypeThreeAdapter(Context context, ItemActionListener listener) {
        super(context, listener);
    }

    @Override
    public String[] listPaths(Context context) {
        // Any failure, including an unreadable directory, falls through to an empty list.
        try {
            String bgDir = BackgroundPaths.getTypeThreeDir(context);
            if (BackgroundPaths.isTypeThreeDownloaded(context)) {
                String[] files = (new File(bgDir)).list();
                if (null != files && files.length > 0) {
                    String[] strings = new String[files.length];
                    System.arraycopy(files, 0, strings, 0, files.length);
                    return strings;
                }
            }
        } catch (Exception ignored) {
        }
        return new String[0];
    }

    @Override
    public String getPath(Context context, int position) {
        // Lists the directory again on every call, so each position follows the folder's current
        // order.
        String[] bgFileNameExt = listPaths(context);
        // Out-of-range positions return a single space rather than null.
        return bgFileNameExt.length > position ?
                (BackgroundPaths.getTypeThreeDir(context) + File.separator + bgFileNameExt[position]) : " ";
    }

}
