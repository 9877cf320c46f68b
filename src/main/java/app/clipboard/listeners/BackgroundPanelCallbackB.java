/*
 * Hides the fragment's lightDownload view while the panel shows and restores it on reset; on hide,
 * switches the fragment to its type-three list.
 */
package app.clipboard.listeners;

import android.view.View;

import com.bramerel.clipboard.ClipboardBgFragment;

public class BackgroundPanelCallbackB implements BackgroundPanelListener {
    public final ClipboardBgFragment fragment;
    public BackgroundPanelCallbackB(ClipboardBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelShow() {
        fragment.lightDownload.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        // A hide event that arrives while the fragment is not on screen changes nothing.
        if (!fragment.isVisible()) {
            return;
        }
        fragment.showTypeThreeList();
    }

    @Override
    public void onPanelReset() {
        fragment.lightDownload.setVisibility(View.VISIBLE);
    }
}
