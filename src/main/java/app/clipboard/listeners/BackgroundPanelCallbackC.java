/*
 * Hides the fragment's graphicDownload view while the panel shows and restores it on reset; on
 * hide, switches the fragment to its type-four list.
 */
package app.clipboard.listeners;

import android.view.View;

import com.bramerel.clipboard.ClipboardBgFragment;

public class BackgroundPanelCallbackC implements BackgroundPanelListener {
    public final ClipboardBgFragment fragment;
    public BackgroundPanelCallbackC(ClipboardBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelShow() {
        fragment.graphicDownload.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        // A hide event that arrives while the fragment is not on screen changes nothing.
        if (!fragment.isVisible()) {
            return;
        }
        fragment.showTypeFourList();
    }

    @Override
    public void onPanelReset() {
        fragment.graphicDownload.setVisibility(View.VISIBLE);
    }
}
