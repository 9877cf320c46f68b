package com.bramerel.clipboard;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import app.clipboard.listeners.SaveResultRunnable;
import com.base.common.loading.RotateLoading;

public class MainS23GalaxyClipboardActivity extends AppCompatActivity {
    public static boolean cutoutPending;
    public RotateLoading loadingView;
    public ClipboardBorderFragment borderFragment;

    public final class ImageSaveTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            // Deliver the result after a short delay
            new Handler().postDelayed(new SaveResultRunnable(this, bool), 300L);
        }

        @Override
        public void onCancelled(Boolean bool) {
            // Cancellation must hide the spinner shown in onPreExecute, or it keeps spinning; both
            // onCancelled overloads do the same work.
            super.onCancelled(bool);
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // loadingView may be null, so the spinner is shown only when a view is set.
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();
            }
        }
    }
}
