package app.photo.adjust;

import android.view.View;

import com.base.common.UI.bubbleseekbar.BubbleSeekBar;
import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Stretches the photo vertically within the leg overlay's band as the user drags a bubble seek
 * bar. Each user change copies only legRect's top and bottom into the shared areaRect, so left and
 * right keep whatever they last held. It then calls stretchVertically with progress × 0.01, so
 * progress 20 gives 0.2. It pairs with ScaleSeekListener: starting a drag zeroes the slim bar, and
 * the first release saves state and swaps the two active flags.
 */
public class VerticalStretchSeekListener implements BubbleSeekBar.OnProgressChangedListener {
    public final AdjustLegActivity activity;

    public VerticalStretchSeekListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
        activity.compareButton.setVisibility(View.VISIBLE);
        activity.adjustLegView.setVisibility(View.VISIBLE);
        if (!activity.changeStrengthActive) {
            // save the state on the first change
            activity.photoSurface.saveState();
            activity.changeStrengthActive = true;
            // Clearing slimWaistActive makes the next slim release save its own state rather than
            // update this one.
            activity.slimWaistActive = false;
        } else {
            // update the current state when seek bar is moved
            activity.photoSurface.updateCurrentState();
        }
        activity.which();
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch() {
        try {
            activity.adjustLegView.setVisibility(View.INVISIBLE);
            activity.lastButton.setAlpha(0f);
            activity.nextButton.setAlpha(0f);
            activity.slimWaistSeekBar.setProgress(0f);
        } catch (Exception e) {
        }

    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
        if (fromUser) {
            try {
                activity.areaRect.top = activity.adjustLegView.legRect.top;
                activity.areaRect.bottom = activity.adjustLegView.legRect.bottom;
                activity.photoSurface.stretchVertically(activity.areaRect, i * 0.01f);
            } catch (Exception e) {
            }

        }
    }
}
