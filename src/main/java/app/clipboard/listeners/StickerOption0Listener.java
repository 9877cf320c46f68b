/*
 * Highlights option 0 on click. applyTextColors runs first and mixNormalText is colored afterward,
 * so this label's color is set last. Filter 0 is then applied to the current sticker's
 * StickerDrawable, and the sticker view is invalidated to redraw.
 */
package app.clipboard.listeners;

import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;

public class StickerOption0Listener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public StickerOption0Listener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.applyTextColors();
            // Art cam editor and poster maker variants each have their own accent color; every
            // other package uses accent_color.
            if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                activity.mixNormalText.setTextColor(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                activity.mixNormalText.setTextColor(activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                activity.mixNormalText.setTextColor(activity.getResources().getColor(R.color.accent_color));
            }
            ((StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable()).applyFilter(0);
            activity.stickerView.invalidate();
        } // end try
        catch (Exception ex) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    } // end method onClick
} // end class StickerOption0Listener
