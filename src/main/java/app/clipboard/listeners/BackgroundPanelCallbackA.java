/*
 * Hides the fragment's dreamDownload view while the panel shows and restores it on reset; on hide,
 * switches the fragment to its type-two list.
 */
package app.clipboard.listeners;

import android.view.View;

import com.bramerel.clipboard.ClipboardBgFragment;

public class BackgroundPanelCallbackA implements BackgroundPanelListener {
    public final ClipboardBgFragment fragment;
    public BackgroundPanelCallbackA(ClipboardBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelShow() {
        fragment.dreamDownload.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        // A hide event that arrives while the fragment is not on screen changes nothing.
        if (!fragment.isVisible()) {
            return;
        }
        fragment.showTypeTwoList();
    }

    @Override
    public void onPanelReset() {
        fragment.dreamDownload.setVisibility(View.VISIBLE);
    }
}
