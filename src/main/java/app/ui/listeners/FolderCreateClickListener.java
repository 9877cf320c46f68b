/*
 * Dialog button handler that creates a subfolder inside the fragment's current folder, named by
 * the text field, then reloads that folder so the new entry appears. An existing name or a failed
 * mkdirs shows a toast instead, and errors from the toast itself are ignored.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.content.DialogInterface;
import android.widget.EditText;

import com.camera.iphone11.pro.R;

import java.io.File;


public class FolderCreateClickListener implements DialogInterface.OnClickListener {
    public final FolderBrowserFragment fragment;
    public final EditText nameInput;

    public FolderCreateClickListener(FolderBrowserFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty name does nothing and shows no toast.
        if (this.nameInput.getText().length() == 0) {
            return;
        }

        try {
            // The name is appended unchecked, so a name containing separators yields nested
            // folders, which mkdirs creates.
            File newFolder = new File(fragment.currentFolder.getAbsolutePath() + File.separator + nameInput.getText().toString());
            if (newFolder.exists()) {
                try {
                    ToastUtil.makeText(fragment.getActivity(), R.string.folder_exists, 0).show();
                } catch (Exception ignored) {
                }
            } else if (newFolder.mkdirs()) {
                fragment.loadFolder(fragment.currentFolder);
            } else {
                try {
                    ToastUtil.makeText(fragment.getActivity(), R.string.failed_create_folder, 0).show();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            // Any exception while building or creating the path shows the same failure toast.
            try {
                ToastUtil.makeText(fragment.getActivity(), R.string.failed_create_folder, 0).show();
            } catch (Exception ignored) {
            }
        }
    }
}
