/*
 * Result callback for the home page's storage permission request that acts only on denial. If any
 * permission was denied forever it asks BlurUtil to show a permission dialog, and it falls back to
 * a settings hint toast when that call throws.
 */
package app.ui.listeners;


import app.common.base.toast.ToastUtil;
import android.widget.Toast;

import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;


/**
 * Listener for the storage permission flow on home page.
 */
public class StoragePermissionListener implements PermissionUtils.FullCallback {
    public final MainS23GalaxyHomePageActivity activity;

    public StoragePermissionListener(MainS23GalaxyHomePageActivity act) {
        activity = act;
    }

    @Override
    public void onGranted(List<String> grantedList) {
        // success is not handled separately here
    }

    @Override
    public void onDenied(List<String> deniedForever, List<String> denied) {
        // Permissions that are only in the denied list, and can still be asked for again, get no
        // response here.
        if (!deniedForever.isEmpty()) {
            try {
                BlurUtil.showStoragePermissionDialog();
            } catch (Exception e) {
                try {
                    ToastUtil.makeText(
                            activity,
                            "Go to Settings>Apps>Camera>Permissions to allow storage permission",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }
            }
        }
    }
}
