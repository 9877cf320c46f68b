/*
 * Handles a tap on an effect cached under 50109_ plus its id, with the same status paths as the
 * local_ click listener: no status starts a download, downloaded with a folder present selects it,
 * downloaded without one resets it, other statuses do nothing online, and offline taps show a
 * toast. Every selected item here is type 3, whatever mode is.
 */
package app.effect.listener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineEffectAdapter;

import java.io.File;

import app.effect.model.EffectCatalog.FilterItem;
import app.ui.listeners.EffectSelector;
import app.data.NetworkUtil;
import app.math.CommonUtils;
import app.common.base.toast.ToastUtil;

public class PrefixEffectClickListener implements View.OnClickListener {
    private final OnlineEffectAdapter adapter;
    private final OnlineEffectAdapter.EffectViewHolder holder;
    private final int effectId;
    /**
     * mode is stored as the adapter's selected position and is also passed to the download dialog.
     */
    private final int mode;

    public PrefixEffectClickListener(OnlineEffectAdapter adapter, int effectId, int mode, OnlineEffectAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.effectId = effectId;
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String downloadStatus = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getString(CommonUtils.newBuilderWith("50109_").append(this.effectId).toString(), null);
        File localFile = new File(this.adapter.cacheDir + File.separator + "50109_" + this.effectId);
        if (downloadStatus == null || !downloadStatus.equals("downloaded")) {
            if (NetworkUtil.isConnected(this.adapter.context)) {
                if (downloadStatus == null) {
                    try {
                        this.holder.progressBar.setVisibility(View.VISIBLE);
                        this.holder.progressBar.start();
                        this.holder.downloadIcon.setVisibility(View.GONE);
                        // downloading is written before the dialog opens, so further taps stop at
                        // the return below instead of starting a second transfer.
                        PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString("50109_" + this.effectId, "downloading").apply();
                        OnlineEffectAdapter.showDownloadDialog(this.adapter, this.holder, this.mode, this.effectId);
                        this.adapter.context.sendBroadcast(new Intent("stop_sleep_timer").setPackage(this.adapter.context.getPackageName()));
                        return;
                    } catch (Exception e) {
                        this.holder.progressBar.setVisibility(View.GONE);
                        this.holder.progressBar.stop();
                        this.holder.downloadIcon.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
                        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("50109_"), this.effectId, commitPrefEdits, null);
                        ToastUtil.makeText(this.adapter.context, R.string.error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Status is present but not downloaded, for example downloading, so the tap is
                // ignored.
                return;
            }
            // Offline, whether or not a download was marked; toast errors are swallowed.
            try {
                ToastUtil.showText(this.adapter.context, "No network", Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
            }
        } else if (localFile.exists() && localFile.isDirectory()) {
            // Selected position is set before the refresh so the row redraws as chosen.
            this.adapter.selectedPosition = this.mode;
            FilterItem item = new FilterItem(CommonUtils.newBuilderWith("50109_").append(this.effectId).toString(), 3, localFile.getPath(), CommonUtils.newBuilderWith("50109_").append(this.effectId).toString(), "effect");
            OnlineEffectAdapter.EffectChangeListener clickListener = this.adapter.changeListener;
            if (clickListener != null) {
                ((EffectSelector) clickListener).onOnlineEffectSelected(item);
            }
            this.adapter.notifyDataSetChanged();
        } else {
            // Status claims downloaded but the folder is gone; clearing it lets the next tap
            // download again.
            SharedPreferences.Editor commitPrefEdits2 = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("50109_"), this.effectId, commitPrefEdits2, null);
            this.adapter.clearSelection();
        }
    }
}
