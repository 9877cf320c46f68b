/*
 * Highlights option 5 on click. applyTextColors runs before infoText takes the accent color, so
 * this label's color is set last. Filter 5 is then applied to the current sticker's
 * StickerDrawable, and the sticker view is invalidated to redraw it.
 */
package app.clipboard.listeners;

import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;

public class StickerOption5Listener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public StickerOption5Listener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.applyTextColors();
            // Art cam editor and poster maker variants use their own accent colors; every other
            // package uses accent_color.
            if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                activity.infoText.setTextColor(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                activity.infoText.setTextColor(activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                activity.infoText.setTextColor(activity.getResources().getColor(R.color.accent_color));
            }
            ((StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable()).applyFilter(5);
            activity.stickerView.invalidate();
        } // end try
        catch (Exception ex) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    } // end method onClick
} // end class StickerOption5Listener
