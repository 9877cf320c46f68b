package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

import app.common.base.variant.AppVariant;
import app.editimage.loading.LoadStateListener;

/**
 * Drives the first background section's spinner and placeholder from load callbacks and records
 * how long the load took.
 */
public class BackgroundLoadListener implements LoadStateListener {
    public final BackgroundFragment fragment;
    /**
     * Shared with the caller; index 0 holds the start time and index 1 the end time, in
     * milliseconds.
     */
    public final long[] timestamps;

    public BackgroundLoadListener(BackgroundFragment fragment, long[] timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void onLoadStart() {
        // Must be set before onLoadEnd, or the recorded duration is measured from whatever index 0
        // held before.
        timestamps[0] = System.currentTimeMillis();
        if (fragment.firstLoading != null) {
            fragment.firstLoading.start();
        }
        if (fragment.firstPlaceholder != null) {
            fragment.firstPlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadEnd() {
        timestamps[1] = System.currentTimeMillis();
        // The duration is skipped when the fragment has no context.
        if (fragment.getContext() != null) {
            AppVariant.recordLoadDuration(fragment.getContext(), timestamps[1] - timestamps[0]);
        }

        if (fragment.firstLoading != null) {
            fragment.firstLoading.stop();
        }

        // The section is rebuilt only while the fragment is visible.
        if (fragment.isVisible()) {
            fragment.reloadFirstSection();
        }
    }

    @Override
    public void onLoadFailed() {
        if (fragment.firstLoading != null) {
            fragment.firstLoading.stop();
        }
        if (fragment.firstPlaceholder != null) {
            fragment.firstPlaceholder.setVisibility(View.VISIBLE);
        }
    }
}
