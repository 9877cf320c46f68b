/*
 * Aborts an effect download from its dialog: it closes the dialog, cancels the transfer by effect
 * id, swaps the row's spinner back to the download icon, clears the stored download status and
 * refreshes the list.
 */
package app.effect.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.flyu.OnlineEffectAdapter;

import app.math.CommonUtils;
import app.net.download.DownloadManager;

public class CancelEffectClickListener implements View.OnClickListener {
    private final OnlineEffectAdapter adapter;
    private final OnlineEffectAdapter.EffectViewHolder holder;
    private final int effectId;
    private final int position;

    public CancelEffectClickListener(OnlineEffectAdapter adapter, int effectId, OnlineEffectAdapter.EffectViewHolder holder, int position) {
        this.adapter = adapter;
        this.effectId = effectId;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.dialog.dismiss();

        DownloadManager.instance.cancelDownload(this.effectId);
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.progressBar.stop();
        this.holder.downloadIcon.setVisibility(View.VISIBLE);

        // Ids below 15 keep their status under the local_ prefix and the rest under 50109_, so id
        // 14 resets local_ plus position and id 15 resets 50109_ plus position; the key index is
        // the row position passed in.
        if (this.effectId < 15) {
            SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("local_"), this.position, commitPrefEdits, null);
        } else {
            SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("50109_"), this.position, commitPrefEdits, null);
        }
        this.adapter.notifyDataSetChanged();
    }
}
