package app.photo.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PlumpBreastView;

/**
 * Gives the chest circle its screen, so moving the circle resets the chest slider.
 */
public class PlumpSeekListener implements PlumpBreastView.SeekBarController {
    public final AdjustLegActivity activity;

    public PlumpSeekListener(AdjustLegActivity activity) {
        // Holds the screen only; no interface method is overridden here.
        this.activity = activity;
    }
}
