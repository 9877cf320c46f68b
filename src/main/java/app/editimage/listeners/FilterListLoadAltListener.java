/*
 * Receives download progress for the halo filter pack. onStart does nothing. On success the halo
 * download icon is hidden and the halo list is opened, and on failure the icon is shown again.
 */
package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.editimage.core.ui.resource.download.LoadStateListener;

public class FilterListLoadAltListener implements LoadStateListener {
    public final FilterListFragment fragment;

    public FilterListLoadAltListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        if (fragment.downloadHaloIcon != null) {
            fragment.downloadHaloIcon.setVisibility(View.GONE);
        }

        // The icon is hidden even when the fragment is off screen, but the tab, layout and adapter
        // change only while it is visible.
        if (!fragment.isVisible()) return;

        fragment.selectHaloTab();
        fragment.filtersLayout.setVisibility(View.VISIBLE);
        fragment.createHaloAdapter();
    }

    @Override
    public void onFailure() {
        if (fragment.downloadHaloIcon != null) {
            fragment.downloadHaloIcon.setVisibility(View.VISIBLE);
        }
    }
}
