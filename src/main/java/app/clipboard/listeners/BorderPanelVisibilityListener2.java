/*
 * Reacts to one background panel of the border fragment. Showing the panel hides its download
 * button, and resetting it shows the button again. Hiding it switches the fragment to its third
 * background tab, but only while the fragment is visible.
 */
package app.clipboard.listeners;

import android.view.View;

import com.bramerel.clipboard.ClipboardBorderFragment;

public class BorderPanelVisibilityListener2 implements BackgroundPanelListener {
    public final ClipboardBorderFragment fragment;

    public BorderPanelVisibilityListener2(ClipboardBorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelShow() {
        fragment.downloadLight.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHide() {
        // Fragment.isVisible is false when the fragment is hidden or not attached, so no tab
        // switch happens then.
        if (!fragment.isVisible()) {
            return;
        }

        int defaultIndex = ClipboardBorderFragment.DEFAULT_INDEX;
        fragment.showBgTypeThreeTab();
    }

    @Override
    public void onPanelReset() {
        fragment.downloadLight.setVisibility(View.VISIBLE);
    }
}
