/*
 * Click handler that switches the preview between full-screen and 4:3 ratios. It acts only in mode
 * 3 while capture is allowed. It closes open menus first, then flips the static fullScreenRatio
 * flag along with the button icon, and finally calls resetCameraState.
 */
package app.ui.listeners;

import android.view.View;

import app.state.ModeState;
import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class FullscreenToggleListener implements View.OnClickListener {
    public final MainMainS23GalaxyActivity activity;

    public FullscreenToggleListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Kiểm tra điều kiện
        if (ModeState.mode != 3 || !MainMainS23GalaxyActivity.canCapture) {
            return;
        }

        // Đóng menu phụ (nếu có)
        if (activity.galleryEnabled) {
            activity.closeMoreMenu();
            if (activity.isCollageMode) {
                activity.isCollageMode = false;
            }
        }

        if (activity.isGalleryButtonSelected()) {
            activity.hideMoreLayout();
        }

        // When isAutoFocus2 is set, clicking the preview container runs that view's own click
        // handler before the ratio changes.
        if (activity.isAutoFocus2 && activity.previewContainer != null) {
            activity.previewContainer.performClick();
        }

        // fullScreenRatio is static, so every instance of the activity shares this choice.
        if (!MainMainS23GalaxyActivity.fullScreenRatio) {
            activity.filterButton.setImageResource(R.drawable.ic_ratio_fs);
            MainMainS23GalaxyActivity.fullScreenRatio = true;
        } else {
            activity.filterButton.setImageResource(R.drawable.ic_ratio_4x3);
            MainMainS23GalaxyActivity.fullScreenRatio = false;
        }

        activity.isIndicatorClicked = false;
        MainMainS23GalaxyActivity.resetCameraState(activity);
    }

}
