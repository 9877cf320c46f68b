/*
 * Deletes the shown picture off the UI thread. A progress dialog opens first, then the background
 * step removes the image's MediaStore row and its file, and completion closes the dialog and
 * finishes the picture activity with an exit animation. On API 29 and up the path comes from
 * GLRender.lastSavedPath; below that it comes from the activity's imagePath. Apart from the path,
 * both branches run the same steps.
 */
package app.ui.listeners;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainS23GalaxyShowPictureActivity;

import java.io.File;

import d.d.a.k.BitmapUtils;
import app.ui.listeners.MediaScanTask;

public class DeletePictureTask extends AsyncTask<Void, Void, Void> {
    public final MainS23GalaxyShowPictureActivity activity;

    public DeletePictureTask(MainS23GalaxyShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // A failure to show the dialog is ignored so the delete still runs.
        try {
            BitmapUtils.showProgressDialog(this.activity, "Exiting...");
        } catch (Exception ignored) {
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                File file = new File(GLRender.lastSavedPath);
                if (file.exists()) {
                    String[] PROJECTION = new String[]{"_id", "_data"};
                    // Queries every external image row with no selection, then walks them
                    // comparing the data column with the file path, so cost grows with the size of
                    // the image library.
                    Cursor cursor = this.activity.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
                    if (cursor != null) {
                        String FILE_PATH = MediaStore.Images.Media.DATA;
                        String _ID = MediaStore.Images.Media._ID;
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH));
                            if (path != null && path.equals(file.getPath())) {
                                String idd = cursor.getString(cursor.getColumnIndexOrThrow(_ID));
                                // Deletes the row by its matched _id, and break stops after the
                                // first match.
                                this.activity.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + idd, null);
                                break;
                            }
                        }
                        cursor.close();
                    }
                    // The scan task is given the path before the file itself is removed.
                    new MediaScanTask(this.activity.getApplicationContext(), file.getPath());
                    file.delete();
                }
            } else {
                File file2 = new File(this.activity.imagePath);
                if (file2.exists()) {
                    String[] PROJECTION2 = new String[]{"_id", "_data"};
                    Cursor cursor2 = this.activity.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION2, null, null, null);
                    if (cursor2 != null) {
                        String FILE_PATH2 = MediaStore.Images.Media.DATA;
                        String _ID2 = MediaStore.Images.Media._ID;
                        while (cursor2.moveToNext()) {
                            String path2 = cursor2.getString(cursor2.getColumnIndexOrThrow(FILE_PATH2));
                            if (path2 != null && path2.equals(file2.getPath())) {
                                String idd2 = cursor2.getString(cursor2.getColumnIndexOrThrow(_ID2));
                                this.activity.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + idd2, null);
                                break;
                            }
                        }
                        cursor2.close();
                    }
                    new MediaScanTask(this.activity.getApplicationContext(), file2.getPath());
                    file2.delete();
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            BitmapUtils.dismissProgressDialog();
        } catch (Exception ignored) {
        }
        // The activity finishes whether or not anything was deleted.
        this.activity.finish();
        // The 0 gives the revealed screen no enter animation, while activity_out animates the
        // leaving one.
        this.activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
