/*
 * Handles the update button of the transfer dialog. It dismisses the dialog and then calls
 * AppVariant.openMarket with the target package from the owning ShowTransferDialog and the
 * activity held by the TransferTask behind it.
 */
package app.data;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.common.base.variant.AppVariant;

public class OpenLinkClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ShowTransferDialog owner;

    public OpenLinkClickListener(ShowTransferDialog owner, AlertDialog alertDialog) {
        this.owner = owner;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View paramView) {
        this.dialog.dismiss();
        ShowTransferDialog showDialog = this.owner;
        AppVariant.openMarket(showDialog.owner.task.activity, showDialog.targetPackage);
    }
}
