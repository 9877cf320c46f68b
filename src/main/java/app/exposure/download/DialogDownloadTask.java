package app.exposure.download;

import android.app.Dialog;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.blendexposure.BackgroundFragment;
import com.blankj.utilcode.util.ZipUtils;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;

import app.common.base.toast.ToastUtil;
import app.net.result.HttpResult;

import java.io.File;

/**
 * Downloads one background zip of the exposure screen's list into the temp folder while the
 * download dialog shows its name and progress, then unpacks it into the background folder (so the
 * next tap on the thumbnail uses it), deletes the zip and closes the dialog.
 */
public class DialogDownloadTask extends FileCallback {
    public BackgroundFragment fragment;
    public String resPath;
    public int position;
    public String resName;
    public Dialog dialog;
    public NumberProgressBar progressBar;

    public DialogDownloadTask(BackgroundFragment fragment, String tempPath, String fileName, String resPath, int position,
                              String resName, Dialog dialog, MarqueeTextView nameView, NumberProgressBar progressBar) {
        // tempPath and fileName are where FileCallback saves the zip; resPath is where it gets
        // unpacked.
        super(tempPath, fileName);
        this.fragment = fragment;
        this.resPath = resPath;
        this.position = position;
        this.resName = resName;
        this.dialog = dialog;
        this.progressBar = progressBar;
        nameView.setText(resName);
    }

    @Override
    public void downloadProgress(Progress progress) {
        // fraction runs from 0 to 1, so 0.42 shows as 42.
        progressBar.setProgress((int) (progress.fraction * 100));
    }

    @Override
    public void onSuccess(HttpResult<File> result) {
        try {
            // If unzipping throws, the delete below is skipped and the zip stays in the temp
            // folder.
            ZipUtils.unzipFile(result.data.getAbsolutePath(), resPath);
            result.data.delete();
        } catch (Exception e) {
            ToastUtil.makeText(dialog.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
        }
        // The dialog closes whether or not unzipping worked.
        dialog.dismiss();
        // Redraws the thumbnails so the unpacked background is picked up.
        if (fragment.thumbAdapter != null) {
            fragment.thumbAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(HttpResult<File> result) {
        // A failed download may leave a part file; it is removed so the next try starts from
        // nothing.
        if (result.data != null && result.data.exists()) {
            result.data.delete();
        }
        dialog.dismiss();
        ToastUtil.makeText(dialog.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
    }
}
