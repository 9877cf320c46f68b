package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

import app.common.base.variant.AppVariant;
import app.editimage.loading.LoadStateListener;

/**
 * Same as BackgroundLoadListener, but for the second section's spinner and placeholder.
 */
public class BackgroundLoadAltListener implements LoadStateListener {
    public final BackgroundFragment fragment;
    /**
     * Index 0 is the start time and index 1 the end time, in milliseconds.
     */
    public final long[] timestamps;

    public BackgroundLoadAltListener(BackgroundFragment fragment, long[] timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void onLoadStart() {
        // onLoadEnd subtracts this value, so it has to be written first.
        timestamps[0] = System.currentTimeMillis();
        if (fragment.secondLoading != null) {
            fragment.secondLoading.start();
        }
        if (fragment.secondPlaceholder != null) {
            fragment.secondPlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadEnd() {
        timestamps[1] = System.currentTimeMillis();
        // No duration is recorded when the fragment has no context.
        if (fragment.getContext() != null) {
            AppVariant.recordLoadDuration(fragment.getContext(), timestamps[1] - timestamps[0]);
        }

        if (fragment.secondLoading != null) {
            fragment.secondLoading.stop();
        }

        // The second section is reloaded only while the fragment is visible.
        if (fragment.isVisible()) {
            fragment.reloadSecondSection();
        }
    }

    @Override
    public void onLoadFailed() {
        if (fragment.secondLoading != null) {
            fragment.secondLoading.stop();
        }
        if (fragment.secondPlaceholder != null) {
            fragment.secondPlaceholder.setVisibility(View.VISIBLE);
        }
    }
}
