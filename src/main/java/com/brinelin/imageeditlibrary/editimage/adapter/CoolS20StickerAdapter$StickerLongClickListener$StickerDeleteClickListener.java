/*
 * Click handler for the Delete button in the sticker delete dialog. It dismisses the dialog, then
 * removes the sticker at the long-clicked position from both the adapter's list and the fragment's
 * static recent list, clears the selection, refreshes the grid, and deletes that sticker's path
 * from sticker_table. Any exception along the way shows an error toast; steps already completed
 * before the failure are not undone.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.CoolS20StickerFragment;

import app.common.base.toast.ToastUtil;
import app.collage.sticker.StickerDatabaseHelper;

public class CoolS20StickerAdapter$StickerLongClickListener$StickerDeleteClickListener implements View.OnClickListener {

    public final Dialog dialog;
    /**
     * Gives access to both the adapter and the position that was captured when the cell was bound.
     */
    public final CoolS20StickerAdapter$StickerLongClickListener longClickListener;

    public CoolS20StickerAdapter$StickerLongClickListener$StickerDeleteClickListener(CoolS20StickerAdapter$StickerLongClickListener longClickListener, Dialog dialog) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any list work, so it closes even if the removal fails.
        dialog.dismiss();
        try {
            // The path is read before anything is removed, because it is needed later for the
            // database delete.
            String path = longClickListener.adapter.stickerPaths.get(longClickListener.position);

            // The recent list has no "add" entry, so its index is one less than the adapter position
            CoolS20StickerFragment.recentStickerPaths.remove(longClickListener.position - 1);
            longClickListener.adapter.stickerPaths.remove(longClickListener.position);
            // Indices shift after the removal, so any previous selection is cleared rather than
            // left pointing at another sticker.
            longClickListener.adapter.selectedIndex = -1;
            longClickListener.adapter.notifyDataSetChanged();
            longClickListener.adapter.notifyDataSetChanged();

            StickerDatabaseHelper databaseHelper = StickerDatabaseHelper.getInstance(longClickListener.adapter.fragment.getActivity());
            SQLiteDatabase db = databaseHelper.getReadableDatabase();

            // Deletes every row whose sticker_path_name equals the path, so duplicate rows for the
            // same path also go.
            db.delete("sticker_table", " sticker_path_name = ? ", new String[]{path});
        } catch (Exception e) {
            // Reached for example when the position is out of range in the recent list; that
            // removal is the first mutation, so in that case the adapter list and the database
            // stay unchanged.
            ToastUtil.makeText(longClickListener.adapter.fragment.getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
