/*
 * Dismisses the given dialog on click; the activity passed to the constructor is not stored.
 */
package app.beauty.listener;

import android.app.Dialog;
import android.view.View;

import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;

public class DismissDialogListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissDialogListener(MainS23GalaxyBeautyActivity mainS23GalaxyBeautyActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
