package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;

import app.common.base.variant.AppVariant;
import app.editimage.core.ui.resource.download.LoadStateListener;

/**
 * timestamps is shared with the caller: slot 0 holds the start time, slot 1 the finish time, so it
 * needs at least two entries.
 */
public class BackgroundResetCallback implements LoadStateListener {
    public final BackgroundFragment fragment;
    public final long[] timestamps;

    public BackgroundResetCallback(BackgroundFragment fragment, long[] timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void onStart() {
        timestamps[0] = System.currentTimeMillis();
        if (fragment.resetLoading != null) fragment.resetLoading.start();
        if (fragment.resetImage != null) fragment.resetImage.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        timestamps[1] = System.currentTimeMillis();
        if (fragment.getContext() != null) {
            // Reports elapsed milliseconds, for example 1500 - 1200 = 300.
            AppVariant.reportDuration(fragment.getContext(), timestamps[1] - timestamps[0]);
        }
        if (fragment.resetLoading != null) fragment.resetLoading.stop();
        // The spinner stops even when hidden; only the follow-up UI work is skipped.
        if (!fragment.isVisible()) return;
        fragment.onBackgroundReset();
    }

    @Override
    public void onFailure() {
        if (fragment.resetLoading != null) fragment.resetLoading.stop();
        if (fragment.resetImage != null) fragment.resetImage.setVisibility(View.VISIBLE);
    }
}
