/*
 * Receives download progress for the art filter pack. onStart does nothing. On success the art
 * download icon is hidden and the art list is opened, and on failure the icon is shown again.
 */
package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;

import app.editimage.core.ui.resource.download.LoadStateListener;

public class FilterListLoadListener implements LoadStateListener {
    public final FilterListFragment fragment;

    public FilterListLoadListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        if (fragment.downloadArtIcon != null) {
            fragment.downloadArtIcon.setVisibility(View.GONE);
        }

        // The icon is hidden even when the fragment is off screen, but the tab, layout and adapter
        // change only while it is visible.
        if (!fragment.isVisible()) return;
        
        fragment.selectArtTab();
        fragment.filtersLayout.setVisibility(View.VISIBLE);
        fragment.createArtAdapter();
    }

    @Override
    public void onFailure() {
        if (fragment.downloadArtIcon != null) {
            fragment.downloadArtIcon.setVisibility(View.VISIBLE);
        }
    }
}
