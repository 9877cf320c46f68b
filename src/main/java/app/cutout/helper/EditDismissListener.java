/*
 * Click listener that dismisses the dialog it was built with; the edit activity passed to the
 * constructor is not stored.
 */
package app.cutout.helper;

import android.app.Dialog;
import android.view.View;

import com.jalrevik.MainS23GalaxyCutOutEditActivity;

public class EditDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public EditDismissListener(MainS23GalaxyCutOutEditActivity mainC9OpenGLActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
