/*
 * Runs when a SaveBitmapTask finishes. On success, the saved file is scanned into the media store.
 * The share screen then opens with the file path under "extra_output". Otherwise an error toast is
 * shown. Either way, the screen's saveTask is cleared.
 */
package app.photo.adjust;

import android.content.Intent;

import com.base.common.MainS23GalaxyShareActivity;
import com.bramerel.adjustbody.AdjustLegActivity;
import com.camera.iphone11.pro.R;

import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;

/**
 * Runs after a save: the share screen opens on the saved picture, or an error is shown.
 */
public class SaveResultRunnable implements Runnable {
    public final AdjustLegActivity.SaveBitmapTask task;
    /**
     * May be null, and null is treated as a failed save.
     */
    public final Boolean success;

    public SaveResultRunnable(AdjustLegActivity.SaveBitmapTask task, Boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        AdjustLegActivity activity = task.outerActivity;
        if (success != null && success) {
            // The file is scanned before the share screen starts, so the new picture is already
            // registered when it opens.
            AppVariant.scanFile(activity.getApplicationContext(), activity.outputPath);
            Intent intent = new Intent(activity, MainS23GalaxyShareActivity.class);
            intent.putExtra("extra_output", activity.outputPath);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, 0);
        } else {
            ToastUtil.makeText(activity, R.string.error, 0).show();
        }
        // Runs in both branches, so the finished task is never left referenced.
        activity.saveTask = null;
    }
}
