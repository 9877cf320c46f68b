package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

import app.common.base.variant.AppVariant;
import app.editimage.core.ui.resource.download.LoadStateListener;

/**
 * Download of the "light" background pack: runs the tab's spinner, hides its download icon while
 * loading, records how long the load took and, if the page is still shown, lists the pack.
 * timestamps is shared with the caller: slot 0 holds the start time, slot 1 the finish time.
 */
public class BackgroundApplyCallback implements LoadStateListener {
    public final BackgroundFragment fragment;
    public final long[] timestamps;

    public BackgroundApplyCallback(BackgroundFragment fragment, long[] timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void onStart() {
        timestamps[0] = System.currentTimeMillis();
        if (fragment.loadingLight != null) fragment.loadingLight.start();
        if (fragment.downloadLight != null) fragment.downloadLight.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        timestamps[1] = System.currentTimeMillis();
        if (fragment.getContext() != null) {
            // Reports elapsed milliseconds, for example 1500 - 1200 = 300.
            AppVariant.reportDuration(fragment.getContext(), timestamps[1] - timestamps[0]);
        }
        if (fragment.loadingLight != null) fragment.loadingLight.stop();
        // The spinner stops even when hidden; only the follow-up UI work is skipped.
        if (!fragment.isVisible()) return;
        fragment.loadLight();
    }

    @Override
    public void onFailure() {
        if (fragment.loadingLight != null) fragment.loadingLight.stop();
        if (fragment.downloadLight != null) fragment.downloadLight.setVisibility(View.VISIBLE);
    }
}
