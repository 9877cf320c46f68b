package lib.download;

import android.app.Dialog;
import android.view.View;

import com.alriDex.BgTypeImageAdapter;

import app.net.download.DownloadManager;

/**
 * Close button of the download dialog: stops the download of the tapped item (its request is
 * tagged with the item's preview) and closes the dialog.
 */
public class DialogCloseListener implements View.OnClickListener {

    public final BgTypeImageAdapter adapter;
    public final Dialog dialog;

    public DialogCloseListener(BgTypeImageAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Uses the same tag the request was started with. Any other tag would leave the download
        // running behind the closed dialog.
        DownloadManager.instance.cancel(this.adapter.previewResId);
        this.dialog.dismiss();
    }
}
