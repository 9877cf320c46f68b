package app.data;

import android.content.DialogInterface;

import com.common.code.util.PermissionUtils;

/**
 * Dialog button listener that delegates to PermissionUtils.e and ignores which button was pressed.
 */
public class PermissionClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.e();
    }
}
