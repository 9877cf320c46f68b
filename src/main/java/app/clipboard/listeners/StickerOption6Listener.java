/*
 * Highlights option 6 on click. applyTextColors is called first and mixScreenText is colored after
 * it, so this label is colored last. Filter 6 is then applied to the current sticker's
 * StickerDrawable, and the sticker view is invalidated so the change is drawn.
 */
package app.clipboard.listeners;

import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;

public class StickerOption6Listener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public StickerOption6Listener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.applyTextColors();
            // Art cam editor and poster maker each get a variant-specific accent color; all other
            // packages fall back to accent_color.
            if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                activity.mixScreenText.setTextColor(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
            } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                activity.mixScreenText.setTextColor(activity.getResources().getColor(R.color.poster_maker_accent_color));
            } else {
                activity.mixScreenText.setTextColor(activity.getResources().getColor(R.color.accent_color));
            }
            ((StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable()).applyFilter(6);
            activity.stickerView.invalidate();
        } // end try
        catch (Exception ex) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    } // end method onClick
} // end class StickerOption6Listener
