package app.clipboard.listeners;

import android.view.View;

import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

/**
 * Closes the sticker edit mode (border + blend panel).
 */
public class EditModeClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;
    public EditModeClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // If border menu is open, close it first
            if (activity.borderMenuClosing) {
                activity.borderButton.performClick();
            }
            // Hide both border scroll and blend mix scroll
            activity.borderMenuScroll.setVisibility(View.GONE);
            activity.stickerMixScroll.setVisibility(View.GONE);
            // Remove sticker selection border
            activity.stickerView.setShowBorder(false);
            activity.stickerView.setShowIcons(false);
            MainS23GalaxyClipboardActivity.applyWhiteTint(activity);
        } catch (Exception ignored) {}
    }
}
