/*
 * Receives progress and results for one tab's sticker zip download in StickerTabAdapter.
 * onProgress turns bytes into the dialog bar's value and shows a downloaded label once all bytes
 * have arrived. onSuccess unzips into the sticker directory, marks key as "downloaded" in the
 * default shared preferences, deletes the zip, selects the tab, closes the dialog and broadcasts
 * the extracted folder. onError puts the row back to its download icon, clears key, and removes
 * the DownloadManager entry and any partial file.
 */
package app.ui.listeners;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import app.data.NetworkUtil;
import app.effect.model.EffectPaths;
import app.math.CommonUtils;
import app.net.result.HttpResult;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.camera.iphone11.pro.ui.StickerTabAdapter;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.blankj.utilcode.util.ZipUtils;
import app.net.download.DownloadManager;
import app.net.callback.FileDownloadCallback2;

import java.io.File;

// Anonymous FileDownloadCallback2 for sticker download
public class StickerDownloadCallback extends FileDownloadCallback2 {
    public final StickerTabAdapter adapter;
    public final StickerTabAdapter.TabViewHolder holder;
    public final String key;
    public final int tabIndex;
    public final MarqueeTextView textView;
    public final NumberProgressBar progressBar;
    /**
     * Wall-clock milliseconds taken at the start, compared with the current time once the last
     * byte arrives.
     */
    public final long startTime;

    public StickerDownloadCallback(StickerTabAdapter adapter, String url, String filePath,
                                   StickerTabAdapter.TabViewHolder holder, String key,
                                   int tabIndex, MarqueeTextView textView,
                                   NumberProgressBar progressBar, long startTime) {
        super(url, filePath);
        this.adapter = adapter;
        this.holder = holder;
        this.key = key;
        this.tabIndex = tabIndex;
        this.textView = textView;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onError(HttpResult<File> response) {
        super.onError(response);
        textView.setText("The server is busy, please try later");
        // Clearing both the DownloadManager entry and the stored state, as the cancel button does,
        // lets a later tap start the download over.
        DownloadManager.instance.remove(tabIndex);
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();
        // Any file the failed request left behind is deleted so a partial zip is never unpacked
        // later.
        File error = response.data;
        if (error != null && error.exists()) {
            error.delete();
        }
        int networkState = NetworkUtil.networkState;
    }

    @Override
    public void onProgress(Progress progress) {
        int progressPercent = CommonUtils.roundScaleChain(
            (float) progress.currentSize * 1.0f,
            (float) progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(progressPercent);
        // This equality holds only on the update that carries the last byte, so the label changes
        // just once.
        if (progress.currentSize == progress.totalSize) {
            textView.setText(adapter.context.getResources().getString(R.string.downloaded));
            if ((System.currentTimeMillis() - startTime) / 1000 > 30) {
                int networkState = NetworkUtil.networkState;
            }
        }
    }

    @Override
    public void onSuccess(HttpResult<File> response) {
        // A response that is not successful changes nothing here: the spinner, dialog and stored
        // state stay as they were.
        if (response.isSuccessful()) {
            // An exception stops the remaining steps silently. For example, a failed unzip leaves
            // key unmarked and the dialog open.
            try {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressBar.stop();
                // The broadcast path below is built as stickerDir/key, so this depends on the
                // archive unpacking to a folder named after key.
                ZipUtils.unzipFile(response.data.getAbsolutePath(), EffectPaths.getStickerDir());
                // "downloaded" is the value StickerOtherClickListener checks before it uses the
                // local folder instead of downloading.
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, "downloaded").apply();
                File zipFile = response.data;
                if (zipFile != null && zipFile.exists()) {
                    zipFile.delete();
                }
                adapter.selectedIndex = tabIndex;
                adapter.notifyDataSetChanged();
                adapter.downloadDialog.dismiss();
                File extractedDir = new File(EffectPaths.getStickerDir() + File.separator + key);
                Intent showIntent = new Intent("show_online_sticker");
                showIntent.putExtra("path", extractedDir.getAbsolutePath());
                showIntent.setPackage(adapter.context.getPackageName());
                // setPackage limits the broadcast to receivers inside this app.
                adapter.context.sendBroadcast(showIntent);
                int networkState = NetworkUtil.networkState;
                // Records this tab as the last clicked sticker tab.
                PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putInt("sticker_tab_click_index", tabIndex).apply();
            } catch (Exception ignored) {
            }
        }
    }
}
