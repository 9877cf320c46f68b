package app.photo.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.PhotoSurfaceView;

/**
 * Lets the photo surface fit the overlay views to the picture whenever its size changes.
 */
public class LineLimitListener implements PhotoSurfaceView.LineLimitInterface {
    public final AdjustLegActivity activity;

    public LineLimitListener(AdjustLegActivity activity) {
        // Holds the screen only; nothing is overridden in this class.
        this.activity = activity;
    }
}
