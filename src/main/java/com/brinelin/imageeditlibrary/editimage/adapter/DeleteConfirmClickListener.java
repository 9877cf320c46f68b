/*
 * Handles the delete button of the sticker delete dialog. It closes the dialog, then removes the
 * long-pressed sticker from the shared recent list, the adapter's list and the sticker_table rows,
 * and shows an error toast if any step throws.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.Os13StickerFragment;

import app.common.base.toast.ToastUtil;
import app.collage.sticker.StickerDatabaseHelper;

public class DeleteConfirmClickListener implements View.OnClickListener {

    /**
     * Supplies the adapter and the pressed position; the position indexes the adapter list
     * directly.
     */
    public final DeleteLongClickListener longClickListener;
    public final Dialog dialog;

    public DeleteConfirmClickListener(DeleteLongClickListener longClickListener, Dialog dialog) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the removal work, so it closes even when that work fails.
        dialog.dismiss();
        try {
            // The path is read before the list removal because it is the key for the database
            // delete at the end.
            String path = longClickListener.adapter.stickerPaths.
                    get(longClickListener.position);
            // The first adapter item is the add button, so the stored list is shifted by one
            Os13StickerFragment.recentStickerPaths.remove(
                    longClickListener.position - 1);
            longClickListener.adapter.stickerPaths.remove(longClickListener.position);
            // Indices after the removed item shift down by one, so the old selection index no
            // longer points at the same sticker; -1 clears every select mark.
            longClickListener.adapter.selectedPosition = -1;
            longClickListener.adapter.notifyDataSetChanged();
            longClickListener.adapter.notifyDataSetChanged();
            SQLiteDatabase database = StickerDatabaseHelper.getInstance(longClickListener.adapter.fragment.
                    getActivity()).getReadableDatabase();
            // Deletes every row whose sticker_path_name equals the path, so repeated rows for one
            // sticker all go.
            database.delete("sticker_table",
                    " sticker_path_name = ? ", new String[]{path});
        } catch (Exception e) {
            // Steps that already succeeded before the exception are not undone.
            ToastUtil.makeText(longClickListener.adapter.fragment.getActivity(),
                    R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
