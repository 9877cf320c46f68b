/*
 * OkGo file callback for one glasses download. downloadProgress updates the dialog's number bar
 * and status text. onSuccess unpacks the zip, marks the item "downloaded", deletes the zip and
 * gives the new folder to the adapter's listener as the selected effect. onError restores the row
 * and clears the stored state. The holder, status text and bar belong to the visible dialog, so
 * each callback changes what the user sees.
 */
package app.effect.listener;

import app.net.result.HttpResult;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineGlassesEffectAdapter;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import app.data.NetworkUtil;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectResourceLoader;
import app.math.CommonUtils;
import app.ui.listeners.GlassesEffectSelectListener;

import java.io.File;

public class GlassesDownloadCallback extends FileCallback {
    public final OnlineGlassesEffectAdapter adapter;
    public final OnlineGlassesEffectAdapter.GlassesEffectViewHolder holder;

    public final int position;
    /**
     * This is the tag cancelled in onError and the value put in adapter.selectedPosition on
     * success; position keys the preference and the cache folder.
     */
    public final int downloadId;
    public final MarqueeTextView statusText;
    public final NumberProgressBar progressBar;
    public final long startTime;

    public GlassesDownloadCallback(OnlineGlassesEffectAdapter adapter, String fileUrl,
                                    String filePath,
                                    OnlineGlassesEffectAdapter.GlassesEffectViewHolder holder, int position,
                                    int downloadId, MarqueeTextView statusText,
                                    NumberProgressBar progressBar, long startTime) {
        super(fileUrl, filePath);
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.downloadId = downloadId;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onError(HttpResult<File> result) {
        // After the superclass call, the status text asks for a retry and requests tagged
        // downloadId are cancelled; the dialog is left open with that message.
        super.onError(result);
        statusText.setText("The server is busy, please try later");
        OkGo.getInstance().cancelTag(downloadId);
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.redPoint.setVisibility(View.GONE);
        SharedPreferences.Editor listener = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
        // A null state lets the next tap restart the download; a leftover "downloading" would make
        // taps do nothing.
        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("glasses_"),
                position, listener, null);
        File file = result.data;
        // The result may hold no file, so it is checked for null before a leftover file is
        // deleted.
        if (file != null && file.exists()) {
            file.delete();
        }
        int netWorkFlag = NetworkUtil.networkFlag;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(HttpResult<File> result) {
        // Nothing happens unless result.isSuccessful() is true, and in that case the dialog stays open.
        if (result.isSuccessful()) {
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.stop();
            File zip = result.data;
            // Extraction must come before the delete below, or the zip would be gone before it is
            // read.
            EffectResourceLoader.extractFileZip(zip.getAbsolutePath());
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
            // After "downloaded" is stored, taps skip the network and apply
            // cacheDir/glasses_<position> directly.
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("glasses_"),
                    position, editor, "downloaded");
            File file = result.data;
            if (file != null && file.exists()) {
                file.delete();
            }
            int netWorkFlag = NetworkUtil.networkFlag;
            // This matches the path the click listeners build: for example, cacheDir "/data/cache"
            // and position 7 give "/data/cache/glasses_7".
            File glassesFolder = new File(adapter.cacheDir + File.separator + "glasses_" + position);
            adapter.selectedPosition = downloadId;
            EffectCatalog.FilterItem gpuImageFilterItem = new EffectCatalog.FilterItem(CommonUtils.newBuilderWith("glasses_").append(position).toString(), 3, glassesFolder.getPath(), CommonUtils.newBuilderWith("glasses_").append(position).toString(), "effect");
            // adapter.listener must be a GlassesEffectSelectListener or the cast throws; when it
            // is null, nothing is applied but the list still refreshes.
            if (adapter.listener != null) {
                ((GlassesEffectSelectListener) adapter.listener).onEffectSelected(gpuImageFilterItem);
            }
            adapter.notifyDataSetChanged();
            adapter.dialog.dismiss();
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
        // currentSize is made a float before going to roundScaleChain with totalSize, and the int
        // result becomes the number bar's progress.
        int rate = CommonUtils.roundScaleChain(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(rate);
        if (progress.currentSize == progress.totalSize) {
            statusText.setText(adapter.context.getResources().getString(R.string.downloaded));
            // Whole seconds by integer division: a start 31,999 ms ago gives 31, which is just
            // past the 30-second limit.
            long costTime = (System.currentTimeMillis() - startTime) / 1000;
            if (costTime > 30) {
                int netWorkFlag = NetworkUtil.networkFlag;
            }
        }
    }
}
