/*
 * Confirms the color chosen in the picker and routes it by two boolean preferences. When
 * clipboard_bg_pick_color is set, the color becomes a solid background bitmap. Otherwise, when
 * clipboard_border_pick_color is set, it becomes the current sticker's border color. The
 * background case wins when both are set, and with neither set the click only closes the picker.
 * After that, even if applying the color threw, the picker is hidden, the four tab flags are
 * cleared and the white tint is applied.
 */
package app.clipboard.listeners;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;

import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

/**
 * Applies the picked color from color picker to either background or border.
 * Calls updatePreview for background color or updateCurrentSticker for border.
 */
public class ColorConfirmClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;
    public ColorConfirmClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int selectedColor = activity.clipboardColorView.getColor();
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

            // If picking background color, generate a full-size bitmap of that color
            if (prefs.getBoolean("clipboard_bg_pick_color", false)) {
                RectF bitmapRect = activity.imageView.getBitmapRect();
                if (bitmapRect != null) {
                    // The bitmap matches the displayed image bounds cut down to whole pixels; for
                    // example, a 1080.6 by 720.9 rect gives 1080 by 720. RGB_565 has no alpha, so
                    // the fill is opaque. A rect below one pixel in either side makes createBitmap
                    // throw, the catch swallows it, and the flag updates below are skipped.
                    Bitmap colorBitmap = Bitmap.createBitmap(
                            (int) bitmapRect.width(),
                            (int) bitmapRect.height(),
                            Bitmap.Config.RGB_565
                    );
                    colorBitmap.eraseColor(selectedColor);
                    activity.updatePreview(colorBitmap);
                }
                // The flag is set even when there is no bitmap rect. The transparent-background
                // choice is cleared because a solid color now fills the background.
                activity.bgFragment.hasBackgroundChanged = true;
                PreferenceManager.getDefaultSharedPreferences(activity)
                        .edit().putBoolean("is_select_transparent_bg", false).apply();
            // If picking border color, apply that color to the current sticker border
            } else if (prefs.getBoolean("clipboard_border_pick_color", false)) {
                // Fall back to default values when they are zero
                if (MainS23GalaxyClipboardActivity.cachedWidth == 0) {
                    // A zero width counts as unset and falls back to 25, and the border seekbar is
                    // moved to match so the slider and the sticker agree. A zero height falls back
                    // to 150 the same way, through the corner seekbar.
                    MainS23GalaxyClipboardActivity.cachedWidth = 25;
                    if (activity.borderFragment != null) {
                        activity.borderFragment.setBorderProgress(25);
                    }
                }
                if (MainS23GalaxyClipboardActivity.canvasHeight == 0) {
                    MainS23GalaxyClipboardActivity.canvasHeight = 150;
                    if (activity.borderFragment != null) {
                        activity.borderFragment.setCornerProgress(150);
                    }
                }
                // Passes the static values just checked, so when both were unset the call receives
                // 25 and 150 together with the picked color.
                activity.updateCurrentSticker(
                        MainS23GalaxyClipboardActivity.cachedWidth,
                        MainS23GalaxyClipboardActivity.canvasHeight,
                        MainS23GalaxyClipboardActivity.isSaveDialogShown,
                        selectedColor,
                        MainS23GalaxyClipboardActivity.cachedBitmap2
                );
            }
        } catch (Exception ignored) {}

        // Hide the color picker UI and reset state
        activity.clipboardColorView.setVisibility(View.GONE);
        activity.pickColorLayout.setVisibility(View.GONE);
        activity.scaleMenuOpen = false;
        activity.bgMenuOpen = false;
        activity.borderMenuClosing = false;
        activity.frameMenuOpen = false;
        MainS23GalaxyClipboardActivity.applyWhiteTint(activity);
    }
}
