package app.photo.adjust;

import android.view.View;

import com.camera.iphone11.pro.R;
import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Switches the editor into the tattoo mode. It shows the tattoo layout and the done-or-cancel bar,
 * hides the other tools' layouts and overlays, and sets editStep to 4. Unlike the other tool
 * listeners, it does not touch the step arrows and does not call which. Instead it triggers a
 * click on the skeleton tab view.
 */
public class TattooClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public TattooClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.topBar.setVisibility(View.GONE);
        activity.backButton.setVisibility(View.INVISIBLE);
        activity.saveButton.setVisibility(View.INVISIBLE);
        activity.compareView.setVisibility(View.GONE);
        activity.selectedKindLayout.setVisibility(View.GONE);
        activity.slimerWaistLayout.setVisibility(View.GONE);
        activity.plumpContainer.setVisibility(View.GONE);
        activity.longLegLayout.setVisibility(View.GONE);
        activity.tattooMuscleLayout.setVisibility(View.VISIBLE);
        activity.editStep = 4;
        activity.doneOrCancelLayout.setVisibility(View.VISIBLE);
        activity.selectedKindText.setText(R.string.tattoos);
        activity.slimerWaistView.setVisibility(View.GONE);
        activity.bodySmallWaistView.setVisibility(View.GONE);
        activity.plumpBreastView.setVisibility(View.GONE);
        activity.adjustLegView.setVisibility(View.GONE);
        activity.shapeLayout.setVisibility(View.GONE);
        // performClick runs that view's click listener at once, so the tab is set up before
        // resetSettings runs.
        activity.tattoosSkeletonView.performClick();
        activity.resetSettings();
    }
}
