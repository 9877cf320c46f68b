/*
 * Handles the delete button of the dialog opened by StickerLongClickListener. It closes the
 * dialog, then removes the long-pressed sticker from the static recent list, from the adapter's
 * rows and from sticker_table, in that order.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;

import app.common.base.toast.ToastUtil;
import app.collage.sticker.StickerDatabaseHelper;

public class StickerDeleteClickListener implements View.OnClickListener {

    public final StickerLongClickListener longClickListener;
    public final Dialog dialog;

    public StickerDeleteClickListener(StickerLongClickListener longClickListener, Dialog dialog) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it closes even when the removal below fails.
        dialog.dismiss();
        try {
            // The path is read before the row is removed, because the database delete needs it
            // afterwards.
            String path = longClickListener.adapter.stickerPaths.get(longClickListener.position);
            // the first adapter item is the add button, so the recent list is shifted by one
            StirckerFragment.recentStickerPaths.remove(longClickListener.position - 1);
            longClickListener.adapter.stickerPaths.remove(longClickListener.position);
            // The selection is cleared because removing a row shifts the positions of the rows
            // after it.
            longClickListener.adapter.selectedPosition = -1;
            longClickListener.adapter.notifyDataSetChanged();
            longClickListener.adapter.notifyDataSetChanged();
            SQLiteDatabase sqLiteDatabase = StickerDatabaseHelper.getInstance(longClickListener.adapter.fragment.getActivity()).getReadableDatabase();
            // Deletes every table row whose sticker_path_name equals the path, passed as a bound
            // argument.
            sqLiteDatabase.delete("sticker_table", " sticker_path_name = ? ", new String[]{path});
        } catch (Exception e) {
            // On any failure, such as an out-of-range index, an error toast is shown. Steps that
            // ran before the failure stay applied.
            ToastUtil.makeText(longClickListener.adapter.fragment.getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
