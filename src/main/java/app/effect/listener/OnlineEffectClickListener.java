/*
 * Handles taps on an online effect row. A rate-dialog gate may consume the tap first; otherwise
 * the item's status string in the default preferences decides what happens. A "downloaded" item
 * whose directory exists under the adapter's cache dir is selected. A null status opens a progress
 * dialog and starts a GET download, and OnlineEffectDownloadCallback then updates that dialog, the
 * row and the status. The dialog is held in adapter.dialog, which is how DownloadCancelListener
 * and the callback reach it.
 */
package app.effect.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineNewEffectAdapter;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import app.common.rate.RateDialogHelper;
import app.common.base.toast.ToastUtil;
import app.data.NetworkUtil;
import app.util.DensityUtils;
import app.effect.model.EffectCatalog;
import app.math.CommonUtils;
import app.ui.listeners.EffectSelector;

import java.io.File;

public class OnlineEffectClickListener implements View.OnClickListener {

    /**
     * Index handed to the red-point "clear" write at the end of a started download; it is separate
     * from position.
     */
    private final int redPointIndex;
    private final OnlineNewEffectAdapter adapter;
    private final int position;
    private final OnlineNewEffectAdapter.ViewHolder holder;

    public OnlineEffectClickListener(OnlineNewEffectAdapter adapter, int position, OnlineNewEffectAdapter.ViewHolder holder, int redPointIndex) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.redPointIndex = redPointIndex;
    }

    @Override
    public void onClick(View view) {
        // The rate gate runs only when neither the ad-removal flag nor the monthly flag is set and
        // the rate-dialog flag is still true, which is its default.
        if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false) &&
            !PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false) &&
            PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {

            // The first gated tap ever only stores the flag and the current time under
            // show_prime_rate_dialog_time and returns, so that tap neither selects nor downloads
            // anything.
            if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                CommonUtils.putPrefBooleanDefault(adapter.context, "prime_first_show_mix_rate_dialog", true);
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(adapter.context);
                CommonUtils.putCurrentTime(defaultSharedPreferences.edit(), "show_prime_rate_dialog_time");
                return;
            }
            // The counter is the static one in RateDialogHelper, also used by
            // ScenesItemClickListener, so taps in both lists add to it; it goes back to 0 at 2
            // whether or not the dialog appears.
            int clickCount = ++RateDialogHelper.rateClickCount;
            if (clickCount == 2) {
                // 8 * 60 * 60 = 28800 seconds. If the time was stored 9 hours ago, 32400 > 28800,
                // so the rate dialog shows, the time is renewed and the tap ends here. If it was
                // stored 3 hours ago, 10800 is too small and the tap continues.
                if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("show_prime_rate_dialog_time", 0)) / 1000 > 8 * 60 * 60) {
                    RateDialogHelper.rateClickCount = 0;
                    Context context = adapter.context;
                    RateDialogHelper.showRateDialog(context);
                    CommonUtils.putPrefBooleanDefault(adapter.context, "prime_other_show_mix_rate_dialog", true);
                    SharedPreferences defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(adapter.context);
                    CommonUtils.putCurrentTime(defaultSharedPreferences2.edit(), "show_prime_rate_dialog_time");
                    return;
                }
                RateDialogHelper.rateClickCount = 0;
            }
        }
        // Taps are ignored until the key list holds NetworkUtil.itemCount entries, because the key
        // and url lookups below index by position.
        if (adapter.keys.size() != NetworkUtil.itemCount) {
            return;
        }
        String key = adapter.keys.get(position);
        Context context = adapter.context;
        // The status is null, "downloading" or "downloaded". With the network up, "downloading"
        // matches no branch below, so the tap does nothing.
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        String separator = File.separator;
        StringBuilder sb = new StringBuilder();
        sb.append(adapter.cacheDir);
        sb.append(separator);
        sb.append(key);
        // cacheDir/key is the same directory the download callback selects after unpacking the
        // zip.
        File file = new File(sb.toString());
        if (string != null && string.equals("downloaded")) {
            // A "downloaded" status counts only with an existing directory. Without it the item is
            // reset and its status cleared, so this tap shows nothing and the next one downloads
            // again.
            if (file.exists() && file.isDirectory()) {
                adapter.selectedPosition = position;
                // Built with the key, type 3, the directory path and the "effect" tag, the same
                // shape OnlineEffectDownloadCallback builds after a download.
                EffectCatalog.FilterItem filterItem = new EffectCatalog.FilterItem(key, 3, file.getPath(), key, "effect");
                OnlineNewEffectAdapter.OnFilterSelectedListener onFilterSelectedListener = adapter.listener;
                // The cast requires the adapter's listener to also implement EffectSelector;
                // otherwise a ClassCastException is thrown.
                if (onFilterSelectedListener != null) {
                    ((EffectSelector) onFilterSelectedListener).onOnlineEffectSelected(filterItem);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            adapter.resetItem();
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();

        } else if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
            try {
                ToastUtil.makeText(adapter.context, "No network", 0).show();
            } catch (Exception e) {
            }
        } else if (string == null) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.loadingView.start();
            holder.downloadIcon.setVisibility(View.GONE);
            holder.percentView.setVisibility(View.GONE);

            // "downloading" is written before anything else, so further taps on this item do
            // nothing while the request runs.
            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, "downloading").apply();
            OnlineNewEffectAdapter localAdapter = adapter;
            int position = this.position;
            long startTime = System.currentTimeMillis();
            View dialogView = View.inflate(localAdapter.context, R.layout.dialog_download, null);
            ImageView logoView = dialogView.findViewById(R.id.logo);
            ImageView closeView = dialogView.findViewById(R.id.close);
            MarqueeTextView textView = dialogView.findViewById(R.id.content);
            NumberProgressBar progressBar = dialogView.findViewById(R.id.number_bar);
            progressBar.setReachedBarColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
            progressBar.setProgressTextColor(adapter.context.getResources().getColor(R.color.s10_accent_color));
            // The per-position logo is used only when the image list has all itemCount entries;
            // otherwise a fallback drawable is shown.
            if (localAdapter.imageList.size() == NetworkUtil.itemCount) {
                logoView.setImageResource(localAdapter.imageResIds[position]);
            } else {
                logoView.setImageResource(R.drawable.ic_smile);
            }
            // The new dialog replaces any earlier one on the adapter, so the cancel listener and
            // the callback dismiss this instance.
            localAdapter.dialog = new Dialog(localAdapter.context);
            localAdapter.dialog.setContentView(dialogView);
            localAdapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Dialog dialog = localAdapter.dialog;
            // Hide the title divider of the system dialog theme
            int divierId = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(divierId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
            // If there is no url for this position, no request is sent and the dialog shows the
            // busy text instead.
            if (localAdapter.urls.size() > 0 && localAdapter.urls.size() > position) {
                String url = localAdapter.urls.get(position);
                // The request is tagged with position, the value later passed to
                // DownloadManager.cancel. The zip is saved in filesDir/camera as key.zip.
                new GetRequest<File>(url).tag(position).execute(
                        new OnlineEffectDownloadCallback(localAdapter, localAdapter.context.getFilesDir().getAbsolutePath() + File.separator + "camera",
                        CommonUtils.concatTwoStrings(key, ".zip"), holder, key, position, textView, progressBar, startTime));
            } else {
                textView.setText("The server is busy, please try later");
            }
            closeView.setOnClickListener(new DownloadCancelListener(localAdapter, position, holder, key));

            localAdapter.dialog.setOnDismissListener(new SleepTimerDismissListener2(adapter));
            try {
                // Layout params are applied after show(): the width is 305 dp converted to pixels,
                // height -2 means wrap content, and the dialog is centered vertically. Back
                // presses and outside taps do not close it.
                adapter.dialog.show();
                WindowManager.LayoutParams layoutParams = adapter.dialog.getWindow().getAttributes();
                layoutParams.width = Math.round(DensityUtils.dpToPx(305.0f));
                layoutParams.height = -2;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                adapter.dialog.setCancelable(false);
                adapter.dialog.setCanceledOnTouchOutside(false);
                adapter.dialog.getWindow().setAttributes(layoutParams);
            } catch (Exception e) {
            }
            // Paired with the start_sleep_timer broadcast that SleepTimerDismissListener2 sends
            // when this dialog is dismissed.
            CommonUtils.sendPackageBroadcast(adapter.context, new Intent("stop_sleep_timer"), adapter.context);

            int redCount = NetworkUtil.redPointCount;
            // Only positions below NetworkUtil.redPointCount get the "clear" write; a count of 0
            // skips it.
            if (redCount != 0 && position < redCount) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
                CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("new_red_point_"), redPointIndex, editor, "clear");
            }
        }
    }
}
