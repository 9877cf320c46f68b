package app.photo.adjust;

import android.view.View;

import com.base.common.UI.bubbleseekbar.BubbleSeekBar;
import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Applies horizontal slimming inside the leg overlay's rectangle as the user drags a bubble seek
 * bar. Each user change copies legRect into the shared areaRect and calls slimHorizontally with
 * progress × 0.002, so progress 50 gives 0.1. This listener and VerticalStretchSeekListener share
 * the leg overlay. Starting a drag here zeroes the stretch bar. The first release sets
 * slimWaistActive and clears changeStrengthActive, so moving between the two bars saves a fresh
 * state before editing.
 */
public class ScaleSeekListener implements BubbleSeekBar.OnProgressChangedListener {
    public final AdjustLegActivity activity;

    public ScaleSeekListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
        activity.compareButton.setVisibility(View.VISIBLE);
        activity.adjustLegView.setVisibility(View.VISIBLE);
        if (!activity.slimWaistActive) {
            // save the state on the first change
            activity.photoSurface.saveState();
            activity.slimWaistActive = true;
            // Clearing the other flag makes the next stretch release save a new state instead of
            // updating this one.
            activity.changeStrengthActive = false;
        } else {
            // update the current state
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
            activity.changeStrengthSeekBar.setProgress(0f);
        } catch (Exception e) {
        }

    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
        if (fromUser) {
            try {
                activity.areaRect.left = activity.adjustLegView.legRect.left;
                activity.areaRect.top = activity.adjustLegView.legRect.top;
                activity.areaRect.right = activity.adjustLegView.legRect.right;
                activity.areaRect.bottom = activity.adjustLegView.legRect.bottom;
                activity.photoSurface.slimHorizontally(activity.areaRect, i * 0.002f);
            } catch (Exception e) {
            }

        }
    }
}
