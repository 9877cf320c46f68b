/*
 * Forwards a click to the video activity's static share dialog, passing the package name of the
 * app that should receive the share.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;

/** Shares the video to Instagram. */
public class InstagramShareClickListener implements View.OnClickListener {
    public final CameraShowMainS23GalaxyVideoActivity activity;

    public InstagramShareClickListener(
            CameraShowMainS23GalaxyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraShowMainS23GalaxyVideoActivity.showShareDialog(activity,
                "com.instagram.android");
    }
}
