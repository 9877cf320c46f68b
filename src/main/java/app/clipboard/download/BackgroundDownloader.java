package app.clipboard.download;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

import app.clipboard.listeners.BackgroundPanelListener;
import app.net.result.HttpResult;
import app.util.ZipUtils;

/** Downloads a background pack (a zip) and unpacks it into its folder. */
public class BackgroundDownloader {

    /**
     * Downloads url into saveDir/zipName, unpacks it there and deletes the zip. The listener
     * hears the start, then the success or the failure, on the main thread. The key names the
     * pack; it is the download's tag, so the pack's download can be cancelled by it.
     */
    public static void download(Context context, String url, final String saveDir, final String zipName, String key,
                                final BackgroundPanelListener listener, Activity activity) {
        // The listener hears the start before the request is sent.
        listener.onPanelShow();
        new GetRequest<File>(url).tag(key).execute(new FileCallback(saveDir, zipName) {
            @Override
            public File convertResponse(okhttp3.Response response) throws Throwable {
                // The unpacking happens here, before onSuccess, so the panel lists the pack only
                // once its files are in saveDir. If unzipping throws, onError is called instead.
                File zip = super.convertResponse(response);
                ZipUtils.unzip(zip.getAbsolutePath(), saveDir);
                zip.delete();
                // The returned file no longer exists; the result is the unpacked files in saveDir.
                return zip;
            }

            @Override
            public void onSuccess(HttpResult<File> result) {
                listener.onPanelHide();
            }

            @Override
            public void onError(HttpResult<File> result) {
                // Removes a partly written zip.
                new File(saveDir, zipName).delete();
                listener.onPanelReset();
            }
        });
    }
}
