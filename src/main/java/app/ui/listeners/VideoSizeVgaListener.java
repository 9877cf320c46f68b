package app.ui.listeners;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import app.math.CommonUtils;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

/**
 * Video size listener: sets VGA (lowest) video resolution.
 *
 * On click:
 *   - Hide the video size panel.
 *   - Update mode icon to ic_video_vga.
 *   - focusIcon → ic_video_item_uhd + white, fhdItem → ic_video_item_fhd + white,
 *     flashIcon → ic_video_item_1_1 + white, hdItem → ic_video_item_hd + white.
 *   - overlayImage (vgaItem) → ic_video_item_vga_sel + s10_accent_color.
 *   - Text: labels → white, square label → white, title text → accent.
 *   - Persist video size: "video_size_vga" to rear or front based on glRender.frontCamera.
 *   - Persist change_rear_video_size / change_front_video_size = true.
 *   - Set isIndicatorClicked = false and reset the camera state.
 */
public class VideoSizeVgaListener implements View.OnClickListener {

    private final MainMainS23GalaxyActivity activity;

    public VideoSizeVgaListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainMainS23GalaxyActivity act = activity;

        act.bottomPanel.setVisibility(View.GONE);

        act.btnSwitchMode.setImageResource(R.drawable.ic_video_vga);

        act.focusIcon.setImageResource(R.drawable.ic_video_item_uhd);
        act.focusIcon.setColorFilter(Color.WHITE);

        act.fhdItem.setImageResource(R.drawable.ic_video_item_fhd);
        act.fhdItem.setColorFilter(Color.WHITE);

        act.flashIcon.setImageResource(R.drawable.ic_video_item_1_1);
        act.flashIcon.setColorFilter(Color.WHITE);

        act.hdItem.setImageResource(R.drawable.ic_video_item_hd);
        act.hdItem.setColorFilter(Color.WHITE);

        // overlayImage is vgaItem — select it
        act.overlayImage.setImageResource(R.drawable.ic_video_item_vga_sel);
                CommonUtils.applyImageColorFilter(act, R.color.s10_accent_color, act.overlayImage);

        act.resolutionText.setTextColor(Color.WHITE);
        act.fhdLabel.setTextColor(Color.WHITE);
        act.focusRing.setTextColor(Color.WHITE);
        act.squareLabel.setTextColor(Color.WHITE);

        CommonUtils.applyTextColorFromMain(act, R.color.s10_accent_color, act.titleText);

        // Determine which camera is active and save VGA video size accordingly
        boolean isFront = act.glRender.frontCamera;

        if (isFront) {
            PreferenceManager.getDefaultSharedPreferences(
                    VelleLinApplication.app)
                    .edit().putBoolean("change_front_video_size", true).apply();

            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putString("front_camera_video_size", "video_size_vga").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(
                    VelleLinApplication.app)
                    .edit().putBoolean("change_rear_video_size", true).apply();

            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putString("rear_camera_video_size", "video_size_vga").apply();
        }

        act.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(act);
    }
}
