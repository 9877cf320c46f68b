package app.ui.listeners;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import app.math.CommonUtils;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

/**
 * Video size listener: sets 1:1 (square) video resolution.
 *
 * On click:
 *   - Hide the video size panel.
 *   - Update mode icon to ic_video_1_1.
 *   - Mark the 1:1 item as selected with s10_accent_color, reset the other items to white.
 *   - Text: labels → white, square label → accent.
 *   - Persist video size: "video_size_1_1" to rear or front based on glRender.frontCamera.
 *   - Persist change_rear_video_size / change_front_video_size = true.
 *   - Set isIndicatorClicked = false and reset the camera state.
 */
public class VideoSize11Listener implements View.OnClickListener {

    private final MainMainS23GalaxyActivity activity;

    public VideoSize11Listener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainMainS23GalaxyActivity act = activity;

        // Hiding the size panel first means the choice is closed even when a later step throws.
        act.bottomPanel.setVisibility(View.GONE);

        act.btnSwitchMode.setImageResource(R.drawable.ic_video_1_1);

        // Each size slot is reset to its plain icon and white tint, so exactly one slot shows the
        // accent afterwards.
        act.focusIcon.setImageResource(R.drawable.ic_video_item_uhd);
        act.focusIcon.setColorFilter(Color.WHITE);

        act.fhdItem.setImageResource(R.drawable.ic_video_item_fhd);
        act.fhdItem.setColorFilter(Color.WHITE);

        // flashIcon is the 1:1 slot — selected
        act.flashIcon.setImageResource(R.drawable.ic_video_item_1_1_sel);
               // The accent tint is applied through CommonUtils, not setColorFilter, so it
               // resolves the colour resource rather than taking a packed int.
               CommonUtils.applyImageColorFilter(act, R.color.s10_accent_color, act.flashIcon);

        act.hdItem.setImageResource(R.drawable.ic_video_item_hd);
        act.hdItem.setColorFilter(Color.WHITE);

        act.overlayImage.setImageResource(R.drawable.ic_video_item_vga);
        act.overlayImage.setColorFilter(Color.WHITE);

        act.resolutionText.setTextColor(Color.WHITE);
        act.fhdLabel.setTextColor(Color.WHITE);
        act.focusRing.setTextColor(Color.WHITE);

        // squareLabel is the only label in accent; every other label is set to white here.
        CommonUtils.applyTextColorFromMain(act, R.color.s10_accent_color, act.squareLabel);

        act.titleText.setTextColor(Color.WHITE);

        // Determine which camera is active and save 1:1 video size accordingly
        boolean isFront = act.glRender.frontCamera;

        // glRender.frontCamera decides the key, so a size chosen on one camera never overwrites
        // the other camera's size.
        if (isFront) {
            // The change flag is written to the application's preferences and the size to the
            // activity's; both resolve to the default preferences file.
            PreferenceManager.getDefaultSharedPreferences(
                    VelleLinApplication.app)
                    .edit().putBoolean("change_front_video_size", true).apply();

            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putString("front_camera_video_size", "video_size_1_1").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(
                    VelleLinApplication.app)
                    .edit().putBoolean("change_rear_video_size", true).apply();

            PreferenceManager.getDefaultSharedPreferences(act)
                    .edit().putString("rear_camera_video_size", "video_size_1_1").apply();
        }

        // The indicator flag is cleared before resetCameraState so the reset does not see a
        // pending indicator tap.
        act.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(act);
    }
}
