package app.photo.adjust;

import android.widget.SeekBar;

import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Maps a plain seek bar to the radius of the breast overlay, offset by 20, so progress 0 gives
 * radius 20 and progress 80 gives 100. While dragging, the step arrows are made transparent, and
 * on release which is called to update them.
 */
public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AdjustLegActivity activity;

    public RadiusSeekListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    // update the radius during the seek operation
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            activity.plumpBreastView.setRadius(20 + progress);
        } catch (Exception e) {
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // hide the navigation buttons
        activity.lastButton.setAlpha(0f);
        activity.nextButton.setAlpha(0f);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // update the navigation buttons
        activity.which();
    }
}
