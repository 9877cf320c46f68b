/*
 * Reacts to one download started for a fragment list item, driving a progress bar, a message view
 * and a dialog. Progress events turn byte counts into a bar value and a label. On error, the
 * item's download is cancelled, the selection is cleared and any partial file is deleted. On
 * success, the archive is unzipped with the tag, deleted and handed to the activity method picked
 * by the fragment's selectedMode; the item is then marked downloaded and selected. The fragment's
 * selectedPosition and adapter are shared with other listeners and are updated on both outcomes.
 */
package app.clipboard.listeners;


import com.camera.iphone11.pro.ui.MarqueeTextView;
import android.app.Dialog;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.lzy.okgo.model.Progress;
import com.bramerel.clipboard.ClipboardFrameFragment;

import java.io.File;

import app.math.CommonUtils;
import app.net.result.HttpResult;
import lib.base.common.RecyclerUtils;
import app.util.ZipUtils;
import app.net.download.DownloadManager;
import app.net.callback.FileDownloadCallback2;

public class FileDownloadCallback extends FileDownloadCallback2 {
    public final ClipboardFrameFragment fragment;
    public final String fileName;
    public final int position;
    public final Dialog progressDialog;
    public final MarqueeTextView messageView;
    public final NumberProgressBar progressBar;

    public FileDownloadCallback(ClipboardFrameFragment fragment, String url, String fileName, String tag, int position, Dialog progressDialog, MarqueeTextView messageView, NumberProgressBar progressBar) {
        super(url, fileName);
        this.fragment = fragment;
        // The fileName field holds the tag argument; the fileName parameter goes only to the
        // superclass.
        this.fileName = tag;
        this.position = position;
        this.progressDialog = progressDialog;
        this.messageView = messageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onError(HttpResult<File> result) {
        super.onError(result);
        messageView.setText("The server is busy, please try later");
        DownloadManager.instance.cancel(this.position);
        fragment.selectedPosition = -1;
        // The null and existence checks let an error arrive with no file at all without the delete
        // throwing.
        File response = result.data;
        if (response != null) {
            if (response.exists()) {
                result.data.delete();
            }
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onSuccess(HttpResult<File> result) {
        // An unsuccessful result falls through silently: no state changes, and the progress dialog
        // stays open.
        if (result.isSuccessful()) {
            // An exception in the unzip, apply or refresh steps skips the rest of this block,
            // leaving the item unmarked and unselected, but the dialog is still dismissed below.
            try {
                ZipUtils.unzip(result.data.getAbsolutePath(), fileName);
                File response = result.data;
                if (response != null) {
                    if (response.exists()) {
                        result.data.delete();
                    }
                }
                if (fragment.activity != null) {
                    // selectedMode picks the consumer: 1 frame template, 2 layout, 3 collage, 4
                    // layout2. Any other value applies nothing, yet the item is still marked
                    // downloaded.
                    if (this.fragment.selectedMode == 1) {
                        fragment.activity.applyFrameTemplate(this.position, fileName);
                    } else if (this.fragment.selectedMode == 2) {
                        fragment.activity.applyLayout(this.position, fileName);
                    } else if (this.fragment.selectedMode == 3) {
                        fragment.activity.applyCollage(this.position, fileName);
                    } else if (this.fragment.selectedMode == 4) {
                        fragment.activity.applyLayout2(this.position, fileName);
                    }
                }
                RecyclerUtils.markDownloaded(fragment.frameList, this.position);
                fragment.selectedPosition = this.position;
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            } // end try
            catch (Exception e) {
                // do nothing
            }
            try {
                this.progressDialog.dismiss();
            }// end try
            catch (Exception e) {
                // do nothing
            } // end catch
        }
    }

    @Override
    public void onDownloadProgress(Progress progress) {
        // The bar value comes from CommonUtils.roundScaleChain over the received and total byte
        // counts, with bounds 1 and 100.
        int fraction = CommonUtils.roundScaleChain(progress.currentSize * 1.0f, progress.totalSize, 1.0f, 100.0f);
        progressBar.setProgress(fraction);

        // Equal counts mean the last bytes have arrived. A zero total with zero received also
        // reads as Downloaded.
        if (progress.currentSize == progress.totalSize) {
            messageView.setText("Downloaded");
        } else {
            messageView.setText("Downloading");
        }
    }
}
