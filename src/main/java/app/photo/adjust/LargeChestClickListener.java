/*
 * Switches the editing screen into the chest mode when its tool is tapped. It hides the top bar,
 * the compare view and the other tools' layouts and overlays. It shows the plump container, the
 * breast overlay, the step arrows and the done-or-cancel bar, and it titles the mode. which and
 * resetSettings are called last, after every visibility and editStep are set.
 */
package app.photo.adjust;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.adjustbody.AdjustLegActivity;

public class LargeChestClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public LargeChestClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topBar.setVisibility(View.GONE);
        activity.lastButton.setVisibility(View.VISIBLE);
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.backButton.setVisibility(View.INVISIBLE);
        activity.saveButton.setVisibility(View.INVISIBLE);
        activity.compareView.setVisibility(View.GONE);
        activity.selectedKindLayout.setVisibility(View.GONE);
        activity.slimerWaistLayout.setVisibility(View.GONE);
        activity.plumpContainer.setVisibility(View.VISIBLE);
        activity.longLegLayout.setVisibility(View.GONE);
        activity.tattooMuscleLayout.setVisibility(View.GONE);
        // editStep 2 marks this mode. The other tool listeners set 1 for the small waist, 3 for
        // long legs and 4 for tattoos.
        activity.editStep = 2;
        activity.doneOrCancelLayout.setVisibility(View.VISIBLE);
        activity.selectedKindText.setText(R.string.large_chest);
        activity.slimerWaistView.setVisibility(View.GONE);
        activity.bodySmallWaistView.setVisibility(View.GONE);
        activity.plumpBreastView.setVisibility(View.VISIBLE);
        activity.adjustLegView.setVisibility(View.GONE);
        activity.shapeLayout.setVisibility(View.GONE);
        activity.which();
        activity.resetSettings();
    }
}
