/*
 * Opens the video activity's share dialog with the Facebook app's package name when the share
 * button is tapped, so the share is aimed at that app.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;

// OnClickListener for the Facebook share button
public class FacebookShareClickListener implements View.OnClickListener {
    public final CameraShowMainS23GalaxyVideoActivity activity;

    public FacebookShareClickListener(CameraShowMainS23GalaxyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CameraShowMainS23GalaxyVideoActivity.showShareDialog(activity, "com.facebook.katana");
    }
}
