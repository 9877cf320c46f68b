package app.gallery.selector.callback;

/**
 * What the multi picker hands its folder loader; the loader posts FolderInitRunnable with it once
 * the folders are ready.
 */
public interface DataLoadCallback {
}
