package app.common.base.config;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Screenshot watcher of the editors that can't use FLAG_SECURE: while started it watches the
 * MediaStore and reports each new screenshot (an image whose path or name says "screenshot") to
 * its listener, which then shows the in-house ad. This build has no in-house ads, so showAd does
 * nothing.
 */
public class CollageSettings {

    /** Hears the screenshots; the screens name the report differently and override their own. */
    public interface AdUnlockListener {
        /**
         * The defaults are empty, so each screen overrides only its own name. All four are called
         * once per screenshot.
         */
        default void onItemSelected(String path) {
        }

        default void onComplete(String path) {
        }

        default void onUnlock(String path) {
        }

        default void onUnlocked(String path) {
        }
    }

    private final Context context;
    private AdUnlockListener listener;
    private ContentObserver observer;
    private String lastPath;

    private CollageSettings(Context context) {
        // Holds the application context, so the observer keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    public static CollageSettings create(Context context) {
        return new CollageSettings(context);
    }

    public static CollageSettings getInstance(Context context) {
        return create(context);
    }

    public void setListener(AdUnlockListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Calling start again is a no-op; only one observer is registered at a time.
        if (observer != null) {
            return;
        }
        // Uses the main looper, so checkNewest and the listener run on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkNewest();
            }
        };
        // With descendants included, changes to single image URIs under the collection also fire.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void startWatching() {
        start();
    }

    public void stopWatching() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public void release() {
        stopWatching();
        listener = null;
    }

    /** Reports the newest image once, when it is a screenshot. */
    private void checkNewest() {
        String path = null;
        // Only the newest row by DATE_ADDED is read, so a screenshot quickly followed by another
        // image is not reported.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                String data = cursor.getString(0);
                String name = cursor.getString(1);
                // Null columns count as empty. Locale.US keeps the lower-casing of "SCREENSHOT"
                // independent of the user's locale.
                String text = ((data == null ? "" : data) + " " + (name == null ? "" : name)).toLowerCase(Locale.US);
                if (text.contains("screenshot")) {
                    path = data != null ? data : name;
                }
            }
        } catch (RuntimeException e) {
            // A failed query, for example for lack of storage permission, reports nothing.
            return;
        }
        // One image often fires several change events; comparing with lastPath reports it once.
        if (path == null || path.equals(lastPath) || listener == null) {
            return;
        }
        // Set before the listener runs, so a change event raised during the callbacks is not
        // reported twice.
        lastPath = path;
        listener.onItemSelected(path);
        listener.onComplete(path);
        listener.onUnlock(path);
        listener.onUnlocked(path);
    }

    /** The in-house ad for the screenshot; this build has none to show. */
    public void showAd(Activity activity, String scene) {
    }

    public void unlock(Activity activity, String scene) {
        showAd(activity, scene);
    }

    public void process(Context context, String scene) {
    }
}
