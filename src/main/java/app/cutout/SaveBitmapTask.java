/*
 * Saves a bitmap as a PNG without blocking the screen and passes the file's Uri back to the
 * activity that opened this screen. The task runs in three steps. onPreExecute starts the
 * activity's loading view. doInBackground crops the bitmap if asked, writes it and records the
 * file in outputFile. onPostExecute stops the loading view, then either shows an error toast or
 * sets the result and finishes the activity. The activity is held only weakly, so each step skips
 * its work once the activity has been collected.
 */
package app.cutout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.jalrevik.DrawView;
import com.jalrevik.MainS23GalaxyCutOutActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;

/**
 * Writes the cut-out as a PNG into the cache directory and hands its Uri back to the opener
 * (extra CUTOUT_EXTRA_RESULT, request 368). With CUTOUT_EXTRA_CROP the picture is first cropped to
 * the pixels it keeps (the cut-out, with its border when one was added).
 */
public class SaveBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {
    /**
     * Weak so that a running task does not keep a closed activity in memory; each callback reads
     * it again and returns early on null.
     */
    public final WeakReference<MainS23GalaxyCutOutActivity> activityRef;
    /**
     * Assigned only after compress and close succeed, on the same path that returns a non-null
     * bitmap, so onPostExecute reads it only in that case.
     */
    public File outputFile;

    public SaveBitmapTask(MainS23GalaxyCutOutActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onPreExecute() {
        MainS23GalaxyCutOutActivity activity = activityRef.get();
        if (activity != null) {
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingView.start();
        }
    }

    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        MainS23GalaxyCutOutActivity activity = activityRef.get();
        // Only the first argument is used; a null result here makes onPostExecute show the error
        // toast.
        if (activity == null || bitmaps[0] == null) {
            return null;
        }
        try {
            Bitmap bitmap = bitmaps[0];
            if (activity.getIntent().getBooleanExtra("CUTOUT_EXTRA_CROP", false)) {
                RectF kept = DrawView.keptBounds(bitmap);
                // Each float edge of the kept bounds is rounded separately, e.g. left 10.6 and
                // width 99.5 give x 11 and width 100.
                bitmap = BitmapUtil.cropBitmap(bitmap, Math.round(kept.left), Math.round(kept.top),
                        Math.round(kept.width()), Math.round(kept.height()));
            }
            // A fixed name in the cache directory, so each save replaces the file written by the
            // one before.
            File file = new File(activity.getCacheDir(), "cutout_tmp.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            outputFile = file;
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        MainS23GalaxyCutOutActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.loadingView.stop();
        activity.loadingView.setVisibility(View.GONE);
        if (bitmap == null) {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("CUTOUT_EXTRA_RESULT", Uri.fromFile(outputFile));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
        // Called after finish so the closing uses no enter animation and activity_out as the exit
        // animation.
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
