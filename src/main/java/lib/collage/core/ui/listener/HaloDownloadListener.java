package lib.collage.core.ui.listener;

import android.view.View;

import com.telvivo.photolib.collage.fragment.FilterListFragment;

import app.editimage.core.ui.resource.download.LoadStateListener;

/**
 * When the halo filter pack has downloaded, hides its download icon and, if the fragment is
 * visible, opens the halo tab; a failed download shows the icon again.
 */
public class HaloDownloadListener implements LoadStateListener {
    public final FilterListFragment fragment;

    public HaloDownloadListener(FilterListFragment fragment) {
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
        // The icon is hidden whether or not the fragment is visible. The halo tab opens only while
        // the fragment is visible.
        if (fragment.downloadHaloIcon != null) {
            fragment.downloadHaloIcon.setVisibility(View.GONE);
        }
        if (!fragment.isVisible()) return;

        fragment.selectHaloTab();
        fragment.filtersLayout.setVisibility(View.VISIBLE);
        fragment.showHaloFilters();
    }

    @Override
    public void onFailure() {
        if (fragment.downloadHaloIcon != null) {
            fragment.downloadHaloIcon.setVisibility(View.VISIBLE);
        }
    }
}
