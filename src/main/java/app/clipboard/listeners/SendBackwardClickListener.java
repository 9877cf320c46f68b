/*
 * Moves the selected sticker one place down in the sticker view's list, where index 0 counts as
 * the bottom. It first resets all toolbar tints to white, then highlights the fifth icon and label
 * in the accent colour of the current app variant. Any exception shows a generic error toast, and
 * the border-menu closing flag is cleared in every case.
 */
package app.clipboard.listeners;

import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;
import com.bramerel.sticker.StickerView;

import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;

public class SendBackwardClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public SendBackwardClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Resets every toolbar tint first so that only this button ends up highlighted.
            MainS23GalaxyClipboardActivity.applyWhiteTint(activity);

            // The package name picks the accent colour; a package matching neither check gets the
            // default accent.
            if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                activity.iconView5.setColorFilter(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
                activity.labelText5.setTextColor(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                activity.iconView5.setColorFilter(activity.getResources().getColor(R.color.poster_maker_accent_color));
                activity.labelText5.setTextColor(activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                activity.iconView5.setColorFilter(activity.getResources().getColor(R.color.accent_color));
                activity.labelText5.setTextColor(activity.getResources().getColor(R.color.accent_color));
            }

            final StickerView stickerView = activity.stickerView;
            int currentIndex = stickerView.stickers.indexOf(stickerView.getCurrentSticker());
            // Example: a current sticker at index 2 swaps with index 1. At index 0 it is already
            // first, so only the toast is shown.
            if (currentIndex == 0) {
                ToastUtil.makeToast(activity, "Already at the bottom", Toast.LENGTH_SHORT).show();
            } else {
                activity.stickerView.swapLayers(currentIndex, currentIndex - 1);
            }
        } catch (Exception e) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }

        // Outside the try, so it runs after an error too.
        activity.borderMenuClosing = false;
    }
}
