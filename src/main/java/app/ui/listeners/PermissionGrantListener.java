package app.ui.listeners;

import androidx.annotation.NonNull;

import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.common.code.util.PermissionUtils;
import com.common.code.util.UtilsTransActivity;

import common.kit.core.util.PermissionReplyHandler;

/**
 * Permission callback for the home page that always continues the request.
 */
public class PermissionGrantListener implements PermissionUtils.c_2 {
    public PermissionGrantListener(MainS23GalaxyHomePageActivity act) {
        // no state needed
    }

    @Override
    public void a(@NonNull UtilsTransActivity transActivity, @NonNull PermissionUtils.c_2.a cb) {
        ((PermissionReplyHandler) cb).a(true);
    }
}
