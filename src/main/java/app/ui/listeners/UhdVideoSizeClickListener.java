/*
 * Click handler in the main camera's video size menu that picks UHD for the rear camera. It closes
 * the bottom panel, marks the UHD icon and label in the accent color, and sets the other size
 * items and labels to color -1. It then saves the choice to shared preferences and calls
 * resetCameraState.
 */
package app.ui.listeners;

import android.preference.PreferenceManager;
import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.math.CommonUtils;

// ==================== UHD 视频尺寸点击 ====================
public class UhdVideoSizeClickListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public UhdVideoSizeClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bottomPanel.setVisibility(View.GONE);
        // The mode switch button shows the UHD icon as well as the menu item.
        activity.btnSwitchMode.setImageResource(R.drawable.ic_video_uhd);
        activity.focusIcon.setImageResource(R.drawable.ic_video_item_uhd_sel);
        CommonUtils.applyImageColorFilter(activity, R.color.s10_accent_color, activity.focusIcon);

        // 重置其他选项颜色为白色
        activity.fhdItem.setImageResource(R.drawable.ic_video_item_fhd);
        activity.fhdItem.setColorFilter(-1);
        activity.flashIcon.setImageResource(R.drawable.ic_video_item_1_1);
        activity.flashIcon.setColorFilter(-1);
        activity.hdItem.setImageResource(R.drawable.ic_video_item_hd);
        activity.hdItem.setColorFilter(-1);
        activity.overlayImage.setImageResource(R.drawable.ic_video_item_vga);
        activity.overlayImage.setColorFilter(-1);

        // 更新文字颜色
        CommonUtils.applyTextColorFromMain(activity, R.color.s10_accent_color, activity.resolutionText);

        activity.fhdLabel.setTextColor(-1);
        activity.focusRing.setTextColor(-1);
        activity.squareLabel.setTextColor(-1);
        activity.titleText.setTextColor(-1);

        // 保存视频尺寸设置
        PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app)
                .edit().putBoolean("change_rear_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putString("rear_camera_video_size", "video_size_uhd").apply();
        // isIndicatorClicked is cleared before the camera state reset runs.
        activity.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(activity);
    }
}
