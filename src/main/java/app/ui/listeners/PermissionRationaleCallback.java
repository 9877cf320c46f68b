package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.widget.Toast;

import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;


/**
 * Listener for the camera permission flow on home page: a permanent denial points the user to the
 * app's settings page.
 */
public class PermissionRationaleCallback implements PermissionUtils.FullCallback {
    public final MainS23GalaxyHomePageActivity activity;

    public PermissionRationaleCallback(MainS23GalaxyHomePageActivity act) {
        activity = act;
    }

    @Override
    public void onGranted(List<String> grantedList) {
    }

    @Override
    public void onDenied(List<String> deniedForever, List<String> denied) {
        // Only a permanent denial acts; an ordinary denial shows nothing.
        if (!deniedForever.isEmpty()) {
            // If the settings dialog fails, a toast gives the same advice; a failing toast is
            // ignored.
            try {
                BlurUtil.showCameraPermissionDialog();
            } catch (Exception e) {
                try {
                    ToastUtil.makeText(
                            activity,
                            "Go to Settings>Apps>Camera>Permissions to allow camera permission",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        }
    }
}
