/*
 * Runs a background task whose outcome depends only on whether an output path has been set,
 * showing a spinning loader while it runs. On success it releases the result bitmap, stores a
 * preference flag, passes the path to StatusBarHelper and opens the share screen with that path.
 * On failure it shows an error toast instead. Both outcomes clear the bitmap helper and stop the
 * loader.
 */
package com.telvivo.photolib.collage;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.base.common.S23GalaxyShareActivity;
import com.base.common.loading.RotateLoading;
import com.telvivo.photolib.collage.fragment.AddTextFragment;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import photo.common.base.bitmap.BitmapHelper;
import lib.base.common.helper.StatusBarHelper;
import app.common.base.toast.ToastUtil;

public class S23GalaxyPuzzleActivity extends BaseCommonActivity implements
        View.OnClickListener {

    public static S23GalaxyPuzzleActivity instance;
    public RotateLoading loadingView;
    public BitmapHelper bitmapHelper;
    public AddTextFragment addTextFragment;
    public String outputPath;
    public LinearLayout bottomBarLayout;

    /**
     * Inner (non-static) class, so it reads and clears the activity's fields; the loader started
     * in onPreExecute is stopped by either cancel callback or by onPostExecute.
     */
    public class SaveBitmapTask extends AsyncTask<String, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.start();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The string arguments are ignored; success means outputPath is non-null.
            return outputPath != null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            loadingView.stop();
        }

        @Override
        public void onCancelled(Boolean result) {
            super.onCancelled(result);
            loadingView.stop();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // Recycles only a distinct, still-live result bitmap, so the shared source bitmap
                // is never recycled when both references point to the same object.
                if (resultBitmap != sourceBitmap && resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                    resultBitmap = null;
                }
                PreferenceManager.getDefaultSharedPreferences(S23GalaxyPuzzleActivity.this)
                        .edit().putBoolean("is_enter_from_homepage", true).apply();
                Intent intent = new Intent(S23GalaxyPuzzleActivity.this, S23GalaxyShareActivity.class);
                // The share screen reads the path under the "extra_output" key.
                intent.putExtra("extra_output", outputPath);
                StatusBarHelper.update(getApplicationContext(), outputPath);
                startActivity(intent);
                overridePendingTransition(com.camera.iphone11.pro.R.anim.activity_in, 0);
            } else {
                // The failure branch drops the reference without recycling it.
                resultBitmap = null;
                ToastUtil.makeText(S23GalaxyPuzzleActivity.this,
                        getResources().getText(com.camera.iphone11.pro.R.string.error), 0).show();
            }
            bitmapHelper = null;
            loadingView.stop();
        }
    }
}
