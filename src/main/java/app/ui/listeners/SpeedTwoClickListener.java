/*
 * Marks batteryText as the chosen one of three text options by giving it the item background and
 * black text (-16777216), while the other two get no background and white text (-1). It then sets
 * isCapturing to false, isSoundEnabled to true and isFlashing to false, the reverse of the first
 * button's first two flags.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

// Extracted View.OnClickListener for the second speed/mode button
public class SpeedTwoClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public SpeedTwoClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fpsText.setBackgroundResource(0);
        activity.batteryText.setBackgroundResource(R.drawable.video_speed_item_bg);
        activity.countdownText.setBackgroundResource(0);
        activity.fpsText.setTextColor(-1);
        activity.batteryText.setTextColor(-16777216);
        activity.countdownText.setTextColor(-1);
        MainMainS23GalaxyActivity.isCapturing = false;
        MainMainS23GalaxyActivity.isSoundEnabled = true;
        MainMainS23GalaxyActivity.isFlashing = false;
    }
}
