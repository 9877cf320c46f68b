/*
 * Receives the OkGo file download of one summer effect zip and keeps the row, the download dialog
 * and the stored "summer_<index>" state in step with it. Progress updates drive the dialog's
 * NumberProgressBar and title. On error the row returns to its download icon and the state is
 * cleared. On success the zip is extracted, marked "downloaded" and deleted, and the effect is
 * selected at once. index names the effect (state key, folder), while position is the list row and
 * the OkGo request tag.
 */
package app.effect.listener;

import app.net.result.HttpResult;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import app.data.NetworkUtil;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectResourceLoader;
import app.math.CommonUtils;
import app.ui.listeners.EffectSelector;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineSummerEffectAdapter;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import java.io.File;

public class SummerDownloadCallback extends FileCallback {
    public final OnlineSummerEffectAdapter adapter;
    public final OnlineSummerEffectAdapter.ViewHolder holder;
    public final int index;
    public final int position;
    public final MarqueeTextView titleText;
    public final NumberProgressBar progressBar;
    /**
     * Wall-clock millis when the download began, used to count elapsed seconds once the transfer
     * completes.
     */
    public final long startTime;

    public SummerDownloadCallback(OnlineSummerEffectAdapter adapter, String path, String fileName,
                                  OnlineSummerEffectAdapter.ViewHolder holder, int index, int position,
                                  MarqueeTextView titleText, NumberProgressBar progressBar, long startTime) {
        super(path, fileName);
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
        this.position = position;
        this.titleText = titleText;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onError(HttpResult<File> response) {
        super.onError(response);
        titleText.setText("The server is busy, please try later");
        OkGo.getInstance().cancelTag(position);
        holder.progressView.setVisibility(View.GONE);
        holder.progressView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.statusView.setVisibility(View.GONE);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
        // Writing null as the state lets the next tap on the row start a fresh download, since
        // SummerEffectClickListener downloads only when the state is null.
        CommonUtils.appendIndexAndPutString(new StringBuilder().append("summer_"), index, editor, null);
        File file = response.data;
        // Removes whatever part of the zip was written before the failure.
        if (file != null && file.exists()) {
            file.delete();
        }
        int networkType = NetworkUtil.networkType;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(HttpResult<File> response) {
        // Success is acted on only when response.isSuccessful() is true. Otherwise the dialog stays open.
        if (response.isSuccessful()) {
            holder.progressView.setVisibility(View.GONE);
            holder.progressView.stop();
            Context context = adapter.context;
            // Extraction runs before the zip is deleted below; the effect is then read from
            // effectDir/summer_<index>, so extraction must produce that folder.
            EffectResourceLoader.extractFileZip(response.data.getAbsolutePath());
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
            CommonUtils.appendIndexAndPutString(new StringBuilder().append("summer_"), index, editor, "downloaded");
            File file = response.data;
            if (file != null && file.exists()) {
                file.delete();
            }
            int networkType = NetworkUtil.networkType;
            File dir = new File(adapter.effectDir
                    + File.separator + "summer_" + index);
            // The new effect is selected right away without a second tap; the dialog is dismissed
            // last, which fires the dismiss listener SummerEffectClickListener set on it.
            adapter.selectedPosition = position;
            EffectCatalog.FilterItem item = new EffectCatalog.FilterItem("summer_" + index, 3, dir.getPath(), "summer_" + index, "effect");
            if (adapter.onEffectChangeListener != null) {
                ((EffectSelector) adapter.onEffectChangeListener).onOnlineEffectSelected(item);
            }
            adapter.notifyDataSetChanged();
            adapter.downloadDialog.dismiss();
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
        int p = CommonUtils.roundScaleChain(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(p);
        // The title switches to the downloaded string only when currentSize equals totalSize
        // exactly.
        if (progress.currentSize == progress.totalSize) {
            titleText.setText(adapter.context.getResources().getString(R.string.downloaded));
            long ct = (System.currentTimeMillis() - startTime) / 1000;
            if (ct > 30) {
                int networkType = NetworkUtil.networkType;
            }
        }
    }
}
