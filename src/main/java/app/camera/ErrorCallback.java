package app.camera;

/** Outcome of a background write: null when it succeeded, else the error. */
public interface ErrorCallback {
    /**
     * error is null on success, so handlers must test it before use.
     */
    void onComplete(Exception error);
}
