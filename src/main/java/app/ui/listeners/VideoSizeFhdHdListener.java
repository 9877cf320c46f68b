package app.ui.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

/**
 * Video size listener: sets FHD or HD video resolution, the two panel items the first commit's
 * UHD, 1:1 and VGA listeners leave out.
 *
 * On click:
 *   - Hide the video size panel.
 *   - Persist video size: "video_size_fhd" or "video_size_hd" to rear or front based on
 *     glRender.frontCamera.
 *   - Persist change_rear_video_size / change_front_video_size = true.
 *   - Show it through updateVideoSizeIcons: the mode icon, the chosen item and label in
 *     s10_accent_color, the others white.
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

        // The panel closes first, before the size is stored and the camera reset.
        act.bottomPanel.setVisibility(View.GONE);

        // Determine which camera is active and save the video size for it
        String camera = act.glRender.frontCamera ? "front" : "rear";
        // For the front camera the keys are change_front_video_size and front_camera_video_size;
        // default preferences are one file per app, so both contexts write the same store.
        PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app)
                .edit().putBoolean("change_" + camera + "_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(act)
                .edit().putString(camera + "_camera_video_size", fhd ? "video_size_fhd" : "video_size_hd").apply();
        // The Size button and the panel show the stored size, as at the screen's start.
        act.updateVideoSizeIcons();

        // Cleared before resetCameraState, the same order ModeResetRunnable uses.
        act.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(act);
    }
}
