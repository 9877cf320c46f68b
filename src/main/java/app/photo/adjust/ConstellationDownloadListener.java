/*
 * Reflects the constellation pack download on its tab. The spinner shows at start, and is stopped
 * and hidden when the download ends. Success also hides the download badge and clicks the tab so
 * the unpacked pictures open. An error shows a toast. Progress is not displayed.
 */
package app.photo.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.camera.iphone11.pro.R;

import app.common.base.toast.ToastUtil;

/**
 * Shows the constellation tattoo pack's download on its tab and opens the pack once it is unpacked.
 */
public class ConstellationDownloadListener implements FeatureUnlockChecker.DownloadListener {
    /**
     * Screen whose views are updated; calls are expected on the main thread.
     */
    public final AdjustLegActivity activity;

    public ConstellationDownloadListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.constellationLoading.setVisibility(View.VISIBLE);
        activity.constellationLoading.start();
    }

    @Override
    public void onProgress(float fraction) {
    }

    @Override
    public void onSuccess() {
        activity.constellationLoading.stop();
        activity.constellationLoading.setVisibility(View.GONE);
        activity.downloadConstellation.setVisibility(View.GONE);
        // Acts like a user tap on the tab, running its existing click handler.
        activity.tattoosConstellationView.performClick();
    }

    @Override
    public void onError() {
        activity.constellationLoading.stop();
        activity.constellationLoading.setVisibility(View.GONE);
        // Only the spinner is hidden, so the download badge remains on the tab.
        ToastUtil.makeText(activity, R.string.error, 0).show();
    }
}
