/*
 * Click handler for one row of the sticker management list that opens a delete confirmation
 * dialog. Confirming deletes the sticker's entry under the online effect directory, removes the
 * name at the captured position from the adapter's list, refreshes the list and sends broadcasts
 * limited to this package. Cancel only dismisses the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.effect.model.EffectPaths;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.ManageStickerAdapter;
import app.math.CommonUtils;
import app.gallery.media.VideoClipUtils;
import app.util.FileUtil;

import java.io.File;

public class StickerDeleteClickListener implements View.OnClickListener {
    public final ManageStickerAdapter adapter;
    /**
     * The position is fixed when the listener is built, so it must still index the same sticker
     * when the delete is confirmed.
     */
    public final int position;

    public StickerDeleteClickListener(ManageStickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        View customDialog = View.inflate(this.adapter.context, R.layout.dialog_delete, null);
        TextView tvDeleteMsg = (TextView) customDialog.findViewById(R.id.delete_msg);
        TextView tvCancel = (TextView) customDialog.findViewById(R.id.cancel);
        TextView tvDelete = (TextView) customDialog.findViewById(R.id.delete);
        CommonUtils.applyTextColorFromContext(adapter.context, R.color.s10_accent_color, tvCancel);
        tvDelete.setTextColor(this.adapter.context.getResources().getColor(R.color.s10_accent_color));
        tvDeleteMsg.setText("Delete the selected sticker?");
        final Dialog dialog = new Dialog(this.adapter.context);
        dialog.setContentView(customDialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by resource name and clears its color if the layout
        // has one.
        View divider = dialog.findViewById(this.adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (divider != null) {
            divider.setBackgroundColor(0);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The size check only guards an empty list. A position past the end throws,
                    // and the catch just dismisses the dialog.
                    if (StickerDeleteClickListener.this.adapter.stickers.size() > 0) {
                        FileUtil.deleteFile(new File(EffectPaths.getOnlineEffectDir() + File.separator + StickerDeleteClickListener.this.adapter.stickers.get(StickerDeleteClickListener.this.position)));
                        StickerDeleteClickListener.this.adapter.stickers.remove(StickerDeleteClickListener.this.position);
                        StickerDeleteClickListener.this.adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        // Removing the last sticker sends an extra broadcast before the general
                        // state update.
                        if (StickerDeleteClickListener.this.adapter.stickers.size() == 0) {
                            StickerDeleteClickListener.this.adapter.context.sendBroadcast(new Intent("update_download_stickers").setPackage(StickerDeleteClickListener.this.adapter.context.getPackageName()));
                        }
                        StickerDeleteClickListener.this.adapter.context.sendBroadcast(new Intent("update_sticker_state").setPackage(StickerDeleteClickListener.this.adapter.context.getPackageName()));
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }
        });
        try {
            dialog.show();
            // Window attributes are applied after show(). Width is 330 dp converted to pixels,
            // height -2 is WRAP_CONTENT and gravity 16 is CENTER_VERTICAL.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(VideoClipUtils.dpToPx(this.adapter.context, 330.0f));
            params.height = -2;
            params.gravity = 16;
            dialog.setCancelable(true);
            // Back dismisses the dialog, but touches outside it do not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e2) {
        }
    }
}
