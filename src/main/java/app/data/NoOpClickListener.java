/*
 * A dialog click listener with an empty body: a button bound to it runs no code of its own.
 */
package app.data;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
