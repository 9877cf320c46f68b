package app.ui.listeners;

import androidx.annotation.NonNull;

import com.camera.iphone11.pro.ui.MainS23GalaxyHomePageActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

/**
 * Answers every request with again(true) at once. The activity argument is not kept.
 */
public class PermissionGrantCallback implements PermissionUtils.OnRationaleListener {
    public PermissionGrantCallback(MainS23GalaxyHomePageActivity activity) {
    }

    @Override
    public void rationale(@NonNull UtilsTransActivity transActivity, @NonNull PermissionUtils.OnRationaleListener.ShouldRequest request) {
        request.again(true);
    }

}
