/*
 * Shows or hides the graphic backgrounds download icon as the background panel opens or resets,
 * and lists the graphic backgrounds when the panel closes.
 */
package app.collage.border;

import android.view.View;

import com.telvivo.photolib.collage.fragment.CollageStickerBorderFragment;

import app.clipboard.listeners.BackgroundPanelListener;

public class StickerBorderImageListener implements BackgroundPanelListener {
    public final CollageStickerBorderFragment fragment;

    public StickerBorderImageListener(CollageStickerBorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelShow() {
        fragment.graphicDownloadIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        // The fragment must be visible, otherwise closing the panel changes nothing.
        if (!fragment.isVisible()) {
            return;
        }

        int type = CollageStickerBorderFragment.DEFAULT_SELECTION;
        fragment.showGraphicBackgrounds();
    }

    @Override
    public void onPanelReset() {
        // Reset shows the download icon again, undoing onPanelShow.
        fragment.graphicDownloadIcon.setVisibility(View.VISIBLE);
    }
}
