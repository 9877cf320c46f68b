/*
 * Opens a confirmation dialog when a cell in the adapter's user list is long-pressed. The dialog's
 * delete button gets a DeleteConfirmListener that carries this listener's adapter and position.
 * Position 0 is skipped because in that list it holds the add button.
 */
package com.telvivo.photolib.collage.adapt;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import app.util.DensityUtils;

public class DeleteLongClickListener implements View.OnLongClickListener {
    public final StickerAdapter adapter;
    public final int position;

    public DeleteLongClickListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (position != 0) {
            final Dialog dialog;

            final View deleteView = View.inflate(adapter.fragment.getActivity(), R.layout.dialog_sticker_delete, null);
            TextView cancel = (TextView) deleteView.findViewById(R.id.cancel);
            TextView delete = (TextView) deleteView.findViewById(R.id.delete);


            dialog = new Dialog(adapter.fragment.getActivity());
            dialog.setContentView(deleteView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform title divider by resource name and makes it transparent; the
            // null check covers themes whose dialogs have no such view.
            View title = dialog.findViewById(adapter.fragment.getActivity().getResources().getIdentifier("android:id/titleDivider", null, null));
            if (null != title) {
                title.setBackgroundColor(Color.TRANSPARENT);
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            delete.setOnClickListener(new DeleteConfirmListener(this, dialog));

            try {
                // Window attributes are applied after show(). The width is 305 dp rounded to whole
                // pixels, and the dialog closes on back but not on a touch outside it.
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = Math.round(DensityUtils.dpToPx(305));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_VERTICAL;
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(params);
            } catch (Exception ignored) {
            }
        }
        // Returns true even for position 0, so the long press is always consumed and no click
        // follows it.
        return true;
    }
}
