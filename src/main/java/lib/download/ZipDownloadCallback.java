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
import app.util.ZipUtils;

/**
 * Download of one background pack (a zip of its back and front pictures): shows the progress in
 * the dialog, unpacks the zip into a folder of the pack's name beside it, then applies the pack.
 */
public class ZipDownloadCallback extends FileCallback {

    public final BgTypeImageAdapter adapter;
    public final int category;
    public final int position;
    public final Dialog dialog;
    public final MarqueeTextView content;
    public final NumberProgressBar numberProgressBar;

    /**
     * The argument order is category, position, the reverse of ImageDownloadCallback. Both are
     * ints, so a swap still compiles.
     */
    public ZipDownloadCallback(BgTypeImageAdapter adapter, String destFileDir, String destFileName, int category, int position, Dialog dialog, MarqueeTextView content, NumberProgressBar numberProgressBar) {
        super(destFileDir, destFileName);
        this.adapter = adapter;
        this.category = category;
        this.position = position;
        this.dialog = dialog;
        this.content = content;
        this.numberProgressBar = numberProgressBar;
        content.setText(R.string.downloading);
    }

    @Override
    public void downloadProgress(Progress progress) {
        this.numberProgressBar.setProgress((int) (progress.fraction * 100));
    }

    @Override
    public void onSuccess(HttpResult<File> result) {
        // The dialog closes before unpacking, so an unzip failure is reported only by the toast.
        this.dialog.dismiss();
        File zip = result.data;
        // bloom_1.zip unpacks into the folder bloom_1, where selectPreview looks for the pack.
        String folder = zip.getAbsolutePath().substring(0, zip.getAbsolutePath().length() - ".zip".length());
        try {
            ZipUtils.unzip(zip.getAbsolutePath(), folder);
            // The zip is deleted only after a successful unpack. On failure it stays, and the pack
            // is not applied.
            zip.delete();
        } catch (Exception e) {
            ToastUtil.makeText(this.adapter.activity, R.string.error, 0).show();
            return;
        }
        BgTypeImageAdapter.selectPreview(this.adapter, this.category, this.position);
    }

    @Override
    public void onError(HttpResult<File> result) {
        this.dialog.dismiss();
        ToastUtil.makeText(this.adapter.activity, R.string.error, 0).show();
    }
}
