package app.photo.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.SlimerWaistView;

/**
 * Gives the waist frame its screen, so moving the frame resets the slim slider.
 */
public class SlimerWaistSeekListener implements SlimerWaistView.SeekBarController {
    /**
     * The screen whose slim slider the waist frame resets.
     */
    public final AdjustLegActivity activity;

    public SlimerWaistSeekListener(AdjustLegActivity activity) {
        this.activity = activity;
    }
}
