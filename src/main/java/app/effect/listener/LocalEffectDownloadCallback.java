/*
 * Receives the transfer events for one local_ effect download started from the download dialog.
 * Progress events drive the number bar and the title; success unpacks the zip, marks the status
 * downloaded, deletes the zip, selects the effect and closes the dialog; failure shows a busy
 * message, cancels the transfer, restores the download icon, clears the status and deletes any
 * partial file. The status key and the cache folder both use position, while mode sets the
 * selected position and picks the item's type.
 */
package app.effect.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineEffectAdapter;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import java.io.File;

import app.effect.model.EffectResourceLoader;
import app.effect.model.EffectCatalog.FilterItem;
import app.ui.listeners.EffectSelector;
import app.data.NetworkUtil;
import app.math.CommonUtils;
import app.net.callback.FileDownloadCallback2;
import app.net.download.DownloadManager;
import app.net.result.HttpResult;

public class LocalEffectDownloadCallback extends FileDownloadCallback2 {
    private final OnlineEffectAdapter adapter;
    private final OnlineEffectAdapter.EffectViewHolder holder;
    private final int mode;
    private final MarqueeTextView titleView;
    private final int position;
    /**
     * Number bar updated on each progress event, separate from the spinner inside holder.
     */
    private final NumberProgressBar progressBar;
    private final long startTime;

    public LocalEffectDownloadCallback(OnlineEffectAdapter adapter, String url, String fileName, OnlineEffectAdapter.EffectViewHolder holder, int position, int mode, MarqueeTextView titleView, NumberProgressBar progressBar, long startTime) {
        super(url, fileName);
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.mode = mode;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onProgress(Progress progress) {
        // currentSize and totalSize are scaled with the factors 1 and 100 into the whole number
        // shown on the bar.
        int progressSize = CommonUtils.roundScaleChain(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f);
        this.progressBar.setProgress(progressSize);
        // Equal sizes mean the last byte has arrived, so the title switches to the downloaded
        // text.
        if (progress.currentSize == progress.totalSize) {
            this.titleView.setText(this.adapter.context.getResources().getString(R.string.downloaded));
            long tempTime = System.currentTimeMillis() - this.startTime;
            if (tempTime / 1000 > 30) {
                int networkType = NetworkUtil.networkType;
            }
        }
    }

    @Override
    public void onSuccess(HttpResult<File> httpReuslt) {
        // Nothing is changed when the result reports no success.
        if (httpReuslt.isSuccessful()) {
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.progressBar.stop();
            Context context = this.adapter.context;
            // The zip is unpacked before the status is written and the file deleted; deleting
            // first would leave nothing to extract.
            EffectResourceLoader.extractFileZip(httpReuslt.data.getAbsolutePath());
            SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            // Status keyed by position becomes downloaded, so the click listener's next tap
            // selects the effect instead of downloading.
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("local_"), this.position, commitPrefEdits, "downloaded");
            File localFile = httpReuslt.data;
            if (localFile != null && localFile.exists()) {
                localFile.delete();
            }
            int networkType = NetworkUtil.networkType;
            // This folder path is the one the click listener checks with exists and isDirectory.
            File dir = new File(this.adapter.cacheDir + File.separator + "local_" + this.position);
            OnlineEffectAdapter onlineEffectAdapter = this.adapter;
            int mode = this.mode;
            onlineEffectAdapter.selectedPosition = mode;
            FilterItem item;
            OnlineEffectAdapter.EffectChangeListener changeListener;
            // Same mode mapping as the click listener: mode 0 gives type 0, modes 2 and 3 give 2,
            // and any other mode, such as 1, gives 3.
            if (mode == 0) {
                item = new FilterItem(CommonUtils.newBuilderWith("local_").append(this.position).toString(), 0, dir.getPath(), CommonUtils.newBuilderWith("local_").append(this.position).toString(), "effect");
                changeListener = this.adapter.changeListener;
                if (changeListener != null) {
                    ((EffectSelector) changeListener).onOnlineEffectSelected(item);
                }
            } else if (mode != 2 && mode != 3) {
                item = new FilterItem(CommonUtils.newBuilderWith("local_").append(this.position).toString(), 3, dir.getPath(), CommonUtils.newBuilderWith("local_").append(this.position).toString(), "effect");
                changeListener = this.adapter.changeListener;
                if (changeListener != null) {
                    ((EffectSelector) changeListener).onOnlineEffectSelected(item);
                }
            } else {
                item = new FilterItem(CommonUtils.newBuilderWith("local_").append(this.position).toString(), 2, dir.getPath(), CommonUtils.newBuilderWith("local_").append(this.position).toString(), "effect");
                changeListener = this.adapter.changeListener;
                if (changeListener != null) {
                    ((EffectSelector) changeListener).onOnlineEffectSelected(item);
                }
            }
            this.adapter.notifyDataSetChanged();
            // The dialog closes only after the selection is sent and the list refreshed.
            this.adapter.dialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpResult<File> httpReuslt) {
        // Base class failure handling runs first, then the dialog title shows the busy message.
        super.onFailure(httpReuslt);
        this.titleView.setText("The server is busy, please try later");
        DownloadManager.instance.cancelDownload(this.mode);
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.progressBar.stop();
        this.holder.downloadIcon.setVisibility(View.VISIBLE);
        SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
        // Clearing the status under local_ plus position lets a later tap start the download again
        // from scratch.
        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("local_"), this.position, commitPrefEdits, null);
        File localFile = httpReuslt.data;
        // Removes any partly written file returned with the failure.
        if (localFile != null && localFile.exists()) {
            localFile.delete();
        }
        int networkType = NetworkUtil.networkType;
        this.adapter.notifyDataSetChanged();
    }
}
