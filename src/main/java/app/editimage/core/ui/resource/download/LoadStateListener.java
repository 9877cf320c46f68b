package app.editimage.core.ui.resource.download;

/** Progress of a resource download: started, finished and unpacked, or failed. */
public interface LoadStateListener {

    /**
     * FilterDownloader leaves this empty and reports the start to its own listener itself.
     */
    void onStart();

    void onSuccess();

    void onFailure();
}
