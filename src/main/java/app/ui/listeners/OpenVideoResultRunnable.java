/*
 * Opens the video result screen, passing the saved file path and the time elapsed since
 * activity.recordStartTime.
 */
package app.ui.listeners;

import android.content.Intent;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class OpenVideoResultRunnable implements Runnable {

    public final MainMainS23GalaxyActivity activity;
    public final String savedPath;


    public OpenVideoResultRunnable(MainMainS23GalaxyActivity activity, String savedPath) {
        this.activity = activity;
        this.savedPath = savedPath;
    }

    @Override
    public void run() {
        long duration = System.currentTimeMillis() - activity.recordStartTime;
        Intent intent = new Intent(activity, CameraShowMainS23GalaxyVideoActivity.class);
        // duration / 1000 is long division and truncates first, so Math.round has nothing left to
        // round: 4999 ms gives 4, not 5.
        intent.putExtra("video_time", Math.round(duration / 1000));
        intent.putExtra("saved_media_file", savedPath);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, 0);
    }
}
