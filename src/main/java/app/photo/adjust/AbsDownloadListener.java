/*
 * Shows the abs tattoo pack's download reports on its tab of AdjustLegActivity. A spinner runs
 * from start until the transfer ends. On success the download badge is hidden and the tab is
 * clicked to open the pack. On failure an error toast is shown. Progress fractions are ignored.
 */
package app.photo.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.camera.iphone11.pro.R;

import app.common.base.toast.ToastUtil;

/**
 * Shows the abs tattoo pack's download on its tab and opens the pack once it is unpacked.
 */
public class AbsDownloadListener implements FeatureUnlockChecker.DownloadListener {
    /**
     * Every report touches this screen's views, so reports must arrive on the main thread.
     */
    public final AdjustLegActivity activity;

    public AbsDownloadListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.absLoading.setVisibility(View.VISIBLE);
        activity.absLoading.start();
    }

    @Override
    public void onProgress(float fraction) {
    }

    @Override
    public void onSuccess() {
        activity.absLoading.stop();
        activity.absLoading.setVisibility(View.GONE);
        activity.downloadAbs.setVisibility(View.GONE);
        // A programmatic click runs the tab's own click handler, just as a tap would.
        activity.tattoosAbsView.performClick();
    }

    @Override
    public void onError() {
        activity.absLoading.stop();
        activity.absLoading.setVisibility(View.GONE);
        // The download badge stays visible here, unlike on success.
        ToastUtil.makeText(activity, R.string.error, 0).show();
    }
}
