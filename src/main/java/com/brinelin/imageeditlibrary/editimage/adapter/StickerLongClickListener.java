/*
 * Opens a delete confirmation dialog for the sticker row at a position fixed when the listener was
 * built. Cancel only closes the dialog, while delete hands this listener, with its adapter and
 * position, and the dialog to StickerDeleteClickListener.
 */
package com.brinelin.imageeditlibrary.editimage.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.camera.iphone11.pro.R;

import app.util.DensityUtils;

public class StickerLongClickListener implements View.OnLongClickListener {

    public final StickerAdapter adapter;
    public final int position;

    public StickerLongClickListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Position 0 is the add tile, so the press is consumed without opening a dialog.
        if (position == 0) {
            return true;
        }
        View dialogContent = View.inflate(adapter.fragment.getActivity(), R.layout.dialog_sticker_delete, null);
        TextView cancel = (TextView) dialogContent.findViewById(R.id.cancel);
        TextView delete = (TextView) dialogContent.findViewById(R.id.delete);
        Dialog dialog = new Dialog(adapter.fragment.getActivity());
        dialog.setContentView(dialogContent);
        // A transparent window background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by name and hides it when present. The lookup is
        // skipped when the view is absent.
        View view = dialog.findViewById(adapter.fragment.getActivity().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new StickerDeleteClickListener(this, dialog));
        // Window attributes are applied after show(): 305dp wide, height wrapping the content,
        // vertically centred. Back cancels the dialog, but a touch outside does not.
        try {
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Math.round(DensityUtils.dpToPx(305.0F));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            window.setAttributes(lp);
        } catch (Exception e) {
        }
        // Returning true consumes the long press, including when showing the dialog threw.
        return true;
    }
}
