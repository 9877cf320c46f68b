/*
 * Tracks the frame resource download. onStart records the start time, runs the frameLoading
 * spinner and hides frameView. onSuccess records the finish time, reports the elapsed milliseconds
 * when a context exists and stops the spinner; it calls onFrameLoaded only if the fragment is
 * still visible. onFailure stops the spinner and shows frameView again.
 */
package app.editimage.listeners;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;

import app.common.base.variant.AppVariant;
import app.editimage.core.ui.resource.download.LoadStateListener;

public class FrameLoadCallback implements LoadStateListener {
    public final FrameFragment fragment;
    public final long[] timestamps;

    public FrameLoadCallback(FrameFragment fragment, long[] timestamps) {
        this.fragment = fragment;
        this.timestamps = timestamps;
    }

    @Override
    public void onStart() {
        timestamps[0] = System.currentTimeMillis();
        fragment.frameLoading.start();
        fragment.frameView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        timestamps[1] = System.currentTimeMillis();
        if (fragment.getContext() != null) {
            // Elapsed time is finish minus start: a start of 1000 and a finish of 1450 report 450
            // ms.
            AppVariant.reportDuration(fragment.getContext(), timestamps[1] - timestamps[0]);
        }
        fragment.frameLoading.stop();
        if (!fragment.isVisible()) return;
        fragment.onFrameLoaded();
    }

    @Override
    public void onFailure() {
        fragment.frameLoading.stop();
        fragment.frameView.setVisibility(View.VISIBLE);
    }
}
