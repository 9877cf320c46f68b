package app.net.callback;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;

import app.net.result.HttpResult;

/**
 * Download of a file into destDir/fileName. The screens name the progress report onProgress or
 * onDownloadProgress and the failure report onError or onFailure; each overrides the name it
 * uses and hears every report under it.
 */
public abstract class FileDownloadCallback2 extends FileCallback {

    public FileDownloadCallback2(String destDir, String fileName) {
        super(destDir, fileName);
    }

    @Override
    public void downloadProgress(Progress progress) {
        // Both hooks get every report, so a subclass that overrides both hears each progress
        // twice.
        onProgress(progress);
        onDownloadProgress(progress);
    }

    public void onProgress(Progress progress) {
    }

    public void onDownloadProgress(Progress progress) {
    }

    @Override
    public void onError(HttpResult<File> result) {
        // A subclass that overrides onError without calling super no longer reaches onFailure.
        onFailure(result);
    }

    public void onFailure(HttpResult<File> result) {
    }
}
