package app.clipboard.listeners;

import android.view.View;

import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

/**
 * Cancels the active color picking session: hides color view and
 * resets all active state flags.
 */
public class CancelClickListener implements View.OnClickListener {
    public final MainS23GalaxyClipboardActivity activity;
    public CancelClickListener(MainS23GalaxyClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Hide color picker UI
        activity.clipboardColorView.setVisibility(View.GONE);
        activity.pickColorLayout.setVisibility(View.GONE);
        // Reset state flags to neutral
        activity.scaleMenuOpen = false;
        activity.bgMenuOpen = false;
        activity.borderMenuClosing = false;
        activity.frameMenuOpen = false;
        MainS23GalaxyClipboardActivity.applyWhiteTint(activity);
    }
}
