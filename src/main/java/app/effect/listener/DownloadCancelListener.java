/*
 * Handles the close button of the effect download dialog. It dismisses the adapter's shared
 * dialog, cancels the download filed under the row position, puts the row back to its download
 * icon and clears the item's stored status.
 */
package app.effect.listener;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.flyu.OnlineNewEffectAdapter;

import app.net.download.DownloadManager;

public class DownloadCancelListener implements View.OnClickListener {

    private final int position;
    private final OnlineNewEffectAdapter adapter;
    private final OnlineNewEffectAdapter.ViewHolder holder;
    private final String key;

    public DownloadCancelListener(OnlineNewEffectAdapter adapter, int position, OnlineNewEffectAdapter.ViewHolder holder, String key) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        adapter.dialog.dismiss();
        DownloadManager.instance.cancel(position);
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.percentView.setVisibility(View.GONE);

        // A null status is what OnlineEffectClickListener reads as not downloaded, so the next tap
        // on this row starts a new download.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
        adapter.notifyDataSetChanged();
    }
}
