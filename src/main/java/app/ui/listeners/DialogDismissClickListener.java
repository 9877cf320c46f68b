/*
 * Closes the dialog passed at construction whenever the view this listener is attached to is
 * clicked.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public DialogDismissClickListener(MainMainS23GalaxyActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
