package app.ui.listeners;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Brings the media index up to date for one path as soon as it is made: a new file is added, a
 * deleted one is dropped from the gallery.
 */
public class MediaScanTask {

    public final String path;

    public MediaScanTask(Context context, String path) {
        this.path = path;
        // The scan starts in the constructor and runs asynchronously; a null MIME type lets the
        // scanner infer it from the extension, and a null callback means no completion notice.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
