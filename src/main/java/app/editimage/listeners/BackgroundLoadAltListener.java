package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

import app.common.base.variant.AppVariant;
import app.editimage.core.ui.resource.download.LoadStateListener;

/**
 * Download of the "morandi" background pack: runs the tab's spinner, hides its download icon while
 * loading, records how long the load took and, if the page is still shown, lists the pack.
 * timestamps is shared with the caller: slot 0 holds the start time, slot 1 the finish time.
 */
public class BackgroundLoadAltListener implements LoadStateListener {
    public final BackgroundFragment fragment;
    public final long[] timestamps;

    public BackgroundLoadAltListener(BackgroundFragment fragment, long[] timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void onStart() {
        timestamps[0] = System.currentTimeMillis();
        if (fragment.loadingMorandi != null) fragment.loadingMorandi.start();
        if (fragment.downloadMorandi != null) fragment.downloadMorandi.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        timestamps[1] = System.currentTimeMillis();
        if (fragment.getContext() != null) {
            // Reports elapsed milliseconds, for example 1500 - 1200 = 300.
            AppVariant.reportDuration(fragment.getContext(), timestamps[1] - timestamps[0]);
        }
        if (fragment.loadingMorandi != null) fragment.loadingMorandi.stop();
        // The spinner stops even when hidden; only the follow-up UI work is skipped.
        if (!fragment.isVisible()) return;
        fragment.loadMorandi();
    }

    @Override
    public void onFailure() {
        if (fragment.loadingMorandi != null) fragment.loadingMorandi.stop();
        if (fragment.downloadMorandi != null) fragment.downloadMorandi.setVisibility(View.VISIBLE);
    }
}
