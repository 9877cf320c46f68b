package lib.download;

import android.app.Dialog;

import com.alriDex.BgTypeImageAdapter;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;

import app.common.base.toast.ToastUtil;
import app.net.result.HttpResult;

/**
 * Download of one background picture into the background folder: shows the progress in the
 * dialog, and once the file is in, closes the dialog and applies the picture.
 */
public class ImageDownloadCallback extends FileCallback {

    public final BgTypeImageAdapter adapter;
    public final int position;
    public final int category;
    public final Dialog dialog;
    public final MarqueeTextView content;
    public final NumberProgressBar numberProgressBar;

    /**
     * destFileDir and destFileName must be the folder and name that selectPreview reads from,
     * because success applies the item from there.
     */
    public ImageDownloadCallback(BgTypeImageAdapter adapter, String destFileDir, String destFileName, int position, int category, Dialog dialog, MarqueeTextView content, NumberProgressBar numberProgressBar) {
        super(destFileDir, destFileName);
        this.adapter = adapter;
        this.position = position;
        this.category = category;
        this.dialog = dialog;
        this.content = content;
        this.numberProgressBar = numberProgressBar;
        // Set in the constructor, so the dialog says "downloading" from the start, before the
        // first progress report.
        content.setText(R.string.downloading);
    }

    @Override
    public void downloadProgress(Progress progress) {
        // fraction runs from 0 to 1 and is truncated to a whole percent, so 0.456 shows as 45.
        this.numberProgressBar.setProgress((int) (progress.fraction * 100));
    }

    @Override
    public void onSuccess(HttpResult<File> result) {
        this.dialog.dismiss();
        // The file now stands where selectPreview looks, so it is applied from there.
        BgTypeImageAdapter.selectPreview(this.adapter, this.category, this.position);
    }

    @Override
    public void onError(HttpResult<File> result) {
        // A failed download only closes the dialog and shows the toast. The item is not applied.
        this.dialog.dismiss();
        ToastUtil.makeText(this.adapter.activity, R.string.error, 0).show();
    }
}
