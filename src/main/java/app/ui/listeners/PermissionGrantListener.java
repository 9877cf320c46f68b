package app.ui.listeners;

import androidx.annotation.NonNull;

import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;


/**
 * Permission callback for the home page that always continues the request.
 */
public class PermissionGrantListener implements PermissionUtils.OnRationaleListener {
    public PermissionGrantListener(MainS23GalaxyHomePageActivity act) {
        // no state needed
    }

    @Override
    public void rationale(@NonNull UtilsTransActivity transActivity, @NonNull PermissionUtils.OnRationaleListener.ShouldRequest cb) {
        cb.again(true);
    }
}
