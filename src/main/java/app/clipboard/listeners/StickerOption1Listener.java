/*
 * Highlights option 1 on click. applyTextColors runs before mixLightenText takes the accent color,
 * so this label is colored last. Filter 1 is then applied to the current sticker's
 * StickerDrawable, and the view is invalidated so the change is drawn.
 */
package app.clipboard.listeners;

import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;

public class StickerOption1Listener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public StickerOption1Listener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.applyTextColors();
            // The accent color follows the package variant: art cam editor, poster maker, or the
            // shared accent_color for all others.
            if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                activity.mixLightenText.setTextColor(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                activity.mixLightenText.setTextColor(activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                activity.mixLightenText.setTextColor(activity.getResources().getColor(R.color.accent_color));
            }
            ((StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable()).applyFilter(1);
            activity.stickerView.invalidate();
        } // end try
        catch (Exception ex) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    } // end method onClick
} // end class StickerOption1Listener
