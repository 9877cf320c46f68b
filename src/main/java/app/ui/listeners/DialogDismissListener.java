/*
 * Closes a dialog when a view is tapped: the dialog given to the constructor is kept and dismissed
 * on every click, with no other effect on the activity.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.camera.iphone11.pro.ui.CameraShowMainS23GalaxyVideoActivity;

/**
 * Click listener that simply dismisses the given dialog.
 */
public class DialogDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public DialogDismissListener(CameraShowMainS23GalaxyVideoActivity activity,
                                 Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
