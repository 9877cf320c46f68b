package app.data;

import app.net.result.HttpResult;
import org.json.JSONObject;

/**
 * Parses a transfer response and, when it applies to this app, schedules the transfer dialog on
 * the UI thread.
 */
public class TransferParser implements Runnable {
    public final TransferTask task;
    public final HttpResult result;

    public TransferParser(TransferTask transferTask, HttpResult result) {
        this.task = transferTask;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Replaces every "~" and "/" with "_" before parsing, which changes those characters
            // in all keys and values, including the message.
            String strData = ((String) this.result.data).replace("~", "_").replace("/", "_");
            JSONObject jSONObject = new JSONObject(strData);
            // A missing key throws JSONException, which the catch block swallows, so nothing is
            // shown.
            String str1 = jSONObject.getString("transfer_s_pkgname");
            String str2 = jSONObject.getString("transfer_t_pkgname");
            String str3 = jSONObject.getString("transfer_msg");
            // An empty source or target package ends parsing without showing a dialog.
            if (str1.equals("") || str2.equals("")) {
                return;
            }

            // the dialog is shown only when the source package is this app
            if (str1.equals(this.task.activity.getPackageName())) {
                this.task.activity.runOnUiThread(new ShowTransferDialog(this, str3, str2));
            }

        } catch (Exception e2) {
        }
    }
}
