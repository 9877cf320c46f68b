package app.ui.listeners;

import androidx.annotation.NonNull;

import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.common.code.util.PermissionUtils;
import com.common.code.util.UtilsTransActivity;
import app.permission.PermissionReplyHandler;

/**
 * Answers every request with respond(true) at once. The request must be a PermissionReplyHandler
 * or the cast throws ClassCastException. The activity argument is not kept.
 */
public class PermissionGrantCallback implements PermissionUtils.c_2 {
    public PermissionGrantCallback(MainS23GalaxyHomePageActivity activity) {
    }

    @Override
    public void a(@NonNull UtilsTransActivity transActivity, @NonNull PermissionUtils.c_2.a request) {
        ((PermissionReplyHandler) request).respond(true);
    }

}
