/*
 * Deletes the recorded video at the activity's videoPath and then closes the activity.
 * onPreExecute shows a progress dialog on the UI thread. doInBackground removes the file's
 * MediaStore row and the file itself off the UI thread. onPostExecute dismisses the dialog,
 * finishes the activity and plays the exit animation. The deletion holds the lock on the activity
 * class, so it cannot overlap other code that synchronizes on that class.
 */
package app.ui.listeners;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;
import d.d.a.k.BitmapUtils;
import app.ui.listeners.MediaScanTask;

import java.io.File;

// AsyncTask for exiting (deleting video and finishing)
public class ExitVideoTask extends AsyncTask<Void, Void, Void> {
    public final CameraShowMainS23GalaxyVideoActivity activity;

    public ExitVideoTask(CameraShowMainS23GalaxyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        synchronized (CameraShowMainS23GalaxyVideoActivity.class) {
            Cursor cursor = null;
            try {
                File videoFile = new File(activity.videoPath);
                // If the file is already gone, nothing is queried or deleted, but the activity
                // still finishes in onPostExecute.
                if (videoFile.exists()) {
                    // Remove from gallery via MediaStore
                    cursor = activity.getApplicationContext().getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA},
                            null, null, null);
                    if (cursor != null) {
                        // The query has no selection, so it walks every external video row and
                        // compares its DATA path with the file's path. Only the first exact match
                        // is deleted, by its _ID.
                        while (cursor.moveToNext()) {
                            String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                            if (data != null && data.equals(videoFile.getPath())) {
                                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                                activity.getApplicationContext().getContentResolver().delete(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns._ID + "=" + id, null);
                                break;
                            }
                        }
                        cursor.close();
                    }
                    // Trigger a media scan for the video file
                    new MediaScanTask(activity.getApplicationContext(), videoFile.getPath());
                    videoFile.delete();
                }
            } catch (Exception ignored) {
                // Any failure in the query, delete or scan is swallowed so the task still
                // completes and the activity still finishes. The cursor is closed here because the
                // close inside the try may have been skipped.
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Dialog errors are ignored so that a missing dialog cannot stop finish() from running.
        try { BitmapUtils.dismissProgressDialog(); } catch (Exception ignored) {}
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try { BitmapUtils.showProgressDialog(activity, "Exiting..."); } catch (Exception ignored) {}
    }
}
