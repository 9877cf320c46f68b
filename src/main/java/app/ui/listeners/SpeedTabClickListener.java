/*
 * Highlights the third of three speed labels with a background and opaque black text, and clears
 * the background of the other two while setting their text to opaque white. It then sets three
 * static flags on the activity: isCapturing and isSoundEnabled to false, and isFlashing to true.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

/**
 * Highlights the third speed option and selects it.
 */
public class SpeedTabClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public SpeedTabClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fpsText.setBackgroundResource(0);
        activity.batteryText.setBackgroundResource(0);
        activity.countdownText.setBackgroundResource(R.drawable.video_speed_item_bg);
        activity.fpsText.setTextColor(0xFFFFFFFF);
        activity.batteryText.setTextColor(0xFFFFFFFF);
        activity.countdownText.setTextColor(0xFF000000);
        MainMainS23GalaxyActivity.isCapturing = false;
        MainMainS23GalaxyActivity.isSoundEnabled = false;
        MainMainS23GalaxyActivity.isFlashing = true;
    }
}
