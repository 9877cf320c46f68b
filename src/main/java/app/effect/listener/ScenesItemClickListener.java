/*
 * Handles taps on an online scene row. After the same rate-dialog gate as the effect list, the row
 * maps to a one-based scene index, and that scene's stored status decides the outcome. A
 * downloaded scene with its directory is selected, a downloaded scene without it is reset, and a
 * null status starts a download in a progress dialog served by ScenesDownloadCallback and
 * ScenesDownloadCancelListener. The static set lets a "downloading" status left by an earlier
 * process count as absent.
 */
package app.effect.listener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineScenesEffectAdapter;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import app.common.rate.RateDialogHelper;
import app.common.base.toast.ToastUtil;
import app.data.NetworkUtil;
import app.util.DensityUtils;
import app.effect.model.EffectCatalog;
import app.math.CommonUtils;
import app.ui.listeners.SceneEffectSelectListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ScenesItemClickListener implements View.OnClickListener {
    // Scene indexes whose download was started in the current process.
    private static final Set<Integer> startedSceneDownloads = new HashSet<>();
    private final OnlineScenesEffectAdapter adapter;
    private final int position;
    private final OnlineScenesEffectAdapter.ViewHolder holder;

    public ScenesItemClickListener(OnlineScenesEffectAdapter adapter, int position, OnlineScenesEffectAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        EffectCatalog.FilterItem filterItem;
        // The gate runs only when neither the ad-removal flag nor the monthly flag is set and the
        // rate-dialog flag is still true, which is its default.
        if (!PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("is_prime_month", false) && PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
            // The first gated tap ever only stores the flag and the time, then returns without
            // selecting or downloading.
            if (!PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                CommonUtils.putPrefBooleanDefault(this.adapter.context,"prime_first_show_mix_rate_dialog", true);
                CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit(),"show_prime_rate_dialog_time");
                return;
            }
            // This is the static counter shared with OnlineEffectClickListener, so taps in both
            // lists add to it; it resets at 2.
            int clickCount = RateDialogHelper.rateClickCount +1;
            RateDialogHelper.rateClickCount = clickCount;
            if (clickCount == 2) {
                // 480 * 60 = 28800 seconds, the same eight hours as the effect list. If the time
                // was stored 10 hours ago, 36000 > 28800, so the rate dialog shows and this tap
                // does nothing else.
                if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getLong("show_prime_rate_dialog_time", 0)) / 1000 > 480*60) {
                    RateDialogHelper.rateClickCount = 0;
                    RateDialogHelper.showRateDialog(this.adapter.context);
                    CommonUtils.putPrefBooleanDefault(this.adapter.context,"prime_other_show_mix_rate_dialog", true);
                    CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit(),"show_prime_rate_dialog_time");
                    return;
                }
                RateDialogHelper.rateClickCount = 0;
            }
        }
        // Scenes are numbered from 1: row 0 reads scenes_1 and row 4 reads scenes_5.
        int sceneIndex = position +1;
        String string = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getString("scenes_" + sceneIndex, null);
        String downloadingStatus = "downloading";
        // A "downloading" state left by an earlier process has no running request behind it.
        if (downloadingStatus.equals(string) && !startedSceneDownloads.contains(sceneIndex)) {
            // Suppose the process was killed mid-download and left "downloading" stored. After a
            // restart the set is empty, so the status counts as null and the tap starts a new
            // download.
            string = null;
        }
        String separator = File.separator;
        // This is the directory the download callback selects after unpacking, and it must exist
        // for a downloaded scene to be selected.
        File file = new File(this.adapter.cacheDir + separator + "scenes_" + sceneIndex);
        // Anything other than "downloaded" goes the download route; "downloading" set in this
        // process with network present does nothing.
        if (string == null || !string.equals("downloaded")) {
            // With no network, both a null status and a "downloading" status end at this toast.
            if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
                try {
                    ToastUtil.makeText(this.adapter.context, "No network", 0).show();
                } catch (Exception e) {
                }
            } else if (string == null) {
                this.holder.loadingView.setVisibility(View.VISIBLE);
                this.holder.loadingView.start();
                this.holder.downloadIcon.setVisibility(View.GONE);
                this.holder.percentView.setVisibility(View.GONE);
                // The status is written and the index recorded before the request is sent, so a
                // second tap in this process sees a real "downloading" and is ignored.
                PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString("scenes_" + sceneIndex, downloadingStatus).apply();
                startedSceneDownloads.add(sceneIndex);
                OnlineScenesEffectAdapter adapter = this.adapter;
                OnlineScenesEffectAdapter.ViewHolder viewHolder = this.holder;
                int itemPosition = this.position;
                long currentTimeMillis = System.currentTimeMillis();

                View dialogView = View.inflate(adapter.context, R.layout.dialog_download, null);
                ImageView logoView = dialogView.findViewById(R.id.logo);
                ImageView closeView = dialogView.findViewById(R.id.close);
                MarqueeTextView marqueeTextView = dialogView.findViewById(R.id.content);
                NumberProgressBar numberProgressBar = dialogView.findViewById(R.id.number_bar);
                numberProgressBar.setReachedBarColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
                numberProgressBar.setProgressTextColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
                // itemPosition must be a valid index into imageResIds.
                logoView.setImageResource(adapter.imageResIds[itemPosition]);
                // The new dialog replaces any earlier one on the adapter, so the callback's
                // dismiss reaches this instance.
                adapter.dialog = new Dialog(adapter.context);
                adapter.dialog.setContentView(dialogView);
                adapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Dialog dialog = adapter.dialog;
                // Hide the title divider of the system dialog theme
                int divierId = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = dialog.findViewById(divierId);
                if (divider != null) {
                    divider.setBackgroundColor(Color.TRANSPARENT);
                }
                // If there is no url for this row, no request is sent and the dialog shows the
                // busy text instead.
                if (adapter.urls.size() <= 0 || adapter.urls.size() <= itemPosition) {
                    marqueeTextView.setText("The server is busy, please try later");
                } else {
                    // The request is tagged with the row position, and the zip is saved in
                    // filesDir/camera as scenes_<index>.zip. The callback receives both the index,
                    // for keys and paths, and the position, for cancelling and selection.
                    String url = adapter.urls.get(itemPosition);
                    ((GetRequest) new GetRequest<>(url).tag(Integer.valueOf(itemPosition))).execute(new ScenesDownloadCallback(adapter, adapter.context.getFilesDir().getAbsolutePath() + separator + "camera", "scenes_" + sceneIndex + ".zip", viewHolder, sceneIndex, itemPosition, marqueeTextView, numberProgressBar, currentTimeMillis));
                }
                closeView.setOnClickListener(new ScenesDownloadCancelListener(adapter, itemPosition, viewHolder, sceneIndex));

                adapter.dialog.setOnDismissListener(new SleepTimerDismissListener(adapter));
                // Params are applied after show(): the width is 305 dp in pixels, the height wraps
                // content and the dialog is centered vertically. Back presses and outside taps do
                // not close it.
                try {
                    adapter.dialog.show();
                    WindowManager.LayoutParams attributes = adapter.dialog.getWindow().getAttributes();
                    attributes.width = Math.round(DensityUtils.dpToPx(305.0f));
                    attributes.height = -2;
                    attributes.gravity = Gravity.CENTER_VERTICAL;
                    adapter.dialog.setCancelable(false);
                    adapter.dialog.setCanceledOnTouchOutside(false);
                    adapter.dialog.getWindow().setAttributes(attributes);
                } catch (Exception e) {
                }
                // Paired with the start_sleep_timer broadcast that SleepTimerDismissListener is
                // expected to send when the dialog is dismissed.
                CommonUtils.sendPackageBroadcast(this.adapter.context, new Intent("stop_sleep_timer"), this.adapter.context);
                int redPointIndex = sceneIndex;
                // Only scene indexes above 12 get "clear" written under scenes_red_point_. Row 12
                // is scene 13 and is written; row 11 is scene 12 and is skipped.
                if (redPointIndex > 12) {
                    CommonUtils.putStringWithIndexKey("scenes_red_point_", redPointIndex, PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit(), "clear");
                }
            }
        } else if (file.exists() && file.isDirectory()) {
            // A downloaded scene with its directory present is selected directly, with no network
            // use.
            this.adapter.selectedPosition = this.position;
            filterItem = new EffectCatalog.FilterItem("scenes_" + sceneIndex, 3, file.getPath(), "scenes_" + sceneIndex, "effect");
            OnlineScenesEffectAdapter.SceneEffectChangeListener onSceneSelectedListener = this.adapter.listener;
            // The cast requires the adapter's listener to also implement
            // SceneEffectSelectListener.
            if (onSceneSelectedListener != null) {
                ((SceneEffectSelectListener) onSceneSelectedListener).onEffectSelected(filterItem);
            }
            this.adapter.notifyDataSetChanged();
        } else {
            // The status says downloaded but the directory is missing, so the row is reset and the
            // status nulled. This tap neither selects nor downloads, and the next tap downloads
            // again.
            this.adapter.resetItem();
            CommonUtils.putStringWithIndexKey("scenes_", sceneIndex, PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit(), null);
        }
    }
}
