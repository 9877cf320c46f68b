package app.photo.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.BodySmallWaistView;

/**
 * Gives the rotatable waist frame its screen, so moving the frame resets the slim slider.
 */
public class BodyWaistSeekListener implements BodySmallWaistView.SeekBarController {
    public final AdjustLegActivity activity;

    public BodyWaistSeekListener(AdjustLegActivity activity) {
        // Holds the screen only; no interface method is overridden here.
        this.activity = activity;
    }
}
