/*
 * Receives transfer events for one 50109_ effect download, in the same way as the local_ callback
 * but always producing a type 3 item. Progress moves the number bar; success unpacks the zip,
 * marks the status downloaded, deletes the zip, selects the effect and closes the dialog; failure
 * restores the row's download icon and clears the status. Both the status key and the cache folder
 * are indexed by position, and mode sets the adapter's selected position on success.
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

public class PrefixDownloadCallback extends FileDownloadCallback2 {

    private final int position;
    private final long startTime;
    private final OnlineEffectAdapter adapter;
    private final MarqueeTextView titleView;
    private final OnlineEffectAdapter.EffectViewHolder holder;
    private final NumberProgressBar progressBar;
    private final int mode;

    public PrefixDownloadCallback(OnlineEffectAdapter adapter, String url, String fileName, OnlineEffectAdapter.EffectViewHolder holder, int position, int mode, MarqueeTextView titleView, NumberProgressBar progressBar, long startTime) {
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
        // Scales currentSize and totalSize with the factors 1 and 100 into the whole number set on
        // the bar.
        int progressSize = CommonUtils.roundScaleChain(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f);
        this.progressBar.setProgress(progressSize);
        // Once every byte has arrived the title changes to the downloaded text.
        if (progress.currentSize == progress.totalSize) {
            this.titleView.setText(this.adapter.context.getResources().getString(R.string.downloaded));
            long tempTime = System.currentTimeMillis() - this.startTime;
            if (tempTime / 1000 > 30) {
                int networkType = NetworkUtil.networkType;
            }
        }
    }

    @Override
    public void onSuccess(HttpResult<File> result) {
        if (result.isSuccessful()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            Context context = adapter.context;
            // Extraction has to finish before the zip below is deleted.
            EffectResourceLoader.extractFileZip(result.data.getAbsolutePath());
            SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
            // With the status at downloaded, the next tap in the click listener applies the effect
            // from the folder built below.
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("50109_"), position, commitPrefEdits, "downloaded");
            File localFile = result.data;
            if (localFile != null && localFile.exists()) {
                localFile.delete();
            }
            int networkType = NetworkUtil.networkType;
            File dir = new File(adapter.cacheDir + File.separator + "50109_" + position);
            adapter.selectedPosition = mode;
            // Unlike the local_ callback, mode does not pick the type; every download here yields
            // type 3 with the folder path.
            FilterItem filterItem = new FilterItem(CommonUtils.newBuilderWith("50109_").append(position).toString(), 3, dir.getPath(), CommonUtils.newBuilderWith("50109_").append(position).toString(), "effect");
            OnlineEffectAdapter.EffectChangeListener effectChangeListener = adapter.changeListener;
            if (effectChangeListener != null) {
                ((EffectSelector) effectChangeListener).onOnlineEffectSelected(filterItem);
            }
            adapter.notifyDataSetChanged();
            // Dismissing the dialog last means the selection and list refresh have already
            // happened.
            adapter.dialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpResult<File> result) {
        // After the base handling the user sees the busy message in the dialog title.
        super.onFailure(result);
        titleView.setText("The server is busy, please try later");
        DownloadManager.instance.cancelDownload(mode);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        SharedPreferences.Editor commitPrefEdits = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
        // A null status makes the next online tap start a fresh download.
        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("50109_"), position, commitPrefEdits, null);
        File localFile = result.data;
        // Deletes any partial file handed back with the failure.
        if (localFile != null && localFile.exists()) {
            localFile.delete();
        }
        int networkType = NetworkUtil.networkType;
        adapter.notifyDataSetChanged();
    }
}
