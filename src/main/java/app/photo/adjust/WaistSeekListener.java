package app.photo.adjust;

import android.view.View;

import com.base.common.UI.bubbleseekbar.BubbleSeekBar;
import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Slims the waist region framed by bodySmallWaistView as the user drags a bubble seek bar, taking
 * the frame's rotation into account. During a drag, both waist overlays and the step arrows are
 * hidden. On release the frame reappears. The first release saves the surface state under
 * slimBodyActive, and later releases update it. Each user change turns waistRect into the integer
 * cropRect and picks the warp by the activity's rotateValue.
 */
public class WaistSeekListener implements BubbleSeekBar.OnProgressChangedListener {
    public final AdjustLegActivity activity;

    public WaistSeekListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
        activity.compareButton.setVisibility(View.VISIBLE);
        activity.slimerWaistView.setVisibility(View.INVISIBLE);
        activity.bodySmallWaistView.setVisibility(View.VISIBLE);
        if (!activity.slimBodyActive) {
            activity.photoSurface.saveState();
            activity.slimBodyActive = true;
        } else {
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
            activity.slimerWaistView.setVisibility(View.INVISIBLE);
            activity.bodySmallWaistView.setVisibility(View.INVISIBLE);
            activity.lastButton.setAlpha(0f);
            activity.nextButton.setAlpha(0f);
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
        if (fromUser) {
            // rotateValue selects one of three cases. 0 slims the frame as it is, 180 maps it by a
            // half-turn first, and any other angle maps it and then uses rotateWarp.
            int rotate = activity.rotateValue;
            try {
                if (rotate == 0) {
                    // The casts truncate toward zero, so 290.7 becomes 290. Strength is progress ×
                    // 0.002, so progress 50 gives 0.1.
                    activity.cropRect.left = (int) activity.bodySmallWaistView.waistRect.left;
                    activity.cropRect.top = (int) activity.bodySmallWaistView.waistRect.top;
                    activity.cropRect.right = (int) activity.bodySmallWaistView.waistRect.right;
                    activity.cropRect.bottom = (int) activity.bodySmallWaistView.waistRect.bottom;
                    activity.photoSurface.slimHorizontally(activity.cropRect, i * 0.002f);
                } else if (rotate == 180) {
                    // boundsRect is a copy, so rotating it leaves the frame unchanged. A half-turn
                    // about its own centre maps a rectangle onto itself, so cropRect ends up equal
                    // to the unrotated frame.
                    activity.boundsRect.set(activity.bodySmallWaistView.waistRect);
                    activity.matrix.reset();
                    activity.matrix.postRotate(activity.rotateValue, activity.boundsRect.centerX(), activity.boundsRect.centerY());
                    activity.matrix.mapRect(activity.boundsRect);
                    activity.cropRect.left = (int) activity.boundsRect.left;
                    activity.cropRect.top = (int) activity.boundsRect.top;
                    activity.cropRect.right = (int) activity.boundsRect.right;
                    activity.cropRect.bottom = (int) activity.boundsRect.bottom;
                    activity.photoSurface.slimHorizontally(activity.cropRect, i * 0.002f);
                } else {
                    // For other angles, mapRect gives the axis-aligned box around the rotated
                    // frame. At 90 degrees, a 500 by 1000 frame becomes 1000 by 500 about the same
                    // centre.
                    activity.boundsRect.set(activity.bodySmallWaistView.waistRect);
                    activity.matrix.reset();
                    activity.matrix.postRotate(activity.rotateValue, activity.boundsRect.centerX(), activity.boundsRect.centerY());
                    activity.matrix.mapRect(activity.boundsRect);
                    activity.cropRect.left = (int) activity.boundsRect.left;
                    activity.cropRect.top = (int) activity.boundsRect.top;
                    activity.cropRect.right = (int) activity.boundsRect.right;
                    activity.cropRect.bottom = (int) activity.boundsRect.bottom;
                    // rotateWarp also receives the angle and uses a larger factor, 0.0025, so
                    // progress 40 gives 0.1.
                    activity.photoSurface.rotateWarp(activity.cropRect, activity.rotateValue, i * 0.0025f);
                }
            } catch (Exception e) {
            }

        }
    }

}
