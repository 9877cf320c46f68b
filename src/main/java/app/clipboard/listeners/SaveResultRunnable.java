/*
 * Finishes an image save task on the activity held by that task. On success it opens the share
 * screen with the saved path, reports the saved image and recycles the result bitmap. On failure
 * it drops the bitmap reference and shows an error toast. Both outcomes then clear the editor
 * reference and stop and hide the loading view.
 */
package app.clipboard.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;

import java.util.Objects;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;

/**
 * Runs after the image save task finishes.
 * Navigates to the share activity on success, shows error on failure.
 */
public class SaveResultRunnable implements Runnable {
    public final MainS23GalaxyClipboardActivity.ImageSaveTask owner;
    public final Boolean success;

    public SaveResultRunnable(MainS23GalaxyClipboardActivity.ImageSaveTask owner, Boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        // success is a boxed Boolean, so a null value throws here when it is unboxed.
        if (success) {
            // Navigate to share activity with the saved file
            MainS23GalaxyClipboardActivity activity = owner.activity;
            // Throws a NullPointerException at once if the task holds no activity, before any
            // intent is built.
            Objects.requireNonNull(activity);
            boolean isDebug = AppConfig.debug;

            Intent shareIntent = new Intent(activity, MainS23GalaxyShareActivity.class);
            shareIntent.putExtra("enter_from_camera", false);
            shareIntent.putExtra("extra_output", activity.savedPath);
            AppVariant.notifyImageSaved(activity.getApplicationContext(), activity.savedPath);
            activity.startActivity(shareIntent);
            activity.overridePendingTransition(R.anim.activity_in, 0);

            // Release the result bitmap memory
            try {
                // The share screen receives the file path, not the bitmap, so the bitmap can be
                // recycled after launch. Nulling the field keeps later code from touching a
                // recycled bitmap.
                if (owner.activity.resultBitmap != null && !owner.activity.resultBitmap.isRecycled()) {
                    owner.activity.resultBitmap.recycle();
                    owner.activity.resultBitmap = null;
                }
            } catch (Exception ignored) {}
        } else {
            // Save failed: show error and cleanup
            owner.activity.resultBitmap = null;
            // The toast is guarded so that a failure to show it still lets the cleanup below run.
            try {
                ToastUtil.makeText(owner.activity, R.string.error, Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {}
        }

        // Runs on both outcomes, so the editor reference and the loading indicator are cleared
        // whatever the result.
        owner.activity.editor = null;
        if (owner.activity.loadingView != null) {
            owner.activity.loadingView.stop();
            owner.activity.loadingView.setVisibility(View.GONE);
        }
    }
}
