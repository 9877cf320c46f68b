/*
 * Receives the result of one scene download started by ScenesItemClickListener, in the same way as
 * the effect callback but keyed by a one-based scene index. The index names the stored status
 * scenes_<index>, the unpacked directory and the selected item. The position is the adapter row,
 * used for cancelling and for selection. Failure resets the row, clears the status and deletes the
 * partial file while the dialog stays open with a busy message. Success unpacks, marks the scene
 * downloaded, deletes the zip, selects the scene and dismisses the dialog.
 */
package app.effect.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineScenesEffectAdapter;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;

import app.data.NetworkUtil;
import app.effect.model.EffectCatalog;
import app.effect.model.EffectResourceLoader;
import app.math.CommonUtils;
import app.net.callback.FileDownloadCallback2;
import app.net.download.DownloadManager;
import app.net.result.HttpResult;
import app.ui.listeners.SceneEffectSelectListener;

import java.io.File;

public class ScenesDownloadCallback extends FileDownloadCallback2 {
    private final OnlineScenesEffectAdapter adapter;
    private final OnlineScenesEffectAdapter.ViewHolder holder;
    private final MarqueeTextView textView;
    private final NumberProgressBar progressBar;
    private final long startTime;
    /**
     * The click listener computes index as position + 1, so row 0 is scene 1, stored as scenes_1.
     */
    private final int index, position;

    public ScenesDownloadCallback(OnlineScenesEffectAdapter adapter, String destDir, String fileName, OnlineScenesEffectAdapter.ViewHolder holder, int index, int position, MarqueeTextView textView, NumberProgressBar progressBar, long startTime) {
        super(destDir, fileName);
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
        this.position = position;
        this.textView = textView;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onError(HttpResult<File> result) {
        super.onError(result);
        this.textView.setText("The server is busy, please try later");
        // position is the tag the request was sent with.
        DownloadManager.instance.cancel(this.position);
        this.holder.loadingView.setVisibility(View.GONE);
        this.holder.loadingView.stop();
        this.holder.downloadIcon.setVisibility(View.VISIBLE);
        this.holder.percentView.setVisibility(View.GONE);
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
        // Passes null with the scenes_ prefix and the index; the click listener reads a null
        // status as not downloaded and downloads again on the next tap.
        CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("scenes_"), index, edit, null);
        File file = result.data;
        if (file != null && file.exists()) {
            file.delete();
        }
        if (NetworkUtil.maxSize != 0) {
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(HttpResult<File> result) {
        // An unsuccessful result is ignored, so the spinner and the stored "downloading" status
        // stay as they were.
        if (result.isSuccessful()) {
            this.holder.loadingView.setVisibility(View.GONE);
            this.holder.loadingView.stop();
            Context context = this.adapter.context;
            // The zip is unpacked before the status becomes "downloaded".
            EffectResourceLoader.extractFileZip(result.data.getAbsolutePath());
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.adapter.context).edit();
            CommonUtils.appendIndexAndPutString(CommonUtils.newBuilderWith("scenes_"), index, edit, "downloaded");
            File file = result.data;
            if (file != null && file.exists()) {
                file.delete();
            }

            if (NetworkUtil.maxSize != 0) {
            }
            // For index 3 this is cacheDir/scenes_3, the directory the click listener checks
            // before selecting a downloaded scene.
            File file2 = new File(this.adapter.cacheDir + File.separator + "scenes_" + this.index);
            this.adapter.selectedPosition = this.position;
            // The scenes_<index> string is passed as both the first and fourth arguments, with
            // type 3 and the "effect" tag, the same shape the click listener builds.
            EffectCatalog.FilterItem filterItem = new EffectCatalog.FilterItem(CommonUtils.newBuilderWith("scenes_").append(index).toString(), 3, file2.getPath(), CommonUtils.newBuilderWith("scenes_").append(index).toString(), "effect");
            OnlineScenesEffectAdapter.SceneEffectChangeListener onSceneSelectedListener = this.adapter.listener;
            // The cast requires the adapter's listener to also implement
            // SceneEffectSelectListener; otherwise a ClassCastException is thrown.
            if (onSceneSelectedListener != null) {
                ((SceneEffectSelectListener) onSceneSelectedListener).onEffectSelected(filterItem);
            }
            this.adapter.notifyDataSetChanged();
            // Dismissing runs the dialog's SleepTimerDismissListener.
            this.adapter.dialog.dismiss();
        }
    }

    //下载进度回调
    @Override
    public void onDownloadProgress(Progress progress) {
        // The current and total sizes are passed with 1 and 100 to roundScaleChain, and its result
        // is shown on the bar.
        int progressValue = CommonUtils.roundScaleChain(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(progressValue);
        // When the byte counts match, the dialog text changes to the downloaded string.
        if (progress.currentSize == progress.totalSize) {
            textView.setText(adapter.context.getResources().getString(R.string.downloaded));
            if ((System.currentTimeMillis() - startTime) / 1000 > 30) {
                if (NetworkUtil.maxSize != 0) {
                }
            }
        }
    }

}
