/*
 * Toggles the blend panel of the sticker toolbar. A tap while the panel is open hides it, resets
 * the toolbar tints and returns. Otherwise it closes the border panel if open and highlights the
 * third toolbar icon in the variant's accent colour. It then shows the panel and taps the option
 * matching the selected sticker's filter mode, so the panel reflects it. Errors show a generic
 * toast.
 */
package app.clipboard.listeners;

import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;

public class StickerFilterPanelListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;

    public StickerFilterPanelListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.stickerMixScroll.getVisibility() == View.VISIBLE) {
                activity.stickerMixScroll.setVisibility(View.GONE);
                MainS23GalaxyClipboardActivity.applyWhiteTint(activity);
                // This return also skips the borderMenuClosing reset at the end, which runs only
                // on the opening path and after errors.
                return;
            } else {
                if (activity.borderContainer.getVisibility() == View.VISIBLE) {
                    // Tapping the border menu button closes the border panel, so only one panel is
                    // open at a time.
                    activity.borderMenuButton.performClick();
                }

                MainS23GalaxyClipboardActivity.applyWhiteTint(activity);

                // The package name picks the accent colour; a package matching neither check gets
                // the default accent.
                if (AppVariant.isArtCamEditor(activity.getPackageName())) {
                    activity.iconView3.setColorFilter(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
                    activity.labelText3.setTextColor(activity.getResources().getColor(R.color.art_cam_editor_accent_color));
                } else if (AppVariant.isPosterMaker(activity.getPackageName())) {
                    activity.iconView3.setColorFilter(activity.getResources().getColor(R.color.poster_maker_accent_color));
                    activity.labelText3.setTextColor(activity.getResources().getColor(R.color.poster_maker_accent_color));
                } else {
                    activity.iconView3.setColorFilter(activity.getResources().getColor(R.color.accent_color));
                    activity.labelText3.setTextColor(activity.getResources().getColor(R.color.accent_color));
                }

                // Shown before the sticker lookup, so if the lookup fails the panel stays open and
                // the error toast appears.
                activity.stickerMixScroll.setVisibility(View.VISIBLE);
                StickerDrawable drawable = (StickerDrawable) activity.stickerView.getCurrentSticker().getDrawable();
                // Modes 0 to 6 map to normal, lighten, darken, add, multiply, overlay and screen,
                // matching the cases in applyFilter; any other value selects no option. For
                // example, a filterMode of 4 fires the multiply option's click handler.
                switch (drawable.filterMode) {
                    case 0:
                        activity.mixNormalFrame.performClick();
                        break;
                    case 1:
                        activity.mixLightenFrame.performClick();
                        break;
                    case 2:
                        activity.mixDarkenFrame.performClick();
                        break;
                    case 3:
                        activity.mixAddFrame.performClick();
                        break;
                    case 4:
                        activity.mixMultiplyFrame.performClick();
                        break;
                    case 5:
                        activity.mixOverlayFrame.performClick();
                        break;
                    case 6:
                        activity.mixScreenFrame.performClick();
                        break;
                }
            }
        } catch (Exception e) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }

        activity.borderMenuClosing = false;
    }
}
