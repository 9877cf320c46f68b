/*
 * On creation of the permission helper's activity, this theme callback adds window flag 1024,
 * which is WindowManager.LayoutParams.FLAG_FULLSCREEN. The constructor does not keep its activity
 * argument.
 */
package app.ui.listeners;

import android.app.Activity;

import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.blankj.utilcode.util.PermissionUtils;

public class FullscreenPermissionCallback implements PermissionUtils.ThemeCallback {
    public FullscreenPermissionCallback(MainS23GalaxyHomePageActivity activity) {

    }
    @Override
    public void onActivityCreate(Activity act) {
        // ẩn thanh trạng thái
        act.getWindow().addFlags(1024);
    }
}
