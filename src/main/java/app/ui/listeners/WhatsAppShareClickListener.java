/*
 * Click handler on the video result screen that passes the activity and a fixed target package
 * name to the activity's static showShareDialog.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;

/**
 * Shares the video through WhatsApp.
 */
public class WhatsAppShareClickListener implements View.OnClickListener {
    public final CameraShowMainS23GalaxyVideoActivity activity;

    public WhatsAppShareClickListener(CameraShowMainS23GalaxyVideoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        CameraShowMainS23GalaxyVideoActivity.showShareDialog(activity, "com.whatsapp");
    }
}
