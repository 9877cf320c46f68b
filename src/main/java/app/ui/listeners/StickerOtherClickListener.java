/*
 * Handles a tap on the sticker tab whose stored state and folder are both named "other". The state
 * in the default shared preferences drives it. Null starts a download with a spinner and the
 * download dialog. "downloading" does nothing further. "downloaded" selects the tab and passes the
 * local folder to the adapter's item listener. If the state says downloaded but the folder is
 * gone, the state and selection are cleared so the next tap downloads again.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import app.data.NetworkUtil;
import app.effect.model.EffectPaths;
import com.camera.iphone11.pro.ui.StickerTabAdapter;

import java.io.File;

// Anonymous OnClickListener for the "other" tab
public class StickerOtherClickListener implements View.OnClickListener {
    public final StickerTabAdapter adapter;
    public final int position;
    public final StickerTabAdapter.TabViewHolder holder;

    public StickerOtherClickListener(StickerTabAdapter adapter, int position, StickerTabAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Any exception ends the tap silently, leaving whatever state was already written.
        try {
            // busy is cleared on every tap, before the state is read.
            adapter.busy = false;
            String downloadState = PreferenceManager.getDefaultSharedPreferences(adapter.context).getString("other", null);
            File stickerDir = new File(EffectPaths.getStickerDir() + File.separator + "other");
            // Every value other than "downloaded", including null and "downloading", needs a
            // network here; with no network, only a toast is shown.
            if (downloadState == null || !downloadState.equals("downloaded")) {
                if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
                    ToastUtil.makeText(adapter.context, "No network", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a null state starts the download. While "downloading" is stored, a tap
                // passes the network check and does nothing, so a second download is not started.
                if (downloadState == null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("other", "downloading").apply();
                    StickerTabAdapter.showDownloadDialog(adapter, holder, position, "other");
                    // Restricted to this app's package.
                    adapter.context.sendBroadcast(new Intent("stop_sleep_timer").setPackage(adapter.context.getPackageName()));
                }
            } else if (!stickerDir.exists() || !stickerDir.isDirectory()) {
                // Clearing the state to null sends the next tap down the download branch.
                adapter.selectedIndex = -1;
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString("other", null).apply();
                adapter.notifyDataSetChanged();
            } else {
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
                if (adapter.itemClickListener != null) {
                    adapter.itemClickListener.onTabSelected(holder.itemView, position, stickerDir.getAbsolutePath());
                }
                // The stored click index is the fixed value 10, not position, unlike
                // StickerDownloadCallback, which stores its tabIndex.
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("sticker_tab_click_index", 10).apply();
            }
        } catch (Exception ignored) {}
    }
}
