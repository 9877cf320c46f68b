package app.photo.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Leaves the open tool without keeping its changes: overlays are removed and the mesh goes back
 * to the last committed picture.
 */
public class CancelClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public CancelClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Step 4's tattoo overlays live in shapeLayout and are dropped here, the step
        // DoneClickListener flattens them in.
        if (activity.editStep == 4) {
            activity.shapeLayout.removeAllViews();
        }
        activity.revertEdits();
        activity.resetSettings();
    }
}
