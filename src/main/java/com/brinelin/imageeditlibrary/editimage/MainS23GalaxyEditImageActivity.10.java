package com.brinelin.imageeditlibrary.editimage;


import app.common.base.dialog.LoadingDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.FrameLayout;
import com.brinelin.imageeditlibrary.BaseActivity;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import app.sticker.listeners.ShareResultRunnable;

public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {

    public FrameLayout frameContainer;

    public StirckerFragment stickerFragment;

    /**
     * Background task that shows a loading dialog anchored to the bottom container while it runs,
     * and dismisses it if cancelled.
     */
    public final class LoadingTask extends AsyncTask<Bitmap, Void, Boolean> {
        public Dialog loadingDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // value is read but not used
            int stateFlag = BaseActivity.stateFlag;
            loadingDialog = new LoadingDialog(MainS23GalaxyEditImageActivity.this);
            ((LoadingDialog) loadingDialog).setAnchorView(MainS23GalaxyEditImageActivity.this.bottomContainer);
            // show() can throw when the activity is no longer in a state to host a window, so
            // failures are swallowed.
            try {
                loadingDialog.show();
            } catch (Exception unused) {
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // The result is passed on with a 300 ms delay rather than immediately; the runnable
            // gets this task and the success flag.
            new Handler().postDelayed(new ShareResultRunnable(this, success), 300L);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                // Cancellation may come before onPreExecute has created the dialog, so it can
                // still be null.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception unused) {
            }
        }

        @Override
        public void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } catch (Exception unused) {
            }
        }
    }
}
