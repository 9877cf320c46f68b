/*
 * Parses the transfer JSON carried in an HttpResult. When the source package named there equals
 * this app's package, it posts a ShowTransferDialog with the message and target package to the UI
 * thread. A missing field, an empty package or any other exception ends the run with no dialog.
 */
package app.data;

import app.net.result.HttpResult;
import org.json.JSONObject;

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
            // Every ~ and / in the raw text becomes _ before parsing, including inside the message
            // and package values.
            String strData = ((String) this.result.data).replace("~", "_").replace("/", "_");
            JSONObject json = new JSONObject(strData);
            String sourcePackage = json.getString("transfer_s_pkgname");
            String targetPackage = json.getString("transfer_t_pkgname");
            String message = json.getString("transfer_msg");
            if (sourcePackage.equals("") || targetPackage.equals("")) {
                return;
            }

            // the dialog is shown only when the source package is this app
            if (sourcePackage.equals(this.task.activity.getPackageName())) {
                // The dialog's views are built inside runOnUiThread, since this run may execute on
                // any thread.
                this.task.activity.runOnUiThread(new ShowTransferDialog(this, message, targetPackage));
            }

        } catch (Exception e) {
        }
    }
}
