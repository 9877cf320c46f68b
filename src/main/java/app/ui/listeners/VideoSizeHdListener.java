package app.ui.listeners;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import app.math.CommonUtils;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

/**
 * Video size listener: sets HD video resolution.
 *
 * On click:
 *   - Hide the video size panel.
 *   - Update mode icon to ic_video_hd.
 *   - Mark the HD item as selected with s10_accent_color, reset the other items to white.
 *   - Text: labels → white, HD label → accent.
 *   - Persist video size: "video_size_hd" to rear or front based on glRender.frontCamera.
 *   - Persist change_rear_video_size / change_front_video_size = true.
 *   - Set isIndicatorClicked = false and reset the camera state.
 */
public class VideoSizeHdListener implements View.OnClickListener {

    private final MainMainS23GalaxyActivity activity;

    public VideoSizeHdListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainMainS23GalaxyActivity act = activity;

        act.bottomPanel.setVisibility(View.GONE);

        act.btnSwitchMode.setImageResource(R.drawable.ic_video_hd);

        act.focusIcon.setImageResource(R.drawable.ic_video_item_uhd);
        act.focusIcon.setColorFilter(Color.WHITE);

        act.fhdItem.setImageResource(R.drawable.ic_video_item_fhd);
        act.fhdItem.setColorFilter(Color.WHITE);

        act.flashIcon.setImageResource(R.drawable.ic_video_item_1_1);
        act.flashIcon.setColorFilter(Color.WHITE);

        act.hdItem.setImageResource(R.drawable.ic_video_item_hd_sel);
        CommonUtils.applyImageColorFilter(act, R.color.s10_accent_color, act.hdItem);

        act.overlayImage.setImageResource(R.drawable.ic_video_item_vga);
        act.overlayImage.setColorFilter(Color.WHITE);

        act.resolutionText.setTextColor(Color.WHITE);
        act.fhdLabel.setTextColor(Color.WHITE);
        CommonUtils.applyTextColorFromMain(act, R.color.s10_accent_color, act.focusRing);
        act.squareLabel.setTextColor(Color.WHITE);
        act.titleText.setTextColor(Color.WHITE);

        // Determine which camera is active and save HD video size accordingly
        boolean isFront = act.glRender.frontCamera;

        if (isFront) {
            PreferenceManager.getDefaultSharedPreferences(
                    VelleLinApplication.app)
                    .edit().putBoolean("change_front_video_size", true).apply();

            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putString("front_camera_video_size", "video_size_hd").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(
                    VelleLinApplication.app)
                    .edit().putBoolean("change_rear_video_size", true).apply();

            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putString("rear_camera_video_size", "video_size_hd").apply();
        }

        act.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(act);
    }
}
