/*
 * On a tap, unless BlurUtil.isNotReversedKey returns true for appVersionId, resets the filter and
 * hides the beauty panel. The clear button is hidden first and shown again only if isAutoFocus2 or
 * beautyActive is set. When beautyEnabled2 was set, it is cleared and effectList is brought back
 * to its start.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

// OnClickListener that hides the beauty panel and resets the filter
public class PanelToggleClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public PanelToggleClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BlurUtil.isNotReversedKey(VelleLinApplication.appVersionId)) return;
        activity.resetFilter();
        activity.beautyPanel.setVisibility(View.INVISIBLE);
        activity.beautyClearButton.setVisibility(View.INVISIBLE);
        if (activity.isAutoFocus2 || activity.beautyActive) {
            activity.beautyClearButton.setVisibility(View.VISIBLE);
        }
        if (activity.beautyEnabled2) {
            activity.beautyEnabled2 = false;
            // Jumping to position 6 before the smooth scroll means the animated return to 0 covers
            // at most six positions, however far down the list was.
            activity.effectList.scrollToPosition(6);
            activity.effectList.smoothScrollToPosition(0);
        }
    }
}
