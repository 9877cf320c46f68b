/*
 * Holds the activity and two progress bounds given at construction, for use as a bubble seek bar
 * callback. It overrides no methods of the adapter base class it extends.
 */
package app.ui.listeners;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.base.common.UI.bubbleseekbar.BubbleSeekBar;

/**
 * Seek bar callback holding the activity and two progress values.
 */
public class SeekBarChangeListener extends BubbleSeekBar.OnProgressChangedListenerAdapter {
    public final MainMainS23GalaxyActivity activity;
    public final int startProgress;
    public final int endProgress;

    public SeekBarChangeListener(MainMainS23GalaxyActivity activity, int startProgress, int endProgress) {
        this.activity = activity;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }
}
