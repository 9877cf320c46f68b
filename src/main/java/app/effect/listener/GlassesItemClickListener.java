/*
 * Handles a tap on a glasses item. A rate-dialog gate first runs for users with neither
 * "is_remove_ad" nor "is_prime_month" set, and can use up the tap. Next, the stored
 * "glasses_<position>" state chooses the path: null opens the adapter's download dialog, and
 * "downloading" is ignored. A state that is not "downloaded" with no network shows a toast. A
 * "downloaded" item is applied when its cache folder exists, and is otherwise reset.
 */
package app.effect.listener;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.flyu.OnlineGlassesEffectAdapter;

import app.common.rate.RateDialogHelper;
import app.common.base.toast.ToastUtil;
import app.data.NetworkUtil;
import app.effect.model.EffectCatalog;
import app.math.CommonUtils;
import app.ui.listeners.GlassesEffectSelectListener;

import java.io.File;

public class GlassesItemClickListener implements View.OnClickListener {
    public final OnlineGlassesEffectAdapter adapter;
    public final int position;
    /**
     * Passed to showDownloadDialog and copied into adapter.selectedPosition when the item is
     * applied; position keys the preference and the folder.
     */
    public final int selectedIndex;
    public final OnlineGlassesEffectAdapter.GlassesEffectViewHolder holder;

    public GlassesItemClickListener(OnlineGlassesEffectAdapter adapter,
                                     int position, int selectedIndex,
                                     OnlineGlassesEffectAdapter.GlassesEffectViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.selectedIndex = selectedIndex;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        final OnlineGlassesEffectAdapter adapter = this.adapter;
        final int position = this.position;
        final int selectedIndex = this.selectedIndex;
        final OnlineGlassesEffectAdapter.GlassesEffectViewHolder holder = this.holder;
        // The gate needs both purchase flags false and prime_is_need_to_show_rate_dialog true,
        // which is also its default when the key is missing.
        if (!PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("is_prime_month", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
                if (PreferenceManager.getDefaultSharedPreferences(adapter.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                    // Every second tap may show the rate dialog, at most once per 8 hours
                    RateDialogHelper.clickCount++;
                    if (RateDialogHelper.clickCount == 2) {
                        // Seconds since the last show. For example, 10 hours ago gives 36000,
                        // which is above 28800, so the dialog can show.
                        long lastTimeSec = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(adapter.context).getLong("show_prime_rate_dialog_time", 0)) / 1000;
                        if (lastTimeSec > 28800) {
                            RateDialogHelper.clickCount = 0;
                            // The early return means a tap that shows the dialog does not also
                            // download or apply.
                            RateDialogHelper.showRateDialog(adapter.context);
                            CommonUtils.putPrefBooleanDefault(adapter.context, "prime_other_show_mix_rate_dialog", true);
                            CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "show_prime_rate_dialog_time");
                            return;
                        }
                        // When the window has not passed, the counter is still zeroed, so two more
                        // taps are needed before the next check.
                        RateDialogHelper.clickCount = 0;
                    }
                } else {
                    // The first gated tap just records the flag and the time and returns, using up
                    // the tap and starting the 8-hour window.
                    CommonUtils.putPrefBooleanDefault(adapter.context, "prime_first_show_mix_rate_dialog", true);
                    CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "show_prime_rate_dialog_time");
                    return;
                }
            }
        }
        String whetherDownload = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString(CommonUtils.newBuilderWith("glasses_").append(position).toString(), null);
        final File glassesFolder = new File(adapter.cacheDir + File.separator + "glasses_" + position);
        // Anything other than "downloaded", "downloading" included, counts as not ready.
        if (whetherDownload == null || !whetherDownload.equals("downloaded")) {
            if (NetworkUtil.isNetworkAvailable(adapter.context)) {
                // Only a null state starts a download; "downloading" hits the plain return, so
                // extra taps mid-download have no effect.
                if (whetherDownload == null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.redPoint.setVisibility(View.GONE);
                    // Storing "downloading" before the dialog opens is what makes a second tap do
                    // nothing.
                    CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("glasses_"), position, PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "downloading");
                    OnlineGlassesEffectAdapter.showDownloadDialog(adapter, holder, selectedIndex, position);
                    // GlassesDismissListener sends "start_sleep_timer" when the dialog closes.
                    CommonUtils.sendPackageBroadcast(adapter.context, new Intent("stop_sleep_timer"), adapter.context);
                    // Items above index 20 also get "glasses_red_point_<position>" set to "clear";
                    // either way the method returns here.
                    if (position > 20) {
                        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("glasses_red_point_"), position, PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), "clear");
                        return;
                    }
                    return;
                }
                return;
            }
            // Reached with no network for a null or "downloading" state; a failure while showing
            // the toast is caught and ignored.
            try {
                ToastUtil.makeText(adapter.context, "No network", 0).show();
                return;
            } catch (Exception e) {
                return;
            }
        }
        // The preference may say "downloaded" after the folder was removed, so the folder is
        // checked before it is applied.
        if (glassesFolder.exists() && glassesFolder.isDirectory()) {
            adapter.selectedPosition = selectedIndex;
            EffectCatalog.FilterItem gpuImageFilterItem = new EffectCatalog.FilterItem(CommonUtils.newBuilderWith("glasses_").append(position).toString(), 3, glassesFolder.getPath(), CommonUtils.newBuilderWith("glasses_").append(position).toString(), "effect");
            if (adapter.listener != null) {
                ((GlassesEffectSelectListener) adapter.listener).onEffectSelected(gpuImageFilterItem);
            }
            adapter.notifyDataSetChanged();
            return;
        }
        // With no folder, the state goes back to null before the selection is cleared, so the next
        // tap downloads again.
        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("glasses_"), position, PreferenceManager.getDefaultSharedPreferences(adapter.context).edit(), null);
        adapter.clearSelection();
    }
}
