package app.ui.listeners;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import app.math.CommonUtils;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

/**
 * Video size listener: sets FHD or HD video resolution, the two panel items the first commit's
 * UHD, 1:1 and VGA listeners leave out.
 *
 * On click:
 *   - Hide the video size panel.
 *   - Update mode icon to ic_video_fhd or ic_video_hd.
 *   - Mark the chosen item as selected with s10_accent_color, reset the other items to white.
 *   - Text: labels → white, the chosen label → accent.
 *   - Persist video size: "video_size_fhd" or "video_size_hd" to rear or front based on
 *     glRender.frontCamera.
 *   - Persist change_rear_video_size / change_front_video_size = true.
 *   - Set isIndicatorClicked = false and reset the camera state.
 */
public class VideoSizeFhdHdListener implements View.OnClickListener {

    private final MainMainS23GalaxyActivity activity;
    private final boolean fhd;

    /** fhd: true for the FHD item, false for the HD item. */
    public VideoSizeFhdHdListener(MainMainS23GalaxyActivity activity, boolean fhd) {
        this.activity = activity;
        this.fhd = fhd;
    }

    @Override
    public void onClick(View v) {
        MainMainS23GalaxyActivity act = activity;

        act.bottomPanel.setVisibility(View.GONE);

        act.btnSwitchMode.setImageResource(fhd ? R.drawable.ic_video_fhd : R.drawable.ic_video_hd);

        act.focusIcon.setImageResource(R.drawable.ic_video_item_uhd);
        act.focusIcon.setColorFilter(Color.WHITE);
        act.fhdItem.setImageResource(R.drawable.ic_video_item_fhd);
        act.fhdItem.setColorFilter(Color.WHITE);
        act.flashIcon.setImageResource(R.drawable.ic_video_item_1_1);
        act.flashIcon.setColorFilter(Color.WHITE);
        act.hdItem.setImageResource(R.drawable.ic_video_item_hd);
        act.hdItem.setColorFilter(Color.WHITE);
        act.overlayImage.setImageResource(R.drawable.ic_video_item_vga);
        act.overlayImage.setColorFilter(Color.WHITE);
        ImageView chosenItem = fhd ? act.fhdItem : act.hdItem;
        chosenItem.setImageResource(fhd ? R.drawable.ic_video_item_fhd_sel : R.drawable.ic_video_item_hd_sel);
        CommonUtils.applyImageColorFilter(act, R.color.s10_accent_color, chosenItem);

        act.resolutionText.setTextColor(Color.WHITE);
        act.fhdLabel.setTextColor(Color.WHITE);
        act.focusRing.setTextColor(Color.WHITE);
        act.squareLabel.setTextColor(Color.WHITE);
        act.titleText.setTextColor(Color.WHITE);
        CommonUtils.applyTextColorFromMain(act, R.color.s10_accent_color, fhd ? act.fhdLabel : act.focusRing);

        // Determine which camera is active and save the video size for it
        String camera = act.glRender.frontCamera ? "front" : "rear";
        PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app)
                .edit().putBoolean("change_" + camera + "_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(act)
                .edit().putString(camera + "_camera_video_size", fhd ? "video_size_fhd" : "video_size_hd").apply();

        act.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(act);
    }
}
