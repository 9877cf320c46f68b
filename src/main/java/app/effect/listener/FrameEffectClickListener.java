/*
 * Handles a tap on a downloadable frame effect. For non-premium users a rate-dialog gate runs
 * first and may consume the tap. After that the status stored under frame_ plus the id picks the
 * path: none starts a download, downloaded with its cache folder present sends the frame to the
 * adapter's listener, downloaded without the folder resets the status, and any other status does
 * nothing while online. Offline taps on frames not yet downloaded only show a toast.
 */
package app.effect.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.flyu.OnlineFrameEffectAdapter;

import app.effect.model.EffectCatalog.FilterItem;
import app.ui.listeners.FrameEffectSelectListener;
import app.data.NetworkUtil;
import app.math.CommonUtils;
import app.common.rate.RateDialogHelper;
import app.common.base.toast.ToastUtil;

import java.io.File;

public class FrameEffectClickListener implements View.OnClickListener {

    private final OnlineFrameEffectAdapter adapter;
    private final int effectId;
    /**
     * mode becomes the adapter's selected position when the frame is applied and is passed to the
     * download dialog.
     */
    private final int mode;
    private final OnlineFrameEffectAdapter.FrameEffectViewHolder holder;

    public FrameEffectClickListener(OnlineFrameEffectAdapter adapter, int effectId, int mode, OnlineFrameEffectAdapter.FrameEffectViewHolder holder) {
        this.adapter = adapter;
        this.effectId = effectId;
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Non-premium users get the rate dialog on every second click, at most once per 8 hours
        if (!PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("is_prime_month", false) && PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("prime_is_need_to_show_rate_dialog", true)) {
            // The first qualifying tap only sets this flag and stamps the time, then returns
            // without a dialog or any frame action.
            if (!PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getBoolean("prime_first_show_mix_rate_dialog", false)) {
                CommonUtils.putPrefBooleanDefault(this.adapter.context, "prime_first_show_mix_rate_dialog", true);
                CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit(), "show_prime_rate_dialog_time");
                return;
            } else if (++RateDialogHelper.rateCounter == 2) {
                // Seconds since the stamp are compared with 28800: 10800 is too few, while 32400
                // shows the dialog, restamps and consumes the tap.
                if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getLong("show_prime_rate_dialog_time", 0)) / 1000 > 28800) {
                    RateDialogHelper.rateCounter = 0;
                    RateDialogHelper.showRateDialog(this.adapter.context);
                    CommonUtils.putPrefBooleanDefault(this.adapter.context, "prime_other_show_mix_rate_dialog", true);
                    CommonUtils.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit(), "show_prime_rate_dialog_time");
                    return;
                } else {

                    // Too soon: the count restarts and the tap carries on to the frame logic
                    // below.
                    RateDialogHelper.rateCounter = 0;
                }
            }
        }
        String downloadStatus = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getString(CommonUtils.newBuilderWith("frame_").append(this.effectId).toString(), null);
        File localFile = new File(this.adapter.cacheDir + File.separator + "frame_" + this.effectId);

        if (downloadStatus == null || !downloadStatus.equals("downloaded")) {
            if (NetworkUtil.isConnected(this.adapter.context)) {


                // Only a missing status starts a download; downloading returns at the else, so
                // taps during a transfer do not start it twice.
                if (downloadStatus == null) {
                    this.holder.progressBar.setVisibility(View.VISIBLE);
                    this.holder.progressBar.start();
                    this.holder.downloadIcon.setVisibility(View.GONE);
                    this.holder.redPoint.setVisibility(View.GONE);
                    SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
                    // downloading is written before the dialog opens, so taps arriving in the
                    // meantime hit that return.
                    CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("frame_"), this.effectId, commitPrefEdits, "downloading");
                    OnlineFrameEffectAdapter.showDownloadDialog(this.adapter, this.holder, this.mode, this.effectId);
                    Context context = this.adapter.context;
                    Intent intent = new Intent("stop_sleep_timer");
                    // Broadcasts stop_sleep_timer while the dialog is open; the dismiss listeners
                    // send start_sleep_timer back.
                    CommonUtils.sendPackageBroadcast(this.adapter.context, intent, context);



                    // Only ids above 20 store clear under frame_red_point_ plus the id: id 21
                    // does, id 20 does not.
                    if(this.effectId>20){
                        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
                        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("frame_red_point_"),this.effectId,prefsEditor,"clear");
                    }
                } else {
                    return;
                }
            } else {
                try {
                    ToastUtil.showText(this.adapter.context, "No network", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        } else if (localFile.exists() && localFile.isDirectory()) {
            this.adapter.selectedPosition = this.mode;
            // The frame goes on as type 3, named frame_ plus the id and pointing at the cached
            // folder.
            FilterItem item = new FilterItem(CommonUtils.newBuilderWith("frame_").append(this.effectId).toString(), 3, localFile.getPath(), CommonUtils.newBuilderWith("frame_").append(this.effectId).toString(), "effect");
            OnlineFrameEffectAdapter.FrameEffectChangeListener onChangeListener = this.adapter.listener;
            if (onChangeListener != null) {
                ((FrameEffectSelectListener) onChangeListener).onEffectSelected(item);
            }
            this.adapter.notifyDataSetChanged();
        } else {
            // Marked downloaded but the folder is missing: the selection is cleared and the status
            // reset so the next tap downloads again.
            this.adapter.clearSelection();
            SharedPreferences.Editor commitPrefEdits2 = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("frame_"), this.effectId, commitPrefEdits2, null);
        }
    }
}
