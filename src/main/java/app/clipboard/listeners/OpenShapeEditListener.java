/*
 * Opens the shape editor for the current sticker. It first closes the border and blend panels and
 * resets the tints. It then sets the canvas bitmap and the sticker's cut-out as static fields of
 * the shape activity. The sticker view's selected shape position is sent as an intent extra. Any
 * failure outside the inner cut-out lookup shows an error toast.
 */
package app.clipboard.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;
import com.bramerel.clipboard.MainS23GalaxyClipboardShapeActivity;

import app.common.base.toast.ToastUtil;

public class OpenShapeEditListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public OpenShapeEditListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.borderContainer.getVisibility() == View.VISIBLE) {
                activity.borderMenuButton.performClick();
            }
            if (activity.stickerMixScroll.getVisibility() == View.VISIBLE) {
                activity.stickerMixScroll.setVisibility(View.GONE);
            }
            MainS23GalaxyClipboardActivity.applyWhiteTint(activity);
            // The static fields are filled before startActivity so the shape screen has them as
            // soon as it starts.
            MainS23GalaxyClipboardShapeActivity.setCanvasBitmap(activity.getBitmapCopy());
            Bitmap cutout = null;
            try {
                cutout = ((StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable()).cutoutBitmap;
            } catch (Exception e) {
                // keep null when the current sticker has no cutout
            }
            // A null source here tells nothing more than that the lookup failed; the shape screen
            // still opens.
            MainS23GalaxyClipboardShapeActivity.sourceBitmap = cutout;
            Intent intent = new Intent(activity, MainS23GalaxyClipboardShapeActivity.class);
            intent.putExtra("select_position", activity.stickerView.getShapeItemSelectPosition());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.clipboard_scale_in, 0);
        } catch (Exception e) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }

        // Cleared whether or not the launch succeeded.
        activity.borderMenuClosing = false;
    }
}
