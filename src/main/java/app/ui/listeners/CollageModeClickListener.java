/*
 * Advances the activity's collage mode through a fixed four-step cycle on each tap, swapping the
 * button icon to match, then clears the collage controller's buffer and pushes the controller's
 * current mode to its indicator. All state lives on the activity, which this listener reads and
 * writes directly.
 */
package app.ui.listeners;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class CollageModeClickListener implements View.OnClickListener {
    private final MainMainS23GalaxyActivity activity;

    public CollageModeClickListener(MainMainS23GalaxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The order is 0 to 1 to 2 to 3 and back to 0; a value outside 0–3 matches no branch, so
        // the index and icon stay as they are while the buffer is still cleared.
        if (activity.selectedIndex == 2) {
            activity.selectedIndex = 3;
            activity.filterButton3.setImageResource(R.drawable.ic_auto_collage_2s);
        } else if (activity.selectedIndex == 3) {
            activity.selectedIndex = 0;
            activity.filterButton3.setImageResource(R.drawable.ic_auto_collage_manual);
        } else if (activity.selectedIndex == 0) {
            activity.selectedIndex = 1;
            activity.filterButton3.setImageResource(R.drawable.ic_auto_collage_125ms);
        } else if (activity.selectedIndex == 1) {
            activity.selectedIndex = 2;
            activity.filterButton3.setImageResource(R.drawable.ic_auto_collage_500ms);
        }
        CollageCapture collageCapture = activity.collageController;
        collageCapture.clearBuffer();
        collageCapture.indicator.setCollageFlag(collageCapture.collageMode);
    }
}
