/*
 * Links the dream background panel's callbacks to the sticker border fragment. Showing the panel
 * hides dreamDownloadIcon, resetting it shows the icon again, and hiding it lists the dream
 * backgrounds while the fragment is visible.
 */
package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.EditStickerBorderFragment;

import app.clipboard.listeners.BackgroundPanelListener;

public class StickerBorderPanelListener implements BackgroundPanelListener {
    public final EditStickerBorderFragment fragment;

    public StickerBorderPanelListener(EditStickerBorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelShow() {
        // dreamDownloadIcon is used here without a null check, so it has to exist before the panel
        // calls onPanelShow or onPanelReset.
        fragment.dreamDownloadIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        if (!fragment.isVisible()) return;
        int initialValue = EditStickerBorderFragment.INITIAL_VALUE;
        fragment.showDreamBackgrounds();
    }

    @Override
    public void onPanelReset() {
        fragment.dreamDownloadIcon.setVisibility(View.VISIBLE);
    }
}
