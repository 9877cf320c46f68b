/*
 * Switches the editing screen into the long-legs mode when its tool is tapped. It hides the top
 * bar, the compare view and the other tools' layouts and overlays. It shows the long-leg layout,
 * the leg overlay, the step arrows and the done-or-cancel bar, and it titles the mode. which and
 * resetSettings then run with this layout in place.
 */
package app.photo.adjust;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.adjustbody.AdjustLegActivity;

public class LongLegsClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public LongLegsClickListener(AdjustLegActivity activity) {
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
        activity.plumpContainer.setVisibility(View.GONE);
        activity.longLegLayout.setVisibility(View.VISIBLE);
        activity.tattooMuscleLayout.setVisibility(View.GONE);
        // Step 3 marks the long-legs mode. 1, 2 and 4 belong to the waist, chest and tattoo
        // listeners.
        activity.editStep = 3;
        activity.doneOrCancelLayout.setVisibility(View.VISIBLE);
        activity.selectedKindText.setText(R.string.long_legs);
        activity.slimerWaistView.setVisibility(View.GONE);
        activity.bodySmallWaistView.setVisibility(View.GONE);
        activity.plumpBreastView.setVisibility(View.GONE);
        // adjustLegView is the overlay whose legRect the scale and vertical-stretch seek listeners
        // read when applying their effects.
        activity.adjustLegView.setVisibility(View.VISIBLE);
        activity.shapeLayout.setVisibility(View.GONE);
        activity.which();
        activity.resetSettings();
    }
}
