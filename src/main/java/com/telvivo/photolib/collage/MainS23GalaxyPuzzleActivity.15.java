package com.telvivo.photolib.collage;


import app.common.base.save.ClipboardEditor;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.MainS23GalaxyShareActivity;
import com.base.common.loading.RotateLoading;
import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.view.SpliceItemView2;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;

/**
 * Screen that renders the collage result off the UI thread, then hands the saved output path to
 * the share screen.
 */
public class MainS23GalaxyPuzzleActivity extends BaseCommonActivity implements View.OnClickListener {
    public DoodleView doodleView;
    public static MainS23GalaxyPuzzleActivity activeInstance;

    public ClipboardEditor editConfig;
    public RotateLoading loadingView;

    public SpliceItemView2 verticalSpliceItem2;

    public String outputPath;

    /**
     * Runs getResultBmp() in the background and shows the loading spinner for the whole run,
     * including when it is cancelled.
     */
    public class LoadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingView.start();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            getResultBmp();
            // Success means only that a result bitmap exists; outputPath is not checked here.
            return resultBitmap != null;
        }

        /**
         * Both onCancelled overloads stop the spinner, because onPostExecute is not called after a
         * cancel.
         */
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
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                // Recycling happens before the share screen starts, so that screen must work from
                // outputPath rather than the bitmap.
                MainS23GalaxyPuzzleActivity instance = activeInstance;

                // Free the result bitmap unless it is the original one
                if (resultBitmap != originalBitmap && resultBitmap != null && !resultBitmap.isRecycled()) {
                    resultBitmap.recycle();
                    resultBitmap = null;
                }

                // The flag is written before the next screen starts, so that screen can read it on
                // launch.
                PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyPuzzleActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                Intent intent = new Intent(MainS23GalaxyPuzzleActivity.this, MainS23GalaxyShareActivity.class);
                intent.putExtra("extra_output", outputPath);
                AppVariant.recordOutput(getApplicationContext(), outputPath);
                MainS23GalaxyPuzzleActivity.this.startActivity(intent);
                MainS23GalaxyPuzzleActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                boolean isDebug = AppConfig.isDebug;
            } else {
                // On failure the bitmap reference is dropped without being recycled.
                resultBitmap = null;
                int toastStyle = ToastUtil.style;
                ToastUtil.makeText(MainS23GalaxyPuzzleActivity.this, getResources().getText(R.string.error), 0).show();
            }

            // This runs on both success and failure.
            editConfig = null;
            loadingView.stop();
        }
    }

}
