package app.ui.listeners;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import app.math.CommonUtils;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

/**
 * Video size listener: sets FHD video resolution.
 *
 * On click:
 *   - Hide the video size panel.
 *   - Update mode icon to ic_video_fhd.
 *   - Mark the FHD item as selected with s10_accent_color, reset the other items to white.
 *   - Text: labels → white, FHD label → accent.
 *   - Persist video size: "video_size_fhd" to rear or front based on glRender.frontCamera.
 *   - Persist change_rear_video_size / change_front_video_size = true.
 *   - Set isIndicatorClicked = false and reset the camera state.
 */
public class VideoSizeFhdListener implements View.OnClickListener {

    private final MainMainS23GalaxyActivity activity;

    public VideoSizeFhdListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainMainS23GalaxyActivity act = activity;

        act.bottomPanel.setVisibility(View.GONE);

        act.btnSwitchMode.setImageResource(R.drawable.ic_video_fhd);

        act.focusIcon.setImageResource(R.drawable.ic_video_item_uhd);
        act.focusIcon.setColorFilter(Color.WHITE);

        act.fhdItem.setImageResource(R.drawable.ic_video_item_fhd_sel);
        CommonUtils.applyImageColorFilter(act, R.color.s10_accent_color, act.fhdItem);

        act.flashIcon.setImageResource(R.drawable.ic_video_item_1_1);
        act.flashIcon.setColorFilter(Color.WHITE);

        act.hdItem.setImageResource(R.drawable.ic_video_item_hd);
        act.hdItem.setColorFilter(Color.WHITE);

        act.overlayImage.setImageResource(R.drawable.ic_video_item_vga);
        act.overlayImage.setColorFilter(Color.WHITE);

        act.resolutionText.setTextColor(Color.WHITE);
        CommonUtils.applyTextColorFromMain(act, R.color.s10_accent_color, act.fhdLabel);
        act.focusRing.setTextColor(Color.WHITE);
        act.squareLabel.setTextColor(Color.WHITE);
        act.titleText.setTextColor(Color.WHITE);

        // Determine which camera is active and save FHD video size accordingly
        boolean isFront = act.glRender.frontCamera;

        if (isFront) {
            PreferenceManager.getDefaultSharedPreferences(
                    VelleLinApplication.app)
                    .edit().putBoolean("change_front_video_size", true).apply();

            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putString("front_camera_video_size", "video_size_fhd").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(
                    VelleLinApplication.app)
                    .edit().putBoolean("change_rear_video_size", true).apply();

            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putString("rear_camera_video_size", "video_size_fhd").apply();
        }

        act.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(act);
    }
}
