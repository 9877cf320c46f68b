package app.photo.adjust;

import android.view.View;

import com.base.common.UI.bubbleseekbar.BubbleSeekBar;
import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Drives the bulge effect from a bubble seek bar. While the user drags, each progress value is
 * applied at the centre and radius of plumpBreastView, and that overlay stays hidden until
 * release. On release, plumperActive decides between two paths. The first release records the
 * overlay's centre point and saves the surface state, and later releases update the current state
 * instead.
 */
public class PlumpBreastSeekListener implements BubbleSeekBar.OnProgressChangedListener {
    public final AdjustLegActivity activity;

    public PlumpBreastSeekListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
        // show the Compare button
        activity.compareButton.setVisibility(View.VISIBLE);
        // unhide the PlumpBreastView
        activity.plumpBreastView.setVisibility(View.VISIBLE);
        // Once plumperActive is set, later releases skip pointCreate and saveState and go to
        // updateCurrentState.
        if (!activity.plumperActive) {
            activity.pointCreate(activity.plumpBreastView.getCentrePoint());
            activity.photoSurface.saveState();
            activity.plumperActive = true;
        } else {
            activity.photoSurface.updateCurrentState();
        }
        // update the navigation buttons
        activity.which();
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch() {
        try {
            // hide the PlumpBreastView
            activity.plumpBreastView.setVisibility(View.INVISIBLE);
            // Alpha 0 makes the step arrows invisible while they keep their place in the layout.
            // which is called on release to update them.
            activity.lastButton.setAlpha(0f);
            activity.nextButton.setAlpha(0f);
        } catch (Exception e) {
        }

    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean fromUser) {
        // Only user drags apply the bulge, and progress changes made in code are ignored. Strength
        // is progress × 0.1, so a progress of 30 bulges with 3.0.
        if (fromUser) {
            try {
                // apply the change, reading out the values from PlumpBreastView
                activity.photoSurface.bulgeAt(activity.plumpBreastView.centreX, activity.plumpBreastView.centreY, activity.plumpBreastView.getRadius(), i * 0.1f);
            } catch (Exception e) {
            }

        }
    }

}
