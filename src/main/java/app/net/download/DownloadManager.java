package app.net.download;

import com.lzy.okgo.OkGo;

/**
 * Stops downloads. Each download is started with a tag (the position of its item, or its name);
 * cancelling a tag stops its transfer, and the callback then reports an error.
 */
public class DownloadManager {

    /**
     * One shared instance; no state is kept per task.
     */
    public static final DownloadManager instance = new DownloadManager();

    /** Stops the download started with this tag; nothing happens when none runs. */
    public void cancel(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * cancelTask, cancelDownload, removeTask and remove all just cancel the tag.
     */
    public void cancelTask(Object tag) {
        cancel(tag);
    }

    public void cancelDownload(Object tag) {
        cancel(tag);
    }

    /** Forgets the task of this tag, stopping it if it still runs, so it can be started afresh. */
    public void removeTask(Object tag) {
        cancel(tag);
    }

    public void remove(Object tag) {
        cancel(tag);
    }

    /** Stops every download. */
    public void cancelAll() {
        // Cancels every call on OkGo's client, not only downloads.
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

    public void release() {
        cancelAll();
    }
}
