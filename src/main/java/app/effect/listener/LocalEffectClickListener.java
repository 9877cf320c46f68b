/*
 * Handles a tap on an effect whose files live in the adapter's cache under local_ plus its id. The
 * status stored under that same key picks the path: none starts a download with the row spinner
 * and the download dialog, downloaded with an existing folder selects the effect, and downloaded
 * without the folder resets the status and clears the selection. Other statuses, such as
 * downloading, do nothing while online, and any tap on a not yet downloaded effect while offline
 * only shows a No network toast.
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

public class LocalEffectClickListener implements View.OnClickListener {
    private final OnlineEffectAdapter adapter;
    private final OnlineEffectAdapter.EffectViewHolder holder;
    private final int effectId;
    /**
     * mode becomes the adapter's selected position and picks the type number of the selected item.
     */
    private final int mode;

    public LocalEffectClickListener(OnlineEffectAdapter adapter, int effectId, int mode, OnlineEffectAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.effectId = effectId;
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String downloadStatus = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).getString(CommonUtils.newBuilderWith("local_").append(this.effectId).toString(), null);
        File localFile = new File(this.adapter.cacheDir + File.separator + "local_" + this.effectId);
        OnlineEffectAdapter.EffectChangeListener clickListener;
        if (downloadStatus == null || !downloadStatus.equals("downloaded")) {
            if (NetworkUtil.isConnected(this.adapter.context)) {
                if (downloadStatus == null) {
                    // Status is written as downloading before the dialog opens, so the catch must
                    // undo it; left in place, every later online tap would stop at the bare return
                    // and never retry.
                    try {
                        this.holder.progressBar.setVisibility(View.VISIBLE);
                        this.holder.progressBar.start();
                        this.holder.downloadIcon.setVisibility(View.GONE);
                        PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit().putString("local_" + this.effectId, "downloading").apply();
                        OnlineEffectAdapter.showDownloadDialog(this.adapter, this.holder, this.mode, this.effectId);
                        this.adapter.context.sendBroadcast(new Intent("stop_sleep_timer").setPackage(this.adapter.context.getPackageName()));
                        return;
                    } catch (Exception e) {
                        this.holder.progressBar.setVisibility(View.GONE);
                        this.holder.progressBar.stop();
                        this.holder.downloadIcon.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
                        // Resets the status for this id so the next tap starts over from a null
                        // status.
                        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("local_"), this.effectId, commitPrefEdits, null);
                        ToastUtil.makeText(this.adapter.context, R.string.error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached when the status is non-null but not downloaded, for example downloading
                // during a transfer; the tap is ignored so no second download starts.
                return;
            }
            // Offline path, also taken while a download is marked in progress; a failing toast is
            // swallowed.
            try {
                ToastUtil.showText(this.adapter.context, "No network", Toast.LENGTH_SHORT).show();
            } catch (Exception e3) {
            }
        } else if (localFile.exists() && localFile.isDirectory()) {
            OnlineEffectAdapter onlineEffectAdapter = this.adapter;
            onlineEffectAdapter.selectedPosition = this.mode;
            FilterItem item;
            // Mode maps to the item type: 0 gives 0, 2 and 3 give 2, and any other mode, such as 1
            // or 4, gives 3; the download callback uses the same mapping.
            switch (this.mode) {
                case 0:
                    item = new FilterItem(CommonUtils.newBuilderWith("local_").append(this.effectId).toString(), 0, localFile.getPath(), CommonUtils.newBuilderWith("local_").append(this.effectId).toString(), "effect");
                    clickListener = this.adapter.changeListener;
                    if (clickListener != null) {
                        ((EffectSelector) clickListener).onOnlineEffectSelected(item);
                        break;
                    }
                    break;
                case 2:
                case 3:
                    item = new FilterItem(CommonUtils.newBuilderWith("local_").append(this.effectId).toString(), 2, localFile.getPath(), CommonUtils.newBuilderWith("local_").append(this.effectId).toString(), "effect");
                    clickListener = this.adapter.changeListener;
                    if (clickListener != null) {
                        ((EffectSelector) clickListener).onOnlineEffectSelected(item);
                        break;
                    }
                    break;
                default:
                    item = new FilterItem(CommonUtils.newBuilderWith("local_").append(this.effectId).toString(), 3, localFile.getPath(), CommonUtils.newBuilderWith("local_").append(this.effectId).toString(), "effect");
                    clickListener = this.adapter.changeListener;
                    if (clickListener != null) {
                        ((EffectSelector) clickListener).onOnlineEffectSelected(item);
                        break;
                    }
                    break;
            }
            // Refresh runs after the listener call so rows redraw with the new selected position.
            this.adapter.notifyDataSetChanged();
        } else {
            // Status says downloaded but the folder is missing; resetting it lets the next tap
            // download again.
            SharedPreferences.Editor commitPrefEdits2 = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("local_"), this.effectId, commitPrefEdits2, null);
            this.adapter.clearSelection();
        }
    }
}
