/*
 * Long-click handler for a sticker cell when the adapter shows an add button. For any position
 * except 0 it inflates a Cancel/Delete layout into a Dialog with a transparent window, shows it,
 * and then sizes it to 305dp wide with wrapped height, centred vertically. Cancel only dismisses.
 * Delete hands off to StickerDeleteClickListener, which reads this object's adapter and position.
 * The handler returns true in every case, so the long press is consumed even on the add button.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import app.util.DensityUtils;

public class CoolS20StickerAdapter$StickerLongClickListener implements View.OnLongClickListener {

    /**
     * The adapter position at bind time; the delete listener uses it to index into both sticker
     * lists.
     */
    public final int position;
    public final CoolS20StickerAdapter adapter;

    public CoolS20StickerAdapter$StickerLongClickListener(CoolS20StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The first item is the "add sticker" button and cannot be deleted
        if (position != 0) {
            View view = View.inflate(adapter.fragment.getActivity(), R.layout.dialog_sticker_delete, null);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            TextView delete = (TextView) view.findViewById(R.id.delete);

            Dialog dialog = new Dialog(adapter.fragment.getActivity());
            dialog.setContentView(view);

            Window window = dialog.getWindow();
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // getIdentifier returns 0 when the platform has no view with that name, and
            // findViewById then yields null, which the check below handles.
            int identifier = adapter.fragment.getActivity().getResources().getIdentifier("android:id/titleDivider", null, null);
            View barView = dialog.findViewById(identifier);
            if (barView != null) {
                barView.setBackgroundColor(Color.TRANSPARENT);
            }

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            delete.setOnClickListener(new CoolS20StickerAdapter$StickerLongClickListener$StickerDeleteClickListener(this, dialog));

            try {
                // The dialog has to be shown before its window attributes are changed and
                // reapplied through setAttributes.
                dialog.show();

                WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
                // 305dp is converted to pixels and rounded to a whole pixel count.
                attr.width = Math.round(DensityUtils.dp2px(305));
                attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                attr.gravity = Gravity.CENTER_VERTICAL;

                // Back press closes the dialog, but a touch outside it does not.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);

                Window window2 = dialog.getWindow();
                window2.setAttributes(attr);
            } catch (Exception e) {
            }
        }

        // Returning true marks the long press as handled.
        return true;
    }
}
