/*
 * Runs the follow-up of an image save. On success it opens the share screen with the saved path as
 * extra_output and enter_from_camera false, plays the activity_in animation and passes the file to
 * AppVariant.scanFile. On failure it shows an error toast, and both branches clear outer.saveTask.
 */
package app.cutout.helper;

import android.content.Intent;
import android.widget.Toast;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;

public class ShareRunnable implements Runnable {
    public final ImageSaveHelper.SaveTask task;
    public final Boolean success;

    public ShareRunnable(ImageSaveHelper.SaveTask task, Boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        // success is a boxed Boolean, so a null value throws NullPointerException when unboxed
        // here.
        if (success) {
            Intent intent = new Intent(task.outer.activityRef.get(), MainS23GalaxyShareActivity.class);
            intent.putExtra("enter_from_camera", false);
            intent.putExtra("extra_output", task.outer.outputPath);
            task.outer.activityRef.get().startActivity(intent);
            task.outer.activityRef.get().overridePendingTransition(R.anim.activity_in, 0);
            AppVariant.scanFile(task.outer.activityRef.get().getApplicationContext(), task.outer.outputPath);
        } else {
            ToastUtil.makeText(task.outer.activityRef.get(), R.string.error, Toast.LENGTH_SHORT).show();
        }
        task.outer.saveTask = null;
    }
}
