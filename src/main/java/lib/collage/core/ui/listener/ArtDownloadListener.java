package lib.collage.core.ui.listener;

import android.view.View;

import com.telvivo.photolib.collage.fragment.FilterListFragment;

import app.editimage.core.ui.resource.download.LoadStateListener;

/**
 * When the art filter pack has downloaded, hides its download icon and, if the fragment is
 * visible, opens the art tab; a failed download shows the icon again.
 */
public class ArtDownloadListener implements LoadStateListener {
    public final FilterListFragment fragment;

    public ArtDownloadListener(FilterListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing changes when a download starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        // The icon is hidden whether or not the fragment is visible. The art tab opens only while
        // the fragment is visible.
        if (fragment.downloadArtIcon != null) {
            fragment.downloadArtIcon.setVisibility(View.GONE);
        }
        if (!fragment.isVisible()) return;

        fragment.selectArtTab();
        fragment.filtersLayout.setVisibility(View.VISIBLE);
        fragment.showArtFilters();
    }

    @Override
    public void onFailure() {
        if (fragment.downloadArtIcon != null) {
            fragment.downloadArtIcon.setVisibility(View.VISIBLE);
        }
    }
}
