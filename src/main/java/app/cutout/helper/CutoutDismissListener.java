/*
 * Click listener that closes the dialog it was given; the activity passed to the constructor is
 * not kept.
 */
package app.cutout.helper;

import android.app.Dialog;
import android.view.View;

import com.jalrevik.MainS23GalaxyCutOutActivity;

public class CutoutDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public CutoutDismissListener(MainS23GalaxyCutOutActivity mainC9OpenGLActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
