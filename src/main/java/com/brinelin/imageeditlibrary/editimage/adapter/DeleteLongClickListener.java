/*
 * Long-press handler installed on sticker items when the adapter's addEnabled is set. It builds
 * and shows a confirmation dialog. The cancel button only dismisses the dialog. The delete button
 * gets a DeleteConfirmClickListener that reads this listener's adapter and position to do the
 * removal.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import app.util.DensityUtils;

public class DeleteLongClickListener implements View.OnLongClickListener {

    /**
     * The adapter position captured at bind time; the confirm handler later uses it as the index
     * to remove.
     */
    public final int position;
    public final Os13StickerAdapter adapter;

    public DeleteLongClickListener(Os13StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // Position 0 is the add tile, so no dialog is offered for it.
        if (position != 0){

            final View view1 = View.inflate(adapter.fragment.getActivity(),
                    R.layout.dialog_sticker_delete, null);
            TextView cancel = (TextView) view1.findViewById(R.id.cancel);
            TextView delete = (TextView) view1.findViewById(R.id.delete);

            final Dialog dialog = new Dialog(adapter.fragment.getActivity());
            dialog.setContentView(view1);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform title divider by resource name; when the dialog has no such
            // view, the recolor is skipped.
            int titleDividerId = adapter.fragment.getActivity().getResources().getIdentifier(
                    "android:id/titleDivider", null, null);
            View titleDivider = dialog.findViewById(titleDividerId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(Color.TRANSPARENT);
            }

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Passes this listener rather than copies of its fields, so the confirm handler reads
            // the same adapter and position.
            delete.setOnClickListener(new DeleteConfirmClickListener(DeleteLongClickListener.this,
                    dialog));

            try {
                dialog.show();

                // Window attributes are read and set after show(); the width is fixed at 305dp
                // converted to pixels, and the height wraps the content.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = Math.round(DensityUtils.dpToPx(305));
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER_VERTICAL;

                dialog.setCancelable(true);
                // The back key closes the dialog, but a touch outside it does not.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(lp);
            } catch (Exception e) {
            }
        }
        // Returns true in every case, including position 0, so the long press is consumed and no
        // click follows it.
        return true;
    }
}
