/*
 * Carries a save task and its outcome to code that runs later. When run, it fetches the owning
 * exposure activity from the task, then either starts the share screen or shows an error toast.
 */
package lib.exposure.core;

import android.content.Intent;
import android.widget.Toast;

import com.base.common.MainS23GalaxyShareActivity;
import com.camera.iphone11.pro.R;
import com.example.blendexposure.MainS23GalaxyExposureChangeActivity;

import app.common.base.toast.ToastUtil;

/**
 * Runs after the exposure screen's save: on success it opens the share screen with the saved
 * file, otherwise it shows an error toast.
 */
public class PostSaveRunnable implements Runnable {
    public MainS23GalaxyExposureChangeActivity.SaveTask task;
    public Boolean success;

    public PostSaveRunnable(MainS23GalaxyExposureChangeActivity.SaveTask task, Boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        MainS23GalaxyExposureChangeActivity activity = task.owner();
        if (success) {
            Intent intent = new Intent(activity, MainS23GalaxyShareActivity.class);
            // The share screen reads the saved file's path from the extra_output key. The path is
            // looked up again from the activity instead of being carried by this runnable.
            intent.putExtra("extra_output", MainS23GalaxyExposureChangeActivity.getSavePath(activity));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in, 0);
        } else {
            ToastUtil.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }
}
