/*
 * A Runnable that TransferParser posts to the UI thread. It builds a non-cancelable dialog from
 * the dialog_update layout that shows the message. The update button is wired to
 * OpenLinkClickListener and the later button to LaterClickListener. The saved later count decides
 * whether the later button stays usable.
 */
package app.data;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.camera.iphone11.pro.R;

public class ShowTransferDialog implements Runnable {
    public final String message;
    public final String targetPackage;
    public final TransferParser owner;

    public ShowTransferDialog(TransferParser owner, String str, String str2) {
        this.owner = owner;
        this.message = str;
        this.targetPackage = str2;
    }

    @Override
    public void run() {
        int anInt = 0;
        // Reads the count that LaterClickListener persists, defaulting to 0 when nothing is stored
        // yet.
        int clickLaterCount = PreferenceManager.getDefaultSharedPreferences(this.owner.task.activity).getInt("click_later_count", anInt);
        View view = View.inflate(this.owner.task.activity, R.layout.dialog_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.task.activity);
        // Being non-cancelable, the dialog ignores back presses and outside touches; only the two
        // button listeners dismiss it.
        builder.setCancelable(false);
        builder.setView(view);
        TextView textView = (TextView) view.findViewById(R.id.content);
        TextView textView2 = (TextView) view.findViewById(R.id.update);
        TextView textView3 = (TextView) view.findViewById(R.id.later);
        textView.setText(this.message);
        // after three "later" clicks the later button is greyed out and disabled
        if (clickLaterCount == 3) {
            textView3.setTextColor(-6710887);
            textView3.setEnabled(false);
        }
        AlertDialog create = builder.create();
        textView2.setOnClickListener(new OpenLinkClickListener(this, create));
        textView3.setOnClickListener(new LaterClickListener(this, create));
        // Any exception from show is caught and ignored, in which case the dialog simply does not
        // appear.
        try {
            create.show();
        } catch (Exception e2) {
        }
    }
}
