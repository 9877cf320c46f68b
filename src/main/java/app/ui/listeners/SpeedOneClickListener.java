/*
 * Marks fpsText as the chosen one of three text options by giving it the item background and black
 * text (-16777216), while batteryText and countdownText get no background and white text (-1). It
 * then sets the static flags isCapturing to true, isSoundEnabled to false and isFlashing to false.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

// Extracted View.OnClickListener for the first speed/mode button
public class SpeedOneClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public SpeedOneClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fpsText.setBackgroundResource(R.drawable.video_speed_item_bg);
        activity.batteryText.setBackgroundResource(0);
        activity.countdownText.setBackgroundResource(0);
        activity.fpsText.setTextColor(-16777216);
        activity.batteryText.setTextColor(-1);
        activity.countdownText.setTextColor(-1);
        MainMainS23GalaxyActivity.isCapturing = true;
        MainMainS23GalaxyActivity.isSoundEnabled = false;
        MainMainS23GalaxyActivity.isFlashing = false;
    }
}
