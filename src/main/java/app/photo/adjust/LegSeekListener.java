package app.photo.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.AdjustLegView;

/**
 * Gives the leg lines their screen, so moving a line resets the leg sliders.
 */
public class LegSeekListener implements AdjustLegView.SeekBarController {
    public final AdjustLegActivity activity;

    public LegSeekListener(AdjustLegActivity activity) {
        // Holds the screen only; no interface method is overridden here.
        this.activity = activity;
    }
}
