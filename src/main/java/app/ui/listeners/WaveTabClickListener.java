package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import app.data.NetworkUtil;
import app.effect.model.EffectPaths;
import com.camera.iphone11.pro.ui.StickerTabAdapter;

import java.io.File;

/**
 * Click listener for a sticker category tab item.
 * <p>
 * Handles three sticker states:
 * 1. "wave" already downloaded - select it so the user can apply it.
 * 2. "wave" not yet downloaded and no download in-flight - start downloading.
 * 3. "wave" currently downloading - do nothing (wait for completion).
 */
public class WaveTabClickListener implements View.OnClickListener {

    private final StickerTabAdapter adapter;
    private final int position;
    private final StickerTabAdapter.TabViewHolder holder;

    public WaveTabClickListener(StickerTabAdapter adapter, int position,
                                StickerTabAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Any exception, from the dialog or the broadcast as well, is swallowed, and busy stays
        // true.
        try {
            // busy is set on every click and never cleared here, so clearing it is up to the
            // adapter or the download flow.
            adapter.busy = true;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);
            // The "wave" key holds null, "downloading" or "downloaded"; any other value falls
            // through to the network branch.
            String downloadState = prefs.getString("wave", null);
            // Built on every click, but only the downloaded branch checks it.
            File waveDir = new File(EffectPaths.getStickerDir() + File.separator + "wave");

            // The "downloaded" flag alone is not enough; the folder must also exist, since files
            // can be removed outside the app.
            if (downloadState != null && downloadState.equals("downloaded")) {
                // Effect already downloaded – select directly.
                if (waveDir.exists() && waveDir.isDirectory()) {
                    // Selected the same way as a built-in tab, except that the listener also gets
                    // the folder path.
                    adapter.selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    // Notify the click listener
                    if (adapter.itemClickListener != null) {
                        adapter.itemClickListener.onTabSelected(
                                holder.itemView, position, waveDir.getAbsolutePath());
                    }
                    // Records the tab index 9 so the emojis tab can be restored as the clicked
                    // tab.
                    PreferenceManager.getDefaultSharedPreferences(adapter.context)
                            .edit().putInt("sticker_tab_click_index", 8).apply();
                } else {
                    // Directory is missing - reset state
                    adapter.selectedIndex = -1;
                    // Writing null removes the key, so the next click sees no state and starts a
                    // fresh download.
                    PreferenceManager.getDefaultSharedPreferences(adapter.context)
                            .edit().putString("wave", null).apply();
                    // The redraw shows no tab selected; this click starts no download, the next
                    // one does.
                    adapter.notifyDataSetChanged();
                }
            } else if (NetworkUtil.isNetworkAvailable(adapter.context)) {
                // No download in progress - kick off a new download.
                if (downloadState == null) {
                    // Only a null state starts a download; "downloading" or any other value does
                    // nothing and shows no message. The progress shows and the download icon hides
                    // before the state is written.
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.start();
                    holder.downloadIcon.setVisibility(View.GONE);
                    // The state is marked "downloading" before the dialog starts, so a fast second
                    // tap is ignored.
                    PreferenceManager.getDefaultSharedPreferences(adapter.context)
                            .edit().putString("wave", "downloading").apply();
                    StickerTabAdapter.showDownloadDialog(adapter, holder, position, "wave");
                    // The broadcast is limited to this package so only the app's own receiver gets
                    // it.
                    adapter.context.sendBroadcast(
                            new Intent("stop_sleep_timer")
                                    .setPackage(adapter.context.getPackageName()));
                }
            } else {
                // Offline taps land here whenever the state is not "downloaded", even while a
                // download runs.
                ToastUtil.makeText(adapter.context, "No network", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Errors are ignored
        }
    }
}
