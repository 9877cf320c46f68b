/*
 * Cancels a sticker tab's download from the cancel button in the adapter's download dialog. It
 * closes the dialog, drops this tab position from DownloadManager, and puts the row back from its
 * spinner to the download icon.
 */
package app.ui.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.ui.StickerTabAdapter;
import app.net.download.DownloadManager;

// Anonymous OnClickListener for the "cancel download" button in the download dialog
public class CancelDownloadClickListener implements View.OnClickListener {
    public final StickerTabAdapter adapter;
    public final int position;
    public final StickerTabAdapter.TabViewHolder holder;
    public final String key;

    public CancelDownloadClickListener(StickerTabAdapter adapter, int position,
                                       StickerTabAdapter.TabViewHolder holder, String key) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        adapter.downloadDialog.dismiss();
        DownloadManager.instance.remove(position);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        // Writing null clears the stored state for key, and a null state is what lets a later tap
        // start a fresh download.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
    }
}
