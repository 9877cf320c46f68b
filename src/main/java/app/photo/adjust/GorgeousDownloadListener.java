/*
 * Reflects the coloured pack download on its tab. The spinner runs until the download ends.
 * Success hides the badge and taps the tab, while an error shows a toast. Fractions reported
 * during the transfer are ignored.
 */
package app.photo.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.camera.iphone11.pro.R;

import app.common.base.toast.ToastUtil;

/**
 * Shows the coloured tattoo pack's download on its tab and opens the pack once it is unpacked.
 */
public class GorgeousDownloadListener implements FeatureUnlockChecker.DownloadListener {
    /**
     * Its views are changed in every callback, so the reports must come on the main thread.
     */
    public final AdjustLegActivity activity;

    public GorgeousDownloadListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.gorgeousLoading.setVisibility(View.VISIBLE);
        activity.gorgeousLoading.start();
    }

    @Override
    public void onProgress(float fraction) {
    }

    @Override
    public void onSuccess() {
        activity.gorgeousLoading.stop();
        activity.gorgeousLoading.setVisibility(View.GONE);
        activity.downloadGorgeous.setVisibility(View.GONE);
        // A programmatic click that runs the tab's normal handler.
        activity.tattoosGorgeousView.performClick();
    }

    @Override
    public void onError() {
        activity.gorgeousLoading.stop();
        activity.gorgeousLoading.setVisibility(View.GONE);
        // The badge is left showing after an error.
        ToastUtil.makeText(activity, R.string.error, 0).show();
    }
}
