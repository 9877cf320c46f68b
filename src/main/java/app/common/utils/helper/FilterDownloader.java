package app.common.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;

import app.editimage.core.ui.resource.download.LoadStateListener;

/**
 * Downloads a filter group's zip into the group's local folder and unpacks it there. The
 * listener hears the start, then the failure or the completion with the group's name and
 * directory.
 */
public class FilterDownloader {

    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadError();

        void onDownloadComplete(String name, String fileDirectory);
    }

    /**
     * getInstance builds this once from the application context, so the static field holds no
     * activity.
     */
    public static FilterDownloader instance;

    public Context context;

    public FilterDownloader(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that two first calls on different threads still make just one instance.
     */
    public static synchronized FilterDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FilterDownloader(context.getApplicationContext());
        }
        return instance;
    }

    /** Downloads the group's zip from url and unpacks it into localDirectory. */
    public void download(String url, String localDirectory, final DownloadListener listener, final String name, final String directory, Activity activity) {
        // Called before the download begins. The LoadStateListener's own onStart stays empty, so
        // the listener hears the start once.
        listener.onDownloadStart();
        // The zip's file name is the url's last path segment: ".../packs/retro.zip" gives
        // "retro.zip".
        FilterShop.download(context, url, localDirectory, Uri.parse(url).getLastPathSegment(), name, new LoadStateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                // The listener is told before the broadcast goes out.
                listener.onDownloadComplete(name, directory);
                // The editor's and the collage's filter pages hide the group's download badge and
                // open its tab; flag is the group's directory, as they read it.
                Intent intent = new Intent("all_download_successful");
                intent.putExtra("urlGroupName", name);
                intent.putExtra("flag", directory);
                // Limited to this app's package, so only its own receivers get the broadcast.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }

            @Override
            public void onFailure() {
                listener.onDownloadError();
            }
        }, activity);
    }
}
