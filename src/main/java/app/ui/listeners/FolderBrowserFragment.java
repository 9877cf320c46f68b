package app.ui.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.camera.iphone11.pro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder picker dialog: lists the sub folders of currentFolder ("..", the parent, first); a tap
 * opens a folder, "New folder" makes one inside it (FolderCreateClickListener), "Use folder"
 * closes the dialog keeping currentFolder as the choice.
 */
public class FolderBrowserFragment extends DialogFragment {
    public File currentFolder;
    public final List<File> folders = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty preference means no location chosen yet, so the picker opens in DCIM/Camera.
        String saved = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_save_location", "");
        File start = saved.isEmpty()
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                : new File(saved);
        // Made before loadFolder, which clears and refills it.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        loadFolder(start);
        // The buttons get null listeners, so "Use folder" just closes the dialog with
        // currentFolder as the choice.
        return new AlertDialog.Builder(getActivity())
                .setAdapter(adapter, null)
                .setPositiveButton(R.string.use_folder, null)
                .setNeutralButton(R.string.new_folder, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // After super.onStart() the dialog is shown, so getListView and getButton return its
        // views.
        final AlertDialog dialog = (AlertDialog) getDialog();
        // Taps on the list and on "New folder" must not close the dialog, so they are set here
        // instead of through the builder.
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> loadFolder(folders.get(position)));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> {
            EditText nameInput = new EditText(getActivity());
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.new_folder)
                    .setView(nameInput)
                    .setPositiveButton(android.R.string.ok, new FolderCreateClickListener(this, nameInput))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
    }

    /** Shows the sub folders of folder, which becomes the current folder. */
    public void loadFolder(File folder) {
        currentFolder = folder;
        folders.clear();
        List<String> names = new ArrayList<>();
        // The filesystem root has no parent, so it gets no ".." entry.
        if (folder.getParentFile() != null) {
            folders.add(folder.getParentFile());
            names.add("..");
        }
        // listFiles gives null for an unreadable or missing folder, leaving only "..".
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) {
            // File order compares paths case-sensitively on Android, so "Zeta" sorts before
            // "alpha".
            Arrays.sort(children);
            for (File child : children) {
                folders.add(child);
                names.add(child.getName());
            }
        }
        adapter.clear();
        adapter.addAll(names);
        // On the first load, called from onCreateDialog, there is no dialog yet and the title
        // stays unset.
        if (getDialog() != null) {
            getDialog().setTitle(folder.getAbsolutePath());
        }
    }
}
