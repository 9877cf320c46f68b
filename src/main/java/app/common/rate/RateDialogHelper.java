/*
 * Builds and shows an AlertDialog with a title, a message and two buttons; only the positive
 * button does any work, while the negative one has no listener and just closes the dialog.
 */
package app.common.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.camera.iphone11.pro.R;

import app.common.base.variant.AppVariant;

/**
 * The "rate us" dialog. The effect lists count clicks here and show it on the second one; "Rate
 * now" opens the app's store page.
 */
public class RateDialogHelper {

    public static int clickCount;
    public static int rateClickCount;
    public static int rateCounter;

    /**
     * cancelable is passed to setCancelable, so false keeps the back key from dismissing the
     * dialog.
     */
    public static void show(final Context context, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.common_rate_title)
                .setMessage(R.string.common_rate_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.common_rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // context.getPackageName() gives the running package's own name, so the
                        // listing opened matches the installed build.
                        AppVariant.openMarket(context, context.getPackageName());
                    }
                })
                .setNegativeButton(R.string.common_rate_later, null)
                .show();
    }

    /**
     * The other show and showRateDialog overloads forward here, using true for cancelable when
     * none is given.
     */
    public static void show(Context context) {
        show(context, true);
    }

    public static void showRateDialog(Context context) {
        show(context, true);
    }

    public static void showRateDialog(Context context, boolean cancelable) {
        show(context, cancelable);
    }
}
