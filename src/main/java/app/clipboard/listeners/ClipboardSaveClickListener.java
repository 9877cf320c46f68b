/*
 * On click, abandons the download tied to one list item: it cancels that index in the shared
 * DownloadManager, clears the fragment's selection, refreshes the list, deletes the named file
 * under the app's external PhotoEditor folder and dismisses the dialog. The delete and the dismiss
 * each swallow their own exception, so a failed delete still lets the dialog close.
 */
package app.clipboard.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bramerel.clipboard.ClipboardFrameFragment;

import java.io.File;

import app.util.FileUtil;
import app.net.download.DownloadManager;

public class ClipboardSaveClickListener implements View.OnClickListener {
    public final ClipboardFrameFragment fragment;
    public final int index;
    public final Dialog dialog;
    public final Context context;
    public final String fileName;

    public ClipboardSaveClickListener(ClipboardFrameFragment fragment, int index, Context context, String fileName, Dialog dialog) {
        this.fragment = fragment;
        this.index = index;
        this.context = context;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DownloadManager.instance.cancel(this.index);
        // -1 clears the selection, and the adapter refresh redraws the list without it.
        fragment.selectedPosition = -1;
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        try {
            // If getExternalFilesDir returns null, the path building throws here and the catch
            // swallows it.
            FileUtil.deleteFile(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + fileName);
        } // end try
        catch (Exception e) {
            // do nothing
        }
        try {
            dialog.dismiss();
        } // end try
        catch (Exception e) {
            //do nothing
        }

    } // end method onClick
}
