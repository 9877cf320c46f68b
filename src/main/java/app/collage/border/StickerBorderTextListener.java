/*
 * Shows or hides the light backgrounds download icon as the background panel opens or resets, and
 * lists the light backgrounds when the panel closes.
 */
package app.collage.border;

import android.view.View;

import com.telvivo.photolib.collage.fragment.CollageStickerBorderFragment;

import app.clipboard.listeners.BackgroundPanelListener;

public class StickerBorderTextListener implements BackgroundPanelListener {
    public final CollageStickerBorderFragment fragment;

    public StickerBorderTextListener(CollageStickerBorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelShow() {
        fragment.lightDownloadIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        // The fragment must be visible, otherwise closing the panel changes nothing.
        if (!fragment.isVisible()) {
            return;
        }

        int type = CollageStickerBorderFragment.DEFAULT_SELECTION;
        fragment.showLightBackgrounds();
    }

    @Override
    public void onPanelReset() {
        // Reset shows the download icon again, undoing onPanelShow.
        fragment.lightDownloadIcon.setVisibility(View.VISIBLE);
    }
}
