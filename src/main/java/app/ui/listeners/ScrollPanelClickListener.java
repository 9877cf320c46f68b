/*
 * On a tap, unless BlurUtil.isNotReversedKey returns true for BitmapUtil's license key, resets the
 * effects and hides the preview container. The clear button is hidden first and shown again only
 * while a filter is applied or beauty is active, so it stays visible while either still needs
 * clearing.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import lib.image.core.util.BitmapUtil;

// OnClickListener for the scroll panel toggle button
public class ScrollPanelClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public ScrollPanelClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BlurUtil.isNotReversedKey(BitmapUtil.getLicenseKey())) return;
        activity.resetEffects();
        activity.previewContainer.setVisibility(View.INVISIBLE);
        activity.beautyClearButton.setVisibility(View.INVISIBLE);
        if (activity.isFilterApplied || activity.beautyActive) {
            activity.beautyClearButton.setVisibility(View.VISIBLE);
        }
    }
}
