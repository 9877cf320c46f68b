/*
 * Receives the result of one effect download started by OnlineEffectClickListener and keeps the
 * row, the progress dialog and the item's stored status in step. On failure the row goes back to
 * its download icon, the status is cleared and the partial file is deleted, while the dialog stays
 * open with a busy message. On success the zip is unpacked, the status becomes "downloaded", the
 * zip is removed, the effect is selected and the dialog is dismissed. Progress events drive the
 * dialog's number bar.
 */
package app.effect.listener;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.flyu.OnlineNewEffectAdapter;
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
import app.ui.listeners.EffectSelector;

import java.io.File;

public class OnlineEffectDownloadCallback extends FileDownloadCallback2 {

    private final OnlineNewEffectAdapter adapter;
    private final OnlineNewEffectAdapter.ViewHolder holder;
    private final String key;
    private final MarqueeTextView textView;
    private final NumberProgressBar progressBar;
    /**
     * The time of the tap that started this download.
     */
    private final long startTime;
    /**
     * The row position, used as the cancel tag and as the adapter's selected position.
     */
    private final int position;

    public OnlineEffectDownloadCallback(OnlineNewEffectAdapter adapter, String destDir, String fileName, OnlineNewEffectAdapter.ViewHolder holder, String key, int position, MarqueeTextView textView, NumberProgressBar progressBar, long startTime) {
        super(destDir, fileName);
        this.adapter = adapter;
        this.holder = holder;
        this.key = key;
        this.position = position;
        this.textView = textView;
        this.progressBar = progressBar;
        this.startTime = startTime;
    }

    @Override
    public void onError(HttpResult<File> response) {
        // The base class runs first. The dialog text then changes, but the dialog is not
        // dismissed, so the user closes it with the close button.
        super.onError(response);
        textView.setText("The server is busy, please try later");
        // Cancels by position, the tag the request was sent with.
        DownloadManager.instance.cancel(position);

        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.stop();
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.percentView.setVisibility(View.GONE);

        // Clearing the status lets the next tap start a new download.
        PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, null).apply();

        File file = response.data;
        if (file != null && file.exists()) {
            file.delete();
        }

        if (NetworkUtil.maxSize != 0) {
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSuccess(HttpResult<File> response) {
        // An unsuccessful response changes nothing: the spinner keeps running and the status stays
        // "downloading".
        if (response.isSuccessful()) {
            holder.loadingView.setVisibility(View.GONE);
            holder.loadingView.stop();
            holder.downloadIcon.setVisibility(View.GONE);

            Context context = adapter.context;
            String path = response.data.getAbsolutePath();
            // Unpacking runs before the status write, so "downloaded" is stored only after
            // extractFileZip returns.
            EffectResourceLoader.extractFileZip(path);

            PreferenceManager.getDefaultSharedPreferences(adapter.context).edit().putString(key, "downloaded").apply();

            File file = response.data;
            // The zip is no longer needed once unpacked, because the click listener checks only
            // for the directory.
            if (file != null && file.exists()) {
                file.delete();
            }

            if (NetworkUtil.maxSize != 0) {
            }
            // cacheDir/key is the directory the click listener requires before it treats a
            // "downloaded" item as selectable.
            File file2 = new File(adapter.cacheDir + File.separator + key);
            adapter.selectedPosition = position;
            EffectCatalog.FilterItem filterItem = new EffectCatalog.FilterItem(key, 3, file2.getPath(), key, "effect");

            OnlineNewEffectAdapter.OnFilterSelectedListener onFilterSelectedListener = adapter.listener;
            if (onFilterSelectedListener != null) {
                ((EffectSelector) onFilterSelectedListener).onOnlineEffectSelected(filterItem);
            }
            adapter.notifyDataSetChanged();
            // Dismissing runs SleepTimerDismissListener2, which restarts the sleep timer.
            adapter.dialog.dismiss();
        }
    }

    //下载进度回调
    @Override
    public void onDownloadProgress(Progress progress) {
        // The current and total sizes, as floats, are passed with 1 and 100 to roundScaleChain,
        // and its result becomes the bar value.
        int progressValue = CommonUtils.roundScaleChain(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(progressValue);
        // Once all bytes are reported, the dialog text switches to the downloaded string.
        if (progress.currentSize == progress.totalSize) {
            textView.setText(adapter.context.getResources().getString(R.string.downloaded));
            if ((System.currentTimeMillis() - startTime) / 1000 > 30) {
                if (NetworkUtil.maxSize != 0) {
                }
            }
        }
    }

}
