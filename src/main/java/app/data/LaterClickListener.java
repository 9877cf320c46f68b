/*
 * Handles the later button of the transfer dialog. It bumps the shared later count, saves it under
 * click_later_count in the default shared preferences, and dismisses the dialog.
 */
package app.data;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class LaterClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ShowTransferDialog owner;

    public LaterClickListener(ShowTransferDialog owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View paramView) {
        // The saved value is what ShowTransferDialog reads the next time it shows, so it decides
        // when later gets disabled.
        NetworkUtil.clickLaterCount++;
        PreferenceManager.getDefaultSharedPreferences(this.owner.owner.task.activity).edit().putInt("click_later_count", NetworkUtil.clickLaterCount).apply();
        this.dialog.dismiss();
    }
}
