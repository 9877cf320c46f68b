/*
 * Confirms a sticker deletion from the user list. It closes the dialog, removes the long-pressed
 * entry from the adapter's list and from the fragment's shared list, and refreshes the grid. It
 * then deletes the matching row from the sticker database.
 */
package com.telvivo.photolib.collage.adapt;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.fragment.StirckerFragment;

import app.collage.sticker.StickerDatabaseHelper;

import app.common.base.toast.ToastUtil;

public class DeleteConfirmListener implements View.OnClickListener {
    public final DeleteLongClickListener listener;
    public final Dialog dialog;

    public DeleteConfirmListener(DeleteLongClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        try {
            // The path is read before either removal because the adapter list shifts once the
            // entry is gone, and the database delete still needs the path.
            String path = listener.adapter.stickerPaths.get(listener.position);
            // the fragment's list has no entry for the add button at position 0
            StirckerFragment.stickerPaths.remove(listener.position - 1);
            listener.adapter.stickerPaths.remove(listener.position);
            listener.adapter.selectedPosition = -1;
            listener.adapter.notifyDataSetChanged();
            listener.adapter.notifyDataSetChanged();
            SQLiteDatabase db = StickerDatabaseHelper.getInstance(listener.adapter.fragment.getActivity()).getReadableDatabase();
            db.delete("sticker_table", " sticker_path_name = ? ", new String[]{path});
        } catch (Exception e) {
            // Any failure, such as an index out of range, shows an error toast, but removals
            // already made stay in effect.
            ToastUtil.makeText(listener.adapter.fragment.getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
