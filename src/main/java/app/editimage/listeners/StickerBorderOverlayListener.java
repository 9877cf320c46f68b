/*
 * Links the light background panel's callbacks to the sticker border fragment. Showing the panel
 * hides lightDownloadIcon, resetting it shows the icon again, and hiding it lists the light
 * backgrounds while the fragment is visible.
 */
package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.EditStickerBorderFragment;

import app.clipboard.listeners.BackgroundPanelListener;

public class StickerBorderOverlayListener implements BackgroundPanelListener {
    public final EditStickerBorderFragment fragment;

    public StickerBorderOverlayListener(EditStickerBorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelShow() {
        // lightDownloadIcon is used here without a null check, so it has to exist before the panel
        // calls onPanelShow or onPanelReset.
        fragment.lightDownloadIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        if (!fragment.isVisible()) return;
        int initialValue = EditStickerBorderFragment.INITIAL_VALUE;
        fragment.showLightBackgrounds();
    }

    @Override
    public void onPanelReset() {
        fragment.lightDownloadIcon.setVisibility(View.VISIBLE);
    }
}
