package lib.picker.core;

import android.app.Activity;
import android.content.Intent;

import com.lanbetec.editimagesingleselector.MainS23GalaxyImageSingleSelectorActivity;

/**
 * Opens the photo picker; the chosen paths come back in onActivityResult under "select_result".
 */
public class ActivityNavigator {

    /**
     * requestCode comes back in onActivityResult, so the caller can tell this pick from its other
     * requests.
     */
    public static void openPhotoPicker(Activity activity, int requestCode, boolean single, int maxSelectCount) {
        Intent intent = new Intent(activity, MainS23GalaxyImageSingleSelectorActivity.class);
        intent.putExtra("is_single", single);
        // A single pick takes one photo, whatever maximum the caller passes.
        intent.putExtra("max_select_count", single ? 1 : maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
