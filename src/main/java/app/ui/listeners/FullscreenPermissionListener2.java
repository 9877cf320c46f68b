/*
 * Theme callback handed to the permission utility; when the utility's request activity is created,
 * it adds window flag 1024 to that activity's window.
 */
package app.ui.listeners;

import android.app.Activity;

import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.blankj.utilcode.util.PermissionUtils;

/**
 * Makes the permission request activity fullscreen.
 */
public class FullscreenPermissionListener2 implements PermissionUtils.ThemeCallback {
    public FullscreenPermissionListener2(MainS23GalaxyHomePageActivity act) {
        // no state needed
    }

    @Override
    public void onActivityCreate(Activity activity) {
        activity.getWindow().addFlags(1024);
    }
}
